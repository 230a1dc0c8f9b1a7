/*
 * Shows a single lazily created spinner dialog built on the application context, with one message
 * view. onCreate inflates the layout and finds the message view, and show sets its text afterward.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import appcontext.AppContextHolder;

import hk.com.lanberel.htec.trade1.R;

public final class LoadSpinnerDialog 
extends Dialog
{
	public TextView messageView;
	public static LoadSpinnerDialog instance;
	
	public LoadSpinnerDialog(Context context) {
		super(context);
	}
	
	synchronized public static LoadSpinnerDialog getInstance()
	{
		if (instance == null) {
			instance = new LoadSpinnerDialog(AppContextHolder.getContext());
		}
		return instance;
	}
	
  public String getMessage() {
    return null;
  }

  // Nullifies the back press to prevent the user from escaping the dialog.
  @Override
  public final void onBackPressed() {}

	@Override
  public final void onCreate(Bundle savedInstanceState)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_loadspinner);
    messageView = findViewById(R.id.loadspinner_textViewMessage);
		// Because back presses are ignored as well, only code can dismiss the dialog.
		setCanceledOnTouchOutside(false);
	}
	
	@Override
	public final void show()
	{
		super.show();
		// This must follow super.show(), because the first show runs onCreate, which is where
		// messageView is assigned.
		messageView.setText(this.getMessage());
	}
}
