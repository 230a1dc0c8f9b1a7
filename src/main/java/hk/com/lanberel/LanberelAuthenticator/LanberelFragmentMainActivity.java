/*
 * Hosts the main screen as three stacked panels (settings, pin list, registration) and switches
 * between them by visibility. The current page code is kept in the shared AppConfig.currentPage
 * ("P", "S", "Q", and "Z" in updateNavButtons). Static view fields and static helpers let other
 * classes drive the panels and header buttons once onCreate has bound them. Touches, back presses
 * and onCreate all restart one shared idle timer. onPause, onResume and onRestart use
 * AppConfig.inBackground and idleTimedOut to relaunch the app when it comes back after the timer
 * ran out. onResume also restores the stored token each time and shows an alert if the restore
 * reports an error.
 */
package hk.com.lanberel.LanberelAuthenticator;

import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.format.DateUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import runnables.BackgroundTaskRunnable;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.ui.fragment.IdleTimer;

import java.io.IOException;

import listener.DialogDismissListener;

import navigation.NavigationItemListener;

import token.PinListController;
import token.MainButtonClickListener;
import token.TokenFragment;
import token.TokenStore;

import config.AppConfig;

import appcontext.AppContextHolder;

public class LanberelFragmentMainActivity extends AppCompatActivity {
		// Singleton design pattern
		public static final LanberelFragmentMainActivity instance = new LanberelFragmentMainActivity();
		public static LanberelFragmentMainActivity getInstance() {
			return instance;
		}
		
		// Global view references
		public static LanberelSettingView settingView;
		/**
		 * These static view references are set in onCreate and used by the static helpers; calling
		 * those helpers before onCreate has run would find them null.
		 */
		public static FrameLayout pinListView;
		public static LanberelRegistrationView registrationView;
		public ImageView logoView;
		public static ImageView backButton;
		public static ImageView editButton;
		public static ImageView helpButton;
		public static BottomNavigationView bottomNavigation;
		
		// Idle timer
		public static CountDownTimer idleTimer = null;
		
		/**
		 * Started in onCreate, each on a new plain thread, and only when the isEmpty check there
		 * answers false; no handle to the threads is kept.
		 */
		public final BackgroundTaskRunnable backgroundTaskA = new BackgroundTaskRunnable(13);
		public final BackgroundTaskRunnable backgroundTaskB = new BackgroundTaskRunnable(14);
		
		/**
		 * Sets page "P", shows only the pin list and stops the camera if a scanner exists.
		 * updateNavButtons then shows the edit button for "P".
		 */
		public static void showPinListView() {
				AppConfig.currentPage = "P";
				settingView.setVisibility(View.GONE);
				pinListView.setVisibility(View.VISIBLE);
				registrationView.setVisibility(View.GONE);
				
				// Scanner off
				if (AppConfig.scannerView != null)
						AppConfig.scannerView.stopCamera();
				
				updateNavButtons();
		}
		
		/**
		 * Empties the three password fields and rewrites the idle-setting button from the stored
		 * idle setting.
		 */
		public static void clearSettingFields() {
				
				((EditText) settingView.findViewById(R.id.oldPasswordEditText)).setText("");
				((EditText) settingView.findViewById(R.id.newPasswordEditText)).setText("");
				((EditText) settingView.findViewById(R.id.comfirmNewPasswordEditText)).setText("");
				
				// Reset Idle Setting text
				Button idleSettingButton = (Button) settingView.findViewById(R.id.IdleSettingEditView);
				if (idleSettingButton != null) {
						// The stored setting is in milliseconds, and dividing by MINUTE_IN_MILLIS
						// (60000) gives minutes: 300000 shows as "5".
						idleSettingButton.setText(AppConfig.getInstance().getIdleSetting(AppContextHolder.getContext()) / DateUtils.MINUTE_IN_MILLIS + "");
				}
		}
		
