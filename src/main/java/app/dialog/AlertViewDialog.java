package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import appcontext.AppContextHolder;

import hk.com.lanberel.htec.trade1.R;
import a0.DialogConfigurator;

/**
 * Singleton dialog that shows an alert message with left, right and center buttons.
 */
public final class AlertViewDialog 
extends Dialog
{
	public TextView messageView;
	public Button centerButton, leftButton, rightButton;
	public static AlertViewDialog instance;
	
	public AlertViewDialog(Context context) {
		super(context);
	}
	
	/**
	 * Gets the current AlertViewDialog instance. Avoids creating and recreating unnecessary dialogs.
	 * @return Current AlertViewDialog instance.
	 */
	synchronized public static AlertViewDialog getInstance() 
	{
		// Created once, using the main activity at the time of the first call, and reused
		// afterwards. Synchronized so concurrent callers cannot create two.
		if (instance == null) {
			AlertViewDialog tempInstance = new AlertViewDialog(AppContextHolder.getContext());
			// Constructed for its side effects on the dialog.
			new DialogConfigurator(tempInstance, 3);
			// The static field is set only after setup, so it never holds a half-configured
			// dialog.
			instance = tempInstance;
		}
		return instance;
	}
	
  // Nullifies the back press to prevent the user from escaping the dialog.
	@Override
  public final void onBackPressed() {}
	
	@Override
  public final void onCreate(Bundle savedInstanceState)
	{
		// Must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_alertview);
		
    centerButton = findViewById(R.id.alertview_buttonAlertCenter);
    leftButton = findViewById(R.id.alertview_buttonAlertLeft);
    rightButton = findViewById(R.id.alertview_buttonAlertRight);
		messageView = findViewById(R.id.alertview_textFieldAlertMessage);
		
		// Listener index 0 is center, 1 right, 2 left.
		centerButton.setOnClickListener(new AlertButtonClickListener(this, 0));
		rightButton.setOnClickListener(new AlertButtonClickListener(this, 1));
		leftButton.setOnClickListener(new AlertButtonClickListener(this, 2));
		
		// Together with the empty onBackPressed, neither back nor an outside touch closes the
		// dialog.
		setCanceledOnTouchOutside(false);
	}
}
