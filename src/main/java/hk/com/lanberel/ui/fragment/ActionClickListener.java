/*
 * Handles taps on the buttons of the second-password and one-time-code login dialog, choosing its
 * action by the actionId it was built with. It reads and writes that dialog's views and its static
 * login state (loginDialogHolder, mode, passwordPositions), and sends change-password and
 * resend-code requests through AppSession. It can also submit the entered token or launch an
 * external token app with an encrypted parameter string. Each listener instance is bound to one
 * dialog and one fixed action for its whole life.
 */
package hk.com.lanberel.ui.fragment;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import hk.com.lanberel.ExtendedApplication;
import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.manager.AlertOkListener;
import hk.com.lanberel.manager.DatePickerHelper;
import hk.com.lanberel.ui.ExtendedActivity;
import hk.com.lanberel.xml.XMLRequestMessage;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import session.ApiCallHandle;
import session.AppSession;
import session.QuoteSubscriptionManager;
import util.CryptoUtils;

public final class ActionClickListener implements View.OnClickListener{
	/**
	 * Fixed at construction; 0 to 7 pick a dialog action and any other value launches the external
	 * token app.
	 */
	public final int actionId;
	public final SecondPasswordLoginDialog dialog;
	
	public ActionClickListener(SecondPasswordLoginDialog dialog, int actionId){
		this.actionId = actionId;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// set once the site id was read, so later failures are not reported as connection errors
		boolean siteIdLoaded = false;
		switch (actionId){
			// Confirm: the dialog is closed before the holder is told that login succeeded.
			case 0:
				dialog.dismiss();
				Log.e("Nemo", "didLoginSuccess 9");
				SecondPasswordLoginDialog.loginDialogHolder.onLoginSuccess();
				break;
			case 1:
				dialog.dismiss();
				break;
			// Reset button of the set-password form: only the two password fields are emptied.
			case 2:
				EditText regPwTF1 = (EditText) dialog.rootView.findViewById(R.id.regPwTF1);
				EditText regPwTF2 = (EditText) dialog.rootView.findViewById(R.id.regPwTF2);
				regPwTF1.setText("");
				regPwTF2.setText("");
				break;
			// Set-password submit: both entries must be 8 to 16 characters long and equal, checked
			// in that order. For example, entries of 7 and 20 characters report "too short", not
			// "too long".
			case 3:
				EditText regPwTF1_1 = (EditText) dialog.rootView.findViewById(R.id.regPwTF1);
				EditText regPwTF2_2 = (EditText) dialog.rootView.findViewById(R.id.regPwTF2);
				String regPw1 = regPwTF1_1.getText().toString();
				String regPw2 = regPwTF2_2.getText().toString();
				String alertString = "";
				if(regPw1.length() < 8 || regPw2.length() < 8) {
					alertString = dialog.getResources().getString(R.string.uisetsecondpwviewalert_tooshortpw_message);
				}
				else if(regPw1.length() > 16|| regPw2.length() > 16) {
					alertString = dialog.getResources().getString(R.string.uisetsecondpwviewalert_toolongpw_message);
				}
				else if(!regPw1.equals(regPw2)){
					alertString = dialog.getResources().getString(R.string.uisetsecondpwviewalert_notsame_message);
				}
				else{
					((ExtendedActivity)dialog.getActivity()).showProgress(false);
					String newPassword = regPwTF1_1.getText().toString();
					ApiCallHandle apiCallHandle = new ApiCallHandle();
					XMLRequestMessage requestMessage = apiCallHandle.getRequestMessage();
					requestMessage.a_type = "chg_2nd_pwd";
					requestMessage.client_acc_code = AppSession.instance.getClientAuthResponse().client_acc_code;
					requestMessage.new_pwd = newPassword;
					// When the handle is not ready nothing is sent and no message is shown.
					if(apiCallHandle.isReady()) {
						AppSession.instance.send(apiCallHandle);
					}
					return;

				}
				// Reached only when one of the three checks above set alertString.
				AlertDialog.Builder alert3 = new AlertDialog.Builder(dialog.rootView.getContext());
				alert3.setTitle(R.string.uisetsecondpwviewalert_invalidinput);
				alert3.setMessage(alertString)
						.setCancelable(false)
						.setPositiveButton(dialog.getResources().getString(R.string.uisetsecondpwviewalert_okbtn), new AlertOkListener(8));
				alert3.create().show();
				break;
			// Resend code; case 5 does exactly the same. The countdown starts even when the handle
			// was not ready and nothing was sent.
			case 4: {
				String clientAccCode = AppSession.instance.getClientAccCode();
				ApiCallHandle apiCallHandle = new ApiCallHandle();
				XMLRequestMessage requestMessage = apiCallHandle.getRequestMessage();
				requestMessage.a_type = "resend_otp";
				requestMessage.type = "";
				requestMessage.client_acc_code = clientAccCode;
				if(apiCallHandle.isReady()) {
					AppSession.instance.send(apiCallHandle);
				}
				dialog.startResendCountdown();
				break;
			}
			case 5: {
				String clientAccCode = AppSession.instance.getClientAccCode();
				ApiCallHandle apiCallHandle = new ApiCallHandle();
				XMLRequestMessage requestMessage = apiCallHandle.getRequestMessage();
				requestMessage.a_type = "resend_otp";
				requestMessage.type = "";
				requestMessage.client_acc_code = clientAccCode;
				if(apiCallHandle.isReady()) {
					AppSession.instance.send(apiCallHandle);
				}
				dialog.startResendCountdown();
				break;
			}
			// Cancel: empties the login form, resets the holder's login state and clears the
			// session before the dialog closes and its resend timer stops.
			case 6:
				((EditText) SecondPasswordLoginDialog.loginDialogHolder.getView().findViewById(R.id.usernameEditText)).setText("");
				((EditText) SecondPasswordLoginDialog.loginDialogHolder.getView().findViewById(R.id.passwordEditText)).setText("");
				SecondPasswordLoginDialog.loginDialogHolder.resetLoginState();
				AppSession.instance.clearSession();
				dialog.dismiss();
				dialog.resendTimer.cancel();
				break;
			// Submit: reads the token from the field that matches the dialog's mode, and modes
			// other than 1 to 4 return without doing anything.
			case 7:
				String token = "";
				int mode = SecondPasswordLoginDialog.mode;
				if(mode == 1){
					token = ((EditText) dialog.rootView.findViewById(R.id.smsloginViewCode)).getText().toString();
				}
				else if(mode == 2){
					token = ((EditText) dialog.rootView.findViewById(R.id.emailloginViewCode)).getText().toString();
				} else if (mode == 3) {
					// Builds the token from three of the eight digit fields. The characters of
					// passwordPositions at index 1 and 3 name fields among the first six, and the
					// character at index 5 picks field 8 when it is 1, otherwise field 7.
					int[] textFiledIds = {R.id.secondpwtextfield1,R.id.secondpwtextfield2,R.id.secondpwtextfield3,R.id.secondpwtextfield4,R.id.secondpwtextfield5,R.id.secondpwtextfield6,R.id.secondpwtextfield7,R.id.secondpwtextfield8};
					int posIndex = 1;
					for(int i = 0;i<6;i++) {
						EditText editTextView = (EditText) dialog.rootView.findViewById(textFiledIds[i]);
						// Positions are matched while i rises, so the second position is only
						// found if it is larger than the first. For example, passwordPositions
						// "a2b5c1" takes fields 2 and 5 and then field 8.
						if(posIndex < 4 && i + 1 == Integer.parseInt(SecondPasswordLoginDialog.passwordPositions.substring(posIndex,posIndex + 1))) {
							token += editTextView.getText().toString();
							posIndex += 2;
						}
					}
					if(Integer.parseInt(SecondPasswordLoginDialog.passwordPositions.substring(5,6)) == 1){
						EditText editTextView = (EditText) dialog.rootView.findViewById(textFiledIds[7]);
						token += editTextView.getText().toString();
					}
					else{
						EditText editTextView = (EditText) dialog.rootView.findViewById(textFiledIds[6]);
						token += editTextView.getText().toString();
					}
				} else if (mode == 4) {
					token = ((EditText) dialog.rootView.findViewById(R.id.tokenloginViewCode)).getText().toString();
					((EditText) dialog.rootView.findViewById(R.id.tokenloginViewCode)).setGravity(Gravity.CENTER_HORIZONTAL);
				}
				else{
					return;
				}
				// An empty token shows an alert instead of being submitted.
				if(token.isEmpty()) {
					DatePickerHelper.showAlert(dialog.getActivity(), R.string.cssf_empty_token);
				}
				else {
					((ExtendedActivity) dialog.getActivity()).showProgress(false);
					QuoteSubscriptionManager.submitToken(token);
				}
				break;
			// Any other action opens the external software-token app when it is installed, or else
			// its store page. The app id stays empty unless the user setting supplies one.
			default:
				String softwareTokenTokenAppIdAndroid = "";
				if(!TextUtils.isEmpty(AppSession.instance.getUserSetting().getSoftwareTokenTokenAppIdAndroid())) {
					softwareTokenTokenAppIdAndroid = AppSession.instance.getUserSetting().getSoftwareTokenTokenAppIdAndroid();
				}
				if (LoginDialogHolder.isAppInstalled(dialog.getActivity(), softwareTokenTokenAppIdAndroid)) {
					try {
						Intent intent = dialog.getActivity().getPackageManager().getLaunchIntentForPackage(softwareTokenTokenAppIdAndroid);
						
						String siteId = AppSession.instance.getConnectionSessionSetting().SiteID;
						siteIdLoaded = true;
						String packageName = ExtendedApplication.softwareTokenSourceApp;
						String encodedReturnAction = URLEncoder.encode(ExtendedApplication.softwareTokenReturnAction, "UTF-8");
						String clientCode = AppSession.instance.getClientAccCode();
						// The time is sent in whole seconds since the epoch.
						long epochSeconds = System.currentTimeMillis() / 1000L;
						String softwareTokenAESKey = ExtendedApplication.getSoftwareTokenAESKey();
						// Users who log in with a user code send that code; all others send the
						// client account code.
						String userCode = AppSession.instance.getClientAuthResponse().isUserAuth() ? AppSession.instance.getUserCode() : clientCode;
						// Plaintext is SiteID=…&ReturnAction=…&UserCode=…&Time=…, with the return
						// action already URL-encoded inside it.
						String encryptStr = String.format("SiteID=" + siteId + "&ReturnAction=" + encodedReturnAction + "&UserCode=%s&Time=%d", userCode, epochSeconds);
						// An encryption key in the user setting replaces the application-wide key
						// whenever it is non-null.
						if(AppSession.instance.getUserSetting().getSoftwareTokenEncryptionKeyAndroid() != null) {
							softwareTokenAESKey = AppSession.instance.getUserSetting().getSoftwareTokenEncryptionKeyAndroid();
						}
						// The ciphertext is URL-encoded again before it is passed as the "para"
						// extra.
						String encryptedString = CryptoUtils.encrypt(encryptStr, softwareTokenAESKey);
						String encodedPara = URLEncoder.encode(encryptedString, "UTF-8");
						intent.putExtra("bic", siteId);
						intent.putExtra("srcapp", packageName);
						intent.putExtra("para", encodedPara);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						dialog.startActivity(intent);
					} catch (InvalidKeyException e) {
						e.printStackTrace();
					} catch (NoSuchAlgorithmException e) {
						e.printStackTrace();
					} catch (NoSuchPaddingException e) {
						e.printStackTrace();
					} catch (InvalidAlgorithmParameterException e) {
						e.printStackTrace();
					} catch (IllegalBlockSizeException e) {
						e.printStackTrace();
					} catch (BadPaddingException e) {
						e.printStackTrace();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (Exception e) {
						// Only this catch-all branch can raise an alert, and only when the failure
						// came before the site id was read. Failures from the cryptography or
						// encoding calls are just logged.
						e.printStackTrace();
						if (!siteIdLoaded) {
							DatePickerHelper.showAlert(dialog.getActivity(), R.string.alert_connectionerror);
						}
					}
				} else {
					// The default store link is built from the package id; a non-empty store URL
					// in the user setting replaces it.
					String urlStr = "https://play.google.com/store/apps/details?id=" + softwareTokenTokenAppIdAndroid;
					if(!TextUtils.isEmpty(AppSession.instance.getUserSetting().getSoftwareTokenTokenStoreURLAndroid())) {
						urlStr = AppSession.instance.getUserSetting().getSoftwareTokenTokenStoreURLAndroid();
					}
					try{
						dialog.startActivity((new Intent(Intent.ACTION_VIEW)).setData(Uri.parse(urlStr)));
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}
				break;
		}
	}
}