		/**
		 * First resets the header to help only, then adjusts it by page code. "S" stops the
		 * camera. "P" and "Z" stop it and show edit. "Q" keeps the default and leaves the camera
		 * running for the scanner.
		 */
		public static void updateNavButtons() {
				backButton.setVisibility(View.GONE);
				editButton.setVisibility(View.GONE);
				helpButton.setVisibility(View.VISIBLE);
				
				if (AppConfig.currentPage.equals("S")) {
						// Scanner off
						if (AppConfig.scannerView != null)
								AppConfig.scannerView.stopCamera();
						
				} else if (AppConfig.currentPage.equals("P")) {
						// Scanner off
						if (AppConfig.scannerView != null)
								AppConfig.scannerView.stopCamera();

						// Show edit button on pinlist page
						editButton.setVisibility(View.VISIBLE);
						
				} else if (AppConfig.currentPage.equals("Q")) {

				} else if (AppConfig.currentPage.equals("Z")) {
						// Scanner off
						if (AppConfig.scannerView != null) {
								AppConfig.scannerView.stopCamera();
						}

						editButton.setVisibility(View.VISIBLE);
				}
		}
		
		/* Detect screen touches in order to reset the Idle Timer */
		@Override
		public final boolean dispatchTouchEvent(MotionEvent ev) {
				
				// A gesture ends with one ACTION_UP, so each tap or drag restarts the timer once.
				// The event is always passed on, so normal touch handling is unchanged.
				if (ev.getAction() == MotionEvent.ACTION_UP) {
						resetIdleTimer();
				}
				
				return super.dispatchTouchEvent(ev);
		}
		
		@Override
		public final void onBackPressed() {

				// On a settings sub-page, back broadcasts goBackToSettingMain and clears the
				// password fields. On settings main or registration, it returns to the pin list.
				// On the pin list, it asks about exiting. Any other page code only restarts the
				// timer.
				if (AppConfig.currentPage.equals("S")) {
						if (!AppConfig.settingPage.equals("M")) {
								// Go Back to Setting Main by default. Otherwise, Show pinlist view directly.
								backButton.setVisibility(View.GONE);
								helpButton.setVisibility(View.VISIBLE);
								
								// Clear password fields
								clearSettingFields();
								
								Intent intent = new Intent();
								intent.setAction("goBackToSettingMain");
								intent.putExtra("goBackToSettingMain", "goBackToSettingMain");
								sendBroadcast(intent);
								
						} else {
								showPinListView();
								// Clicking the pin-list tab makes the bottom navigation select it
								// as well, so the bar matches the panel just shown.
								bottomNavigation.findViewById(R.id.action_pinlist).performClick();
						}
					
				} else if (AppConfig.currentPage.equals("P")) {
						// Alert dialog to ask user about "Exit?" or "Cancel?"
						AppConfig.getInstance().showExitDialog(this, this.getResources().getString(R.string.message_exit));
				
				} else if (AppConfig.currentPage.equals("Q")) {
						// Back to PinList
						showPinListView();
						bottomNavigation.findViewById(R.id.action_pinlist).performClick();
				}
				
				// Runs for every page code, even when the branch above did nothing.
				resetIdleTimer();
		}
		
		/* onCreate method */
		@Override
		public final void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				setContentView(R.layout.lanberel_fragment_main);

				// Bind views
				settingView = (LanberelSettingView) findViewById(R.id.view_setting);
				pinListView = (FrameLayout) findViewById(R.id.view_pinlist);
				registrationView = (LanberelRegistrationView) findViewById(R.id.view_register);
				bottomNavigation = (BottomNavigationView) findViewById(R.id.navigation);
				logoView = (ImageView) findViewById(R.id.fragment_main_logo);
				backButton = (ImageView) findViewById(R.id.main_back_btn);
				editButton = (ImageView) findViewById(R.id.main_edit_btn);
				helpButton = (ImageView) findViewById(R.id.main_help_btn);
				
				// The tag holds the edit drawable's resource id, so the button's icon can be read
				// back from the tag.
				editButton.setTag(R.drawable.edit);
				
				// This click happens before the navigation listener is attached further down, so
				// it selects the tab without running NavigationItemListener.
				bottomNavigation.findViewById(R.id.action_pinlist).performClick();
				
