/*
 * Runs the action bar button chosen by mode when it is clicked. Mode 0 goes back, mode 1 closes
 * the activity, mode 2 opens the left drawer and mode 3 opens the client selector or the right
 * drawer. Modes 4 and 5 do nothing, and any other mode lists managed clients. It works through the
 * fragment's activity, the static flags on ExtendedApplication and the shared AppSession.instance.
 */
package hk.com.lanberel.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import hk.com.lanberel.ExtendedApplication;
import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.manager.ManagedClientSelectListener;
import session.AppSession;
import o9.ClientSelectDialog;

import java.util.ArrayList;

public final class ActionBarClickListener implements View.OnClickListener
{
	public final int mode;
	public final ActionBarFragment fragment;

	public ActionBarClickListener(ActionBarFragment fragment, int mode)
	{
		this.mode = mode;
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view)
	{
	ActionBarFragment
			bar =
		this.fragment
	;

		switch(this.mode)
		{
			case 0:
				// Only on the before-login screen of this one package does back send a broadcast
				// instead of calling onBackPressed.
				if(
				    (
				        bar.getActivity().getPackageName().equals(
				            "hk.com.lanberel.asiap.trade"
				        )
					)
			    &&
				    (
				        bar.getActivity().getClass().
							getName().
							contains(
								"BeforeLoginMainActivity"
							)
					)
				)
				{
					Intent
						i =
						new Intent()
					;
					i.setAction("ASIAPgoBackToLoginPage");

					i.putExtra(
						"ASIAPgoBackToLoginPage",
						"ASIAPgoBackToLoginPage"
					);

					bar.getActivity().sendBroadcast(i);
				}
				else
				{
					// The push message screen broadcasts a save request first, then still goes
					// back below.
					if( bar.getActivity().
							getClass().
								getName().
									contains("PushMessageActivity")
					)
					{
						Intent
							i =
							new Intent()
						;
						i.setAction("savePushMessageMapping");

						i.putExtra(
							"savePushMessageMapping",
							"savePushMessageMapping"
						);

						bar.getActivity().sendBroadcast(i);
					}
					bar.getActivity().onBackPressed();
				}
				break;

			case 1:
			{
				Activity
					activity =
					bar.getActivity()
				;

				// toString gives "class " plus the name, so contains still matches. The session is
				// told the passcode screen closed before the activity finishes.
				if(
					activity.getClass().
						toString().
							contains("InputPasscodeActivity")
				)
				{
					AppSession.instance.onPasscodeInputClosed();
				}

				activity.finish();
				break;
			}

			case 2:
				((DrawerLayout)bar.getActivity().
					findViewById(R.id.mainDrawerLayout)
				).openDrawer(Gravity.LEFT);
				break;

			case 3:
				// With alternate mode on, a client selector opens for the current account code;
				// otherwise the right-side drawer opens.
				if(ExtendedApplication.alternateModeEnabled)
				{
					bar.clientSelectDialog =
						ClientSelectDialog.newInstance(
							"HKEX",
							AppSession.instance.getClientAccCode()
						)
					;
					bar.clientSelectDialog.show(
						bar.getFragmentManager(),
						"target"
					);
					bar.clientSelectDialog.setCallback(null);
				}
				else
				{
					DrawerLayout
						drawer =
						(DrawerLayout)
						bar.getActivity().
							findViewById(
								R.id.mainDrawerLayout
							)
					;
					drawer.openDrawer(Gravity.RIGHT);
				}
				break;

			case 4: break;

			case 5: break;

			default:
			{
				// Any exception, such as a missing auth response or a names array shorter than
				// codes, is swallowed and no dialog appears.
				try
				{
				ArrayList<String>
					options =
					new ArrayList<>()
				;

				AppSession
					serv =
					AppSession.instance
				;

				String[]
					names =
					serv.
						getClientAuthResponse().
							managed_client_names()
				,
					codes =
					serv.
						getClientAuthResponse().
							managed_client_codes()
				;

				// Codes and names are parallel arrays; code "A1" with name "Alpha" becomes the
				// entry "A1 - Alpha".
				for(int i=0;i<codes.length;i++)
				{
					options.add(
						codes[i]
					+
						" - "
					+
						names[i]
					);
				}

				String[]
					items =
					options.toArray(
						new String[options.size()]
					)
				;

				// The list is still built when selection is disabled, but no dialog is shown.
				if(!ExtendedApplication.clientSelectDisabled)
				{
					AlertDialog.Builder
						dialog =
						new AlertDialog.Builder(
							bar.getActivity(),
							android.R.style.Theme_Holo_Dialog
						)
					;

					// The listener gets the codes array, so a tapped row index maps back to its
					// client code.
					dialog.setItems(
						items,
						new ManagedClientSelectListener(this,codes,2)
					);

					dialog.show();
				}

				}
				catch(Throwable ignore)
				{
				}
				break;
			}
		}
	}
}
