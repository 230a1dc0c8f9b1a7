/*
 * Dialog for the second login step: mode 0 shows a second-password setup layout, and modes 1 to 4
 * show one of the SMS, email, second-password or token panels of a shared login layout. The static
 * mode and passwordPositions are read in onCreateDialog, so callers must set them before the
 * dialog is created. Buttons delegate to ActionClickListener by action code, and the first six
 * password fields to PasswordFieldActionListener and PasswordFieldWatcher, which receive this
 * dialog and so can reach rootView, positions and digits. The constructor sizes the resend
 * countdown from session settings, startResendCountdown greys out the active resend button and
 * starts it, and onDismiss cancels it.
 */
package hk.com.lanberel.ui.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import listeners.ToolbarClickListener;
import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.manager.LanguageManager;
import session.AppSession;
import listener.PasswordFieldActionListener;
import listener.PasswordFieldWatcher;

import java.util.ArrayList;

public final class SecondPasswordLoginDialog extends DialogFragment
{
    /**
     * Read only when not null and mode is not 0; the characters at indexes 1, 3 and 5 must be
     * decimal digits or Integer.parseInt throws while the dialog is built, the first two must be 1
     * to 6 and the third 1 or 2, or the label lookups go out of range.
     */
    public static String passwordPositions;
    /**
     * 0 selects the setup layout, 1 SMS, 2 email, 3 second password and 4 token; any other value
     * shows the login layout with all four panels hidden.
     */
    public static int mode;
    public static LoginDialogHolder loginDialogHolder;
    public Button resendButton;
    public Button rightButton;
    public View rootView;
    /**
     * positions, digits and rankLabels are parallel lists filled in onCreateDialog: 0-based
     * character indexes, the character of the fixed string at each, and the localized ordinal
     * label for each.
     */
    public ArrayList positions;
    public ArrayList digits;
    public ArrayList rankLabels;
    public TextView timerView;
    /**
     * Final and built in the constructor, so its length is taken from session settings at creation
     * and later changes do not affect it.
     */
    public final ResendCountdownTimer resendTimer;

    public SecondPasswordLoginDialog()
    {
        super();
        int i = 0;
        AppSession appSession = AppSession.instance;
        // Email takes precedence over SMS when both flags are set; with neither, the interval
        // falls back to 30.
        if (appSession.getClientAuthResponse().shouldUseEmailAuthCode())
        {
            i = appSession.getUserSetting().ResendOTPTimeIntervalForEMAIL();
        }
        else if (appSession.getClientAuthResponse().shouldUseSMSAuthCode())
        {
            i = appSession.getUserSetting().ResendOTPTimeIntervalForSMS();
        }
        else
        {
            i = 30;
        }

        // The interval is in seconds and becomes milliseconds plus 500, so 30 becomes 30500.
        resendTimer = new ResendCountdownTimer(this, i * 1000 + 500, 1);
    }