				// Set logo
				logoView.setImageDrawable(getResources().getDrawable(R.drawable.lanberel_apps_logo_uat));

				// Create Tutorial Dialog
				Bundle extras = getIntent().getExtras();
				// The tutorial dialog appears only when the launching intent has extras and
				// ShowTuto equals "Y".
				if (extras != null) {
						String TutoCode = extras.getString("ShowTuto");
						
						if (TutoCode.equals("Y")) {

								final Dialog dialog = new Dialog(this);
								dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								// Not cancelable, so back or a tap outside does not close it; the
								// button listener bound below is what handles the close.
								dialog.setCancelable(false);
								dialog.setContentView(R.layout.help_dialog);

								// set dialog size
								WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
								// Copied now but applied only after show(), so the full-screen
								// width and height are set on the window that is actually showing.
								lp.copyFrom(dialog.getWindow().getAttributes());
								lp.width = WindowManager.LayoutParams.MATCH_PARENT;
								lp.height = WindowManager.LayoutParams.MATCH_PARENT;

								WebView webView = (WebView) dialog.findViewById(R.id.webView_dialog);
								webView.getSettings().setJavaScriptEnabled(true);

								Button btn_dialog = (Button) dialog.findViewById(R.id.btn_dialog);

								// Load html by app language setting mode (2 = Big5, 3 = GB, 1 = English)
								if (AppConfig.getInstance().getLanguage(AppContextHolder.getContext(), AppConfig.languageKey)
										== 2) {
										// Unlike the disclaimer, the second server is tried
										// only when the first check throws IOException.
										try {
												if (AppConfig.getInstance().isUrlReachable(
														"https://server1.example/st_doc/common/help.html?lang=big5&webViewMode=Y&firstInstallMode=Y"))
														webView.loadUrl("https://server1.example/st_doc/common/help.html?lang=big5&webViewMode=Y&firstInstallMode=Y");
										} catch (IOException e1) {
												try {
														if (AppConfig.getInstance().isUrlReachable(
																"https://server2.example/st_doc/common/help.html?lang=big5&webViewMode=Y&firstInstallMode=Y"))
																webView.loadUrl("https://server2.example/st_doc/common/help.html?lang=big5&webViewMode=Y&firstInstallMode=Y");
												} catch (IOException e2) {
														// Reached only when the second server's check also
														// throws; the bundled page loads without the
														// network.
														webView.loadUrl("file:///android_asset/network_problem_big5.html");
												}
										}
								} else if (AppConfig.getInstance().getLanguage(AppContextHolder.getContext(), AppConfig.languageKey)
										== 3) {
										// GB help page, tried in the same server order as the Big5
										// branch.
										try {
												if (AppConfig.getInstance().isUrlReachable(
														"https://server1.example/st_doc/common/help.html?lang=gb&webViewMode=Y&firstInstallMode=Y"))
														webView.loadUrl("https://server1.example/st_doc/common/help.html?lang=gb&webViewMode=Y&firstInstallMode=Y");
										} catch (IOException e1) {
												try {
														if (AppConfig.getInstance().isUrlReachable(
																"https://server2.example/st_doc/common/help.html?lang=gb&webViewMode=Y&firstInstallMode=Y"))
																webView.loadUrl("https://server2.example/st_doc/common/help.html?lang=gb&webViewMode=Y&firstInstallMode=Y");
												} catch (IOException e2) {
														webView.loadUrl("file:///android_asset/network_problem_gb.html");
												}
										}
								} else if (AppConfig.getInstance().getLanguage(AppContextHolder.getContext(), AppConfig.languageKey)
										== 1) {
										// English help page; the query uses lang=eng, while the
										// disclaimer files use the suffix en.
										try {
												if (AppConfig.getInstance().isUrlReachable(
														"https://server1.example/st_doc/common/help.html?lang=eng&webViewMode=Y&firstInstallMode=Y"))
														webView.loadUrl("https://server1.example/st_doc/common/help.html?lang=eng&webViewMode=Y&firstInstallMode=Y");
										} catch (IOException e1) {
												try {
														if (AppConfig.getInstance().isUrlReachable(
																"https://server2.example/st_doc/common/help.html?lang=eng&webViewMode=Y&firstInstallMode=Y"))
																webView.loadUrl("https://server2.example/st_doc/common/help.html?lang=eng&webViewMode=Y&firstInstallMode=Y");
												} catch (IOException e2) {
														webView.loadUrl("file:///android_asset/network_problem_en.html");
												}
										}
								}

								// Button click listener
								btn_dialog.setOnClickListener(new DialogDismissListener(dialog, 1));

								dialog.show();
								dialog.getWindow().setAttributes(lp);
						}
				}

