package o9;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import session.AppSession;

/**
 * Picker of the managed client accounts for an exchange; the title shows the exchange and the
 * current client account, and a chosen row goes to the callback.
 */
public class ClientSelectDialog extends DialogFragment {
    public DialogInterface.OnClickListener callback;

    public static ClientSelectDialog newInstance(String exchangeCode, String clientAccCode) {
        ClientSelectDialog dialog = new ClientSelectDialog();
        Bundle args = new Bundle();
        args.putString("exchangeCode", exchangeCode);
        args.putString("clientAccCode", clientAccCode);
        dialog.setArguments(args);
        return dialog;
    }

    public void setCallback(DialogInterface.OnClickListener callback) {
        this.callback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String title = getArguments().getString("exchangeCode") + " " + getArguments().getString("clientAccCode");
        String[] codes = AppSession.instance.getClientAuthResponse().managed_client_codes();
        return new AlertDialog.Builder(getActivity()).setTitle(title).setItems(codes, callback).create();
    }
}