    /** However the dialog goes, its resend countdown stops with it. */
    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        resendTimer.cancel();
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog builder = new Dialog(getActivity(), android.R.style.Theme_DeviceDefault_Dialog);
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The login layout is always inflated and published through LoginDialogHolder.dialogView;
        // in mode 0 rootView is then replaced, so dialogView keeps the login layout rather than
        // the one displayed.
        rootView = getActivity().getLayoutInflater().inflate(R.layout.login_dialog_view, null);
        LoginDialogHolder.dialogView = rootView;
        if (mode == 0)
        {
            rootView = getActivity().getLayoutInflater().inflate(R.layout.set_second_pw_view, null);
            Button delaymake = (Button) rootView.findViewById(R.id.delaymakepw);
            Button cancelregister = (Button) rootView.findViewById(R.id.cancelregister);
            Button clearPW = (Button) rootView.findViewById(R.id.clearPWregister);
            Button confirmregisterpw = (Button) rootView.findViewById(R.id.confirmregisterpw);
            // INVISIBLE rather than GONE keeps the space of the delay button in the layout when
            // the session forces setup.
            if (AppSession.instance.getClientAuthResponse().shouldForceToSetupSetup2ndPassword())
                delaymake.setVisibility(View.INVISIBLE);
            else
                delaymake.setVisibility(View.VISIBLE);
            // Action codes 0 to 3 belong to the setup layout and 4 to 8 to the login layout.
            delaymake.setOnClickListener(new ActionClickListener(this, 0));
            cancelregister.setOnClickListener(new ActionClickListener(this, 1));
            clearPW.setOnClickListener(new ActionClickListener(this, 2));
            confirmregisterpw.setOnClickListener(new ActionClickListener(this, 3));

        }
        else
        {
            View loginDialogForSMS = rootView.findViewById(R.id.smsloginView);
            View loginDialogForEmail = rootView.findViewById(R.id.emailloginView);
            View loginDialogForSecondPw = rootView.findViewById(R.id.secondpwloginView);
            View loginDialogForLanberelToken = rootView.findViewById(R.id.tokenloginView);
            // All panels are hidden first so that exactly one, or none for a mode outside 1 to 4,
            // ends up visible.
            loginDialogForSMS.setVisibility(View.GONE);
            loginDialogForEmail.setVisibility(View.GONE);
            loginDialogForSecondPw.setVisibility(View.GONE);
            loginDialogForLanberelToken.setVisibility(View.GONE);

            if (mode == 1)
                loginDialogForSMS.setVisibility(View.VISIBLE);
            else if (mode == 2)
                loginDialogForEmail.setVisibility(View.VISIBLE);
            else if (mode == 3)
                loginDialogForSecondPw.setVisibility(View.VISIBLE);
            else if (mode == 4)
                loginDialogForLanberelToken.setVisibility(View.VISIBLE);

            // Without passwordPositions the illustration and password-field setup are skipped and
            // the fields stay as inflated.
            if (passwordPositions != null)
            {

                // Ordinal labels for positions counted from the start; six entries, so the first
                // two position digits must be 1 to 6.
                ArrayList temp = new ArrayList();
                temp.add(this.getResources().getString(R.string.uilogindialogview_illustration_rank_1));
                temp.add(this.getResources().getString(R.string.uilogindialogview_illustration_rank_2));
                temp.add(this.getResources().getString(R.string.uilogindialogview_illustration_rank_3));
                temp.add(this.getResources().getString(R.string.uilogindialogview_illustration_rank_4));
                temp.add(this.getResources().getString(R.string.uilogindialogview_illustration_rank_5));
                temp.add(this.getResources().getString(R.string.uilogindialogview_illustration_rank_6));
                // Labels for the last two characters in reverse order, so index 0 labels the final
                // character and the third position digit must be 1 or 2.
                ArrayList alphaRank = new ArrayList();
                alphaRank.add(this.getResources().getString(R.string.uilogindialogview_illustration_rank_8));
                alphaRank.add(this.getResources().getString(R.string.uilogindialogview_illustration_rank_7));

                TextView illustrationView = (TextView) rootView.findViewById(R.id.illustrationView);
                String str = "";
                str = this.getResources().getString(R.string.uilogindialogview_illustration_text_2nd);
                str += " ";
                String str1 = "";
                // Eight matches both the length of the fixed string rendered below and the number
                // of input fields.
                int nPassword = 8;
                // The requested digit positions are read from indexes 1, 3 and 5 of passwordPositions
                int firstPositionIndex = Integer.parseInt(passwordPositions.substring(1, 2));
                // Turns the 1-based digit into a 0-based index, which must then fall in 0 to 5 to
                // index temp.
                firstPositionIndex--;
                rankLabels = new ArrayList();
                this.positions = new ArrayList();
                this.digits = new ArrayList();
                this.positions.add(firstPositionIndex);
                this.digits.add("d7Ab1283".substring(firstPositionIndex, firstPositionIndex+1));
                rankLabels.add((temp.get(firstPositionIndex)));

                firstPositionIndex = Integer.parseInt(passwordPositions.substring(3, 4));
                firstPositionIndex--;
                this.positions.add(firstPositionIndex);
                this.digits.add("d7Ab1283".substring(firstPositionIndex, firstPositionIndex+1));
                rankLabels.add((temp.get(firstPositionIndex)));

                // The third position counts from the end of the password
                firstPositionIndex = Integer.parseInt(passwordPositions.substring(5, 6));
                firstPositionIndex--;
                // Example: a third digit of 2 gives index 1, so position 6, the second-to-last
                // character; a digit of 1 gives position 7, the last.
                this.positions.add(7-firstPositionIndex);
                this.digits.add("d7Ab1283".substring(7-firstPositionIndex, 8-firstPositionIndex));
                rankLabels.add((alphaRank.get(firstPositionIndex)));


                // Writes the first six characters and wraps each chosen one in a red font tag; k
                // advances only on a match, so both are marked only when the first position is
                // smaller than the second, and positions[2], at least 6, never matches here.
                // Example: positions 1 and 4 mark the second and fifth characters.
                int k = 0;
                for (int i = 0; i < nPassword - 2; i++)
                {
                    if (((Integer) this.positions.get(k)).intValue() == i)
                    {
                        k++;
                        str1 = "d7Ab1283".substring(i, i + 1);
                        str += "<font color='#EE0000'>" + str1 + "</font>";
                    }
                    else
                    {
                        str1 = "d7Ab1283".substring(i, i + 1);
                        str = str + str1;
                    }
                }
                // The last two characters are compared only with positions[2], the choice counted
                // from the end.
                for (int i = 0; i < 2; i++)
                {

                    if (((Integer) this.positions.get(2)).intValue() == i + nPassword - 2)
                    {
                        str1 = "d7Ab1283".substring((nPassword - 2) + i, (nPassword - 2) + i + 1);
                        str += "<font color='#EE0000'>" + str1 + "</font>";
                    }
                    else
                    {
                        str1 = "d7Ab1283".substring((nPassword - 2) + i, (nPassword - 2) + i + 1);
                        str += str1;
                    }
                }
                // The sentence continues with the three rank labels joined by the separator, then
                // the three characters as first, separator, second, "and", third, and ends with
                // the dot text.
                str += this.getResources().getString(R.string.uilogindialogview_illustration_text_2nd_2);


                String suffix = "";
                for (int i = 0; i < 3; i++)
                {
                    if (i != 0)
                    {
                        str += this.getResources().getString(R.string.uilogindialogview_illustration_separator);
                    }
                    // When getCurrentAppLangauge() returns 1, spaces are added between the pieces;
                    // any other value joins them without spaces.
                    if (LanguageManager.instance.getCurrentAppLangauge() == 1)
                        str += " ";
                    suffix = (String) rankLabels.get(i);
                    str += suffix;
                }

                if (LanguageManager.instance.getCurrentAppLangauge() == 1)
                    str += " ";

                str += this.getResources().getString(R.string.uilogindialogview_illustration_text_2nd_3);

                if (LanguageManager.instance.getCurrentAppLangauge() == 1)
                    str += " ";

                for (int i = 0; i < 3; i++)
                {
                    if (LanguageManager.instance.getCurrentAppLangauge() == 1)
                        str += " ";
                    suffix = (String) digits.get(i);
                    str += suffix;

                    if (i == 0)
                        str += this.getResources().getString(R.string.uilogindialogview_illustration_separator);
                    if (i == 1)
                    {
                        if (LanguageManager.instance.getCurrentAppLangauge() == 1)
                            str += " ";
                        str += this.getResources().getString(R.string.uilogindialogview_illustration_and);
                        if (LanguageManager.instance.getCurrentAppLangauge() == 1)
                            str += " ";
                    }
                }
                str += this.getResources().getString(R.string.uilogindialogview_illustration_dot);
                // Html.fromHtml turns the font tags into red spans in the TextView.
                illustrationView.setText(Html.fromHtml(str));

                int[] editTextviews = new int[]{
                        R.id.secondpwtextfield1,
                        R.id.secondpwtextfield2,
                        R.id.secondpwtextfield3,
                        R.id.secondpwtextfield4,
                        R.id.secondpwtextfield5,
                        R.id.secondpwtextfield6,
                        R.id.secondpwtextfield7,
                        R.id.secondpwtextfield8
                };

                int[] labels = new int[]{
                        R.id.secondpwtextfieldlabel1,
                        R.id.secondpwtextfieldlabel2,
                        R.id.secondpwtextfieldlabel3,
                        R.id.secondpwtextfieldlabel4,
                        R.id.secondpwtextfieldlabel5,
                        R.id.secondpwtextfieldlabel6,
                        R.id.secondpwtextfieldlabel7,
                        R.id.secondpwtextfieldlabel8
                };

                // counter walks the digit indexes 1 and 3 of passwordPositions; a field opens when
                // its 1-based number equals the digit at counter, which then moves on by 2, and
                // counter < 4 stops matching once both are found. Example: digits 2 and 5 enable
                // fields 2 and 5 and disable the other four.
                int counter = 1;

                for (int i = 0; i < nPassword - 2; i++)
                {
                    EditText et = ((EditText) rootView.findViewById(editTextviews[i]));
                    final TextView label = (TextView) rootView.findViewById(labels[i]);
                    if ((counter < 4) && (i + 1 == Integer.parseInt(passwordPositions.substring(counter, counter + 1))))
                    {
                        et.setEnabled(true);
                        label.setVisibility(View.VISIBLE);
                        counter += 2;
                    }
                    else
                    {
                        et.setEnabled(false);
                        label.setVisibility(View.INVISIBLE);
                    }

                    // The listeners are attached to each of the first six fields whether enabled
                    // or not.
                    et.setOnEditorActionListener(new PasswordFieldActionListener(this, 3));
                    et.addTextChangedListener(new PasswordFieldWatcher(this, 3));
                }

                // The third digit chooses which of the last two fields opens: 1 enables field 8
                // and disables field 7, any other value the reverse, matching positions[2] of 7 or
                // 6.
                int i = Integer.parseInt(passwordPositions.substring(5, 6));
                if (i == 1)
                {
                    EditText et = ((EditText) rootView.findViewById(editTextviews[7]));
                    final TextView label = (TextView) rootView.findViewById(labels[7]);
                    et.setEnabled(true);
                    label.setVisibility(View.VISIBLE);
                    et = ((EditText) rootView.findViewById(editTextviews[6]));
                    final TextView label1 = (TextView) rootView.findViewById(labels[6]);
                    et.setEnabled(false);
                    label1.setVisibility(View.INVISIBLE);
                }
                else
                {
                    EditText et = ((EditText) rootView.findViewById(editTextviews[6]));
                    final TextView label = (TextView) rootView.findViewById(labels[6]);
                    et.setEnabled(true);
                    label.setVisibility(View.VISIBLE);
                    et = ((EditText) rootView.findViewById(editTextviews[7]));
                    final TextView label1 = (TextView) rootView.findViewById(labels[7]);
                    et.setEnabled(false);
                    label1.setVisibility(View.INVISIBLE);
                }
            }

            // Reached only outside mode 0, so the resend buttons are looked up in the login
            // layout.
            startResendCountdown();

            Button emailRB = (Button) rootView.findViewById(R.id.EMAILresendBtn);

            Button smsRB = (Button) rootView.findViewById(R.id.SMSresendBtn);

            Button leftB = (Button) rootView.findViewById(R.id.left_button);
            // The right button is the only one here kept in a field.
            rightButton = (Button) rootView.findViewById(R.id.right_button);

            Button helpSecondPWBtn = (Button) rootView.findViewById(R.id.helpsecondPWbutton);

            Button tokenloginDownload = (Button) rootView.findViewById(R.id.tokenloginDownload);
            helpSecondPWBtn.setVisibility(View.INVISIBLE);

            emailRB.setOnClickListener(new ActionClickListener(this, 4));
            smsRB.setOnClickListener(new ActionClickListener(this, 5));
            leftB.setOnClickListener(new ActionClickListener(this, 6));
            rightButton.setOnClickListener(new ActionClickListener(this, 7));
            helpSecondPWBtn.setOnClickListener(new ToolbarClickListener(5));
            tokenloginDownload.setOnClickListener(new ActionClickListener(this, 8));
        }