				// Load view
				updateNavButtons();
				// Attached after the first tab click, so only later tab selections go through
				// NavigationItemListener.
				bottomNavigation.setOnNavigationItemSelectedListener(new NavigationItemListener(this, 26));
				
				// Bind listeners
				backButton.setOnClickListener(new MainButtonClickListener(this, 0));
				editButton.setOnClickListener(new MainButtonClickListener(this, 1));
				helpButton.setOnClickListener(new MainButtonClickListener(this, 2));

				// Start the Idle Timer/reset
				resetIdleTimer();
				
				// Start background tasks
				if (!AppConfig.getInstance().isEmpty("")) {
						// The two tasks run at the same time on separate threads and are started
						// anew on each onCreate.
						new Thread(backgroundTaskA).start();
						new Thread(backgroundTaskB).start();
				}
				
				// Keep the soft keyboard hidden
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				
				// Check if it is in Registration mode
				if (AppConfig.currentPage.equals("Q")) {
						// Show registration Page
						showRegistrationView();
						// When registration is the current page, the stored registration URL is
						// loaded directly, if one exists, in place of the default registration
						// content.
						bottomNavigation.findViewById(R.id.action_qrscanner).performClick();
						if (!AppConfig.getInstance().isEmpty(AppConfig.registrationUrl)) {
								registrationView.findViewById(R.id.RegistrationWebViewLayout).setVisibility(View.VISIBLE);
								registrationView.findViewById(R.id.RegistrationBICLayout).setVisibility(View.GONE);

								WebView webView = (WebView) registrationView.findViewById(R.id.RegistrationWebViewView);
								webView.loadUrl(AppConfig.registrationUrl);
								// Cleared right after loading, so a later onCreate does not load
								// the same URL again.
								AppConfig.getInstance().clearRegistrationUrl(AppContextHolder.getContext());
						}
				} else if (AppConfig.currentPage.equals("S")) {
						showSettingView();
						bottomNavigation.findViewById(R.id.action_setting).performClick();
				} else {
						showPinListView();
				}
				
				// Reset states.
				AppConfig.inBackground = false;
				// A fresh onCreate means the screen is live in the foreground with a new session,
				// so all three flags are reset.
				AppConfig.mainDestroyed = false;
				AppConfig.sessionExpired = false;

