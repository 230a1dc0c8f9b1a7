/*
 * Shrinks the stock code field's font as text changes so the text fits the field's width.
 * beforeTextChanged resets the size to the fragment's base size, so each edit starts from full
 * size before onTextChanged steps it down.
 */
package hk.com.lanberel.ui.fragment;

import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;

public final class AutoSizeTextWatcher implements TextWatcher
{
	public final OrderInputFragment fragment;
	public final float originalTextSize;

	public float currentTextSize;

	public final Rect textBounds;

	public AutoSizeTextWatcher(OrderInputFragment fragment)
	{
		this.currentTextSize =
		this.originalTextSize =
			(this.fragment = fragment).
				baseTextSize
		;

		this.textBounds =
			new Rect()
		;
	}

	@Override public final void afterTextChanged(Editable s) { }
	@Override public final void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
		this.currentTextSize = this.originalTextSize;
	}

	// shrink the text until it fits the view width, down to a minimum of 12
	@Override public final void onTextChanged(CharSequence s, int start, int before, int count)
	{
		OrderInputFragment
			frag =
			this.fragment
		;
		Rect
			rect =
			this.textBounds
		;

		do
		{
			// Post-decrement applies the current size, then lowers the counter. From 20, sizes 20,
			// 19 … 12 are tried, and the loop ends once the counter drops below 12. The body
			// always runs once, so the size is set even when the text already fits.
			frag.stockCodeEdit.setTextSize(
				TypedValue.COMPLEX_UNIT_DIP,
				this.currentTextSize--
			);
			frag.stockCodeEdit.getPaint().getTextBounds(
				s.toString(),
				0,
				s.length(),
				rect
			);
		}
		while
		(
        (
            this.currentTextSize >= 12
		)
	&&	(
            rect.width() > frag.stockCodeEdit.getWidth()
		)
	);
	}
}