        // Fully transparent white background
        ColorDrawable alcolor = new ColorDrawable(0x00FFFFFF);
        builder.getWindow().setBackgroundDrawable(alcolor);

        builder.getWindow().setContentView(rootView);
        // The window wraps its content, and FLAG_DIM_BEHIND makes the 0.8 dimAmount darken the
        // activity behind it.
        builder.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        WindowManager.LayoutParams params = builder.getWindow().getAttributes();
        params.dimAmount = 0.8f;
        builder.getWindow().setAttributes(params);
        builder.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // ADJUST_PAN moves the window to keep the focused field above the soft keyboard instead of
        // resizing it.
        builder.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Touches outside the dialog do not cancel it, so it closes through its own buttons.
        builder.setCanceledOnTouchOutside(false);
        return builder;
    }

    /**
     * Moves focus to the first enabled, empty field at or after the focused one; fields before the
     * focused field are never chosen because focusedIndex is still -1 while they are checked. A
     * focused field that is itself enabled and empty keeps focus, and with no focused field or no
     * empty one after it nothing changes. Example: focus on field 2 with field 2 filled, fields 3
     * and 4 disabled and field 5 empty gives focus to field 5.
     */
    public final void focusNextEmptyField()
    {
        int focusedIndex = -1;
        int[] editTextviews = new int[]{
                R.id.secondpwtextfield1,
                R.id.secondpwtextfield2,
                R.id.secondpwtextfield3,
                R.id.secondpwtextfield4,
                R.id.secondpwtextfield5,
                R.id.secondpwtextfield6,
                R.id.secondpwtextfield7,
                R.id.secondpwtextfield8
        };
        for (int index = 0; index < 8; index++)
        {
            EditText et = (EditText) rootView.findViewById(editTextviews[index]);
            if (et.isFocused())
                focusedIndex = index;
            if (et.isEnabled() && et.getText().toString().length() == 0 && focusedIndex != -1)
            {
                et.requestFocus();
                break;
            }
        }
    }

    public final void startResendCountdown()
    {
        View emailButton = (Button) rootView.findViewById(R.id.EMAILresendBtn);
        View smsButton = (Button) rootView.findViewById(R.id.SMSresendBtn);

        // Acts only when one of the two resend buttons is visible; this method does not change
        // their visibility itself.
        if (emailButton.getVisibility() == View.VISIBLE || smsButton.getVisibility() == View.VISIBLE)
        {
            AppSession appSession = AppSession.instance;
            if (appSession.getClientAuthResponse().shouldUseEmailAuthCode())
            {
                resendButton = (Button) rootView.findViewById(R.id.EMAILresendBtn);
            }

            // When both flags are set the SMS button is chosen, because its check runs second and
            // overwrites resendButton.
            if (appSession.getClientAuthResponse().shouldUseSMSAuthCode())
            {
                resendButton = (Button) rootView.findViewById(R.id.SMSresendBtn);
            }

            // With neither flag set resendButton keeps any earlier value, and if that is null the
            // timer is not started.
            if (resendButton != null)
            {
                resendButton.setEnabled(false);
                // Disabled and greyed with RGB 169, 169, 169 before the countdown starts.
                resendButton.setTextColor(Color.rgb(169, 169, 169));
                resendTimer.start();
            }
        }
    }
}