				// Cancel the session timer if one is running.
				// Both the service and its timer may be null, so each is checked before
				// cancelling.
				if (AppConfig.sessionService != null) {
						if (AppConfig.sessionService.sessionTimer != null) {
								AppConfig.sessionService.sessionTimer.cancel();
						}
				}
				
		}
		
		/* Reset IdleTimer */
		public final void resetIdleTimer() {
				// Clears the timed-out flag and cancels any running timer before starting a new
				// one of AppConfig.idleTimeout. Because the timer is held in a static field, calls
				// from anywhere replace the same single timer.
				AppConfig.idleTimedOut = false;
				
				if (idleTimer != null) { idleTimer.cancel(); }
				idleTimer = new IdleTimer(this, AppConfig.idleTimeout, 6).start();
		}
		
		/* Restart the App */
		public final void restartApp() {
				// Resets the header and the pin-list edit mode and clears the pending user to
				// delete. It then relaunches only in the foreground, finishing this activity and
				// starting the launch intent with CLEAR_TOP; in the background only the state is
				// reset.
				backButton.setVisibility(View.GONE);
				editButton.setVisibility(View.VISIBLE);
				
				// Clear PinList Fragment cached variable
				PinListController.editMode = false;
				
				// Clear empty string
				AppConfig.getInstance().setUserToBeDelete("");
				
				// onRestart sets inBackground to false before calling here, so a return after the
				// idle timeout reaches the relaunch.
				if( !AppConfig.inBackground) {
					this.finish();
					Intent i = getBaseContext().getPackageManager()
							.getLaunchIntentForPackage( getBaseContext().getPackageName() );
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				}
		}
		
		@Override
		public final void onDestroy() {
				super.onDestroy();
				// Set back to false by onCreate and onResume.
				AppConfig.mainDestroyed = true;
		}
		
		@Override
		public final void onRestart() {
				super.onRestart();
				// Flow control
				AppConfig.restarted = true;
				
				// app return from hibernation.
				if (AppConfig.inBackground) {
						// The app is relaunched only when it went to the background and the idle
						// timer ran out meanwhile; a quick return keeps the current screen state.
						if (AppConfig.idleTimedOut) {
								
								AppConfig.inBackground = false;
								restartApp();
	
						}
				}
		}
		
		/* Turn off the Scanner when Activity gets paused. */
		@Override
		public final void onPause() {
				super.onPause();
				// Stays true from this pause until the next onResume or onCreate, and restartApp
				// reads it to decide whether to relaunch.
				AppConfig.inBackground = true;
				
				// Scanner off
				if (AppConfig.scannerView != null)
						AppConfig.scannerView.stopCamera();
				
				// For PinlistView only, update the blank view to refreshing
				if(pinListView.findViewById(R.id.null_user_list) != null) {
						// Switches the pin list to its blank view with a refreshing message while
						// paused; onResume changes that text only when no token was restored.
						pinListView.findViewById(R.id.null_user_list).setVisibility(View.VISIBLE);
				}
				if(pinListView.findViewById(R.id.user_list) != null) {
						pinListView.findViewById(R.id.user_list).setVisibility(View.GONE);
				}
				if(pinListView.findViewById(R.id.blank_list_textview) != null)
						((TextView) pinListView.findViewById(R.id.blank_list_textview)).setText(getResources().getString(R.string.refreshing));
				
				AppConfig.autoRegMode = "C";
		}
		
		@Override
		public final void onResume() {
				super.onResume();
				AppConfig.inBackground = false;
				AppConfig.mainDestroyed = false;

				// Token Restore process
				TokenStore store = new TokenStore(AppContextHolder.getContext());
				
				// Reads the saved token string from private preferences named after the package
				// name plus prefsSuffix, using "" when none is saved. Any non-empty result from
				// restoreToken is treated as an error and shows the download-token alert.
				AppConfig.tokenRestoreResult = store.restoreToken(getSharedPreferences(getPackageName() + AppConfig.prefsSuffix,
											   						       Context.MODE_PRIVATE).getString(AppConfig.getInstance().tokenPrefKey, ""));
				if (!AppConfig.tokenRestoreResult.equals("")) {
						registrationView.showAlert(AppContextHolder.getContext(), false,
										   getResources().getString(R.string.error_reg_download_token), 3);
				}
				// The pin list shows its state again in place of the refreshing text onPause set.
				if (store.token == null || store.token.length == 0)
						((TextView) pinListView.findViewById(R.id.blank_list_textview)).setText(R.string.no_token_registered);
				
				// When the shared returnToPinList flag is set, the pin-list tab is clicked on
				// every resume.
				if (AppConfig.returnToPinList) {
					bottomNavigation.findViewById(R.id.action_pinlist).performClick();
				}
		}
		
		/* Show Setting View */
		public final void showSettingView() {
				// Sets page "S" and shows only the settings panel, with the camera stopped.
				AppConfig.currentPage = "S";
				settingView.setVisibility(View.VISIBLE);
				
				pinListView.setVisibility(View.GONE);
				registrationView.setVisibility(View.GONE);
				
				// Scanner OFF
				if (AppConfig.scannerView != null)
						AppConfig.scannerView.stopCamera();
				
				// Tell the setting view to go back to its main page.
				if (!AppConfig.settingPage.equals("M")) {
						// Sent only when the settings view is on a sub-page, so that reopening
						// settings starts from its main page.
						Intent intent = new Intent();
						intent.setAction("goBackToSettingMain");
						intent.putExtra("goBackToSettingMain", "goBackToSettingMain");
						sendBroadcast(intent);
				}
				
				// Clearing here means stale password text never shows when settings is reopened.
				clearSettingFields();
				updateNavButtons();
		}
		
		/* Show Registration View */
		public final void showRegistrationView() {
				// Sets page "Q", shows only the registration panel and hides the token container,
				// which only the package check below shows again.
				AppConfig.currentPage = "Q";
				settingView.setVisibility(View.GONE);
				pinListView.setVisibility(View.GONE);
				registrationView.setVisibility(View.VISIBLE);
				registrationView.findViewById(R.id.uobSgTokenView).setVisibility(View.GONE);

				// The result of this isEmpty check decides between the embedded registration web
				// page and the other registration layout.
				if (AppConfig.getInstance().isEmpty("https://server1.example/st/Web/siteMapping?action=getSiteMapping&site=")) {
						registrationView.findViewById(R.id.RegistrationBICLayout).setVisibility(View.GONE);
						registrationView.findViewById(R.id.RegistrationWebViewLayout).setVisibility(View.VISIBLE);

						WebView webView = (WebView) registrationView.findViewById(R.id.RegistrationWebViewView);

						// Load html by app language setting mode (2 = Big5, 3 = GB, 1 = English)
						if (AppConfig.getInstance().getLanguage(AppContextHolder.getContext(), AppConfig.languageKey)
								== 2) {
								// The URL is baseUrl +
								// "SoftwareTokenRegistrationWebView.aspx?site=" + siteCode +
								// "&lang=" + code. Language 3, for example, ends in "&lang=gb",
								// and a language outside 1 to 3 loads nothing.
								webView.loadUrl(AppConfig.baseUrl + "SoftwareTokenRegistrationWebView.aspx?site=" + AppConfig.siteCode + "&lang=big5");
						} else if (AppConfig.getInstance().getLanguage(AppContextHolder.getContext(), AppConfig.languageKey)
								== 3) {
								webView.loadUrl(AppConfig.baseUrl + "SoftwareTokenRegistrationWebView.aspx?site=" + AppConfig.siteCode + "&lang=gb");
						} else if (AppConfig.getInstance().getLanguage(AppContextHolder.getContext(), AppConfig.languageKey)
								== 1) {
								webView.loadUrl(AppConfig.baseUrl + "SoftwareTokenRegistrationWebView.aspx?site=" + AppConfig.siteCode + "&lang=eng");
						}

				} else {
						registrationView.findViewById(R.id.RegistrationBICLayout).setVisibility(View.VISIBLE);
				}

			// Token app variant shows its own token fragment
			if(AppConfig.appContext.getPackageName().equals("hk.com.lanberel.uo_bs.token")) {
    	    // For that one package name, both layouts chosen above are hidden and a token fragment
    	    // is put into the container, replacing whatever it held and adding the change to the
    	    // back stack.
    	    registrationView.findViewById(R.id.RegistrationBICLayout).setVisibility(View.GONE);
    		registrationView.findViewById(R.id.RegistrationWebViewLayout).setVisibility(View.GONE);
    		registrationView.findViewById(R.id.uobSgTokenView).setVisibility(View.VISIBLE);
			TokenFragment tokenFragment = new TokenFragment(0);
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			transaction.replace(R.id.uobSgTokenView, tokenFragment);
			transaction.addToBackStack(null);
			transaction.commit();
			}
			
			// For "Q" this leaves only the help button visible and does not stop the scanner.
			updateNavButtons();
		}
}
