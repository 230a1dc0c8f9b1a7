/*
 * Switches BeforeLoginMainActivity to page 1 for mode 0 and to page 2 for any other mode. The
 * fragment's activity must be a BeforeLoginMainActivity, or the cast throws ClassCastException.
 */
package hk.com.lanberel.ui.fragment;

import android.view.View;

import hk.com.lanberel.ui.activity.BeforeLoginMainActivity;

public final class LoginNavClickListener implements View.OnClickListener
{
	public final int mode;
	public final HomeAfterLoginFragment fragment;

	public LoginNavClickListener(HomeAfterLoginFragment fragment, int mode)
	{
		this.mode = mode;
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view)
	{
        switch(mode)
        {
            case 0:
                ((BeforeLoginMainActivity)this.fragment.getActivity()).showPage(1);
                break;

            default:
                ((BeforeLoginMainActivity)this.fragment.getActivity()).showPage(2);
                break;
        }
    }
}
