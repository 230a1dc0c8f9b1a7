package hk.com.lanberel.ui.fragment;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import base.AppFragment;

/**
 * Writes the picked date into the target's order expiry date. Mode 0 needs an OrderInputFragment
 * target; any other mode needs a GreyMarketOrderInputFragment, or the cast throws.
 */
public final class OrderExpiryDateSetListener implements DatePickerDialog.OnDateSetListener
{
	public final int mode;
	public final AppFragment target;

	public OrderExpiryDateSetListener(
		int mode,
		AppFragment target
	) {
		this.mode = mode;
		this.target = target;
	}

	@Override
	public final void onDateSet(DatePicker view,int year,int month,int dayOfMonth)
	{
		switch(this.mode)
		{
			case 0:
			{
				OrderInputFragment
					dialog =
					(OrderInputFragment)this.target;

				// DatePicker months run 0 to 11, hence month+1. The result is zero-padded
				// year-month-day.
				dialog.orderModel.order_expiry_date =
					String.format(
						"%04d-%02d-%02d",
						year,
						(month+1),
						dayOfMonth
					)
				;
				dialog.orderValidityButton.
					setText(
						dialog.orderModel.order_expiry_date
					)
				;
				break;
			}

			default:
			{
				GreyMarketOrderInputFragment
					dialog =
					(GreyMarketOrderInputFragment)this.target;

				dialog.getOrderInputModel().order_expiry_date = String.format("%04d-%02d-%02d", year, (month+1), dayOfMonth);
				dialog.refreshViews();
				break;
			}
		}
	}
}
