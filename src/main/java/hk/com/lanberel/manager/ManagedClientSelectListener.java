package hk.com.lanberel.manager;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;

import hk.com.lanberel.htec.trade1.R;

import hk.com.lanberel.ui.fragment.ActionBarClickListener;
import session.AppSession;

/**
 * Pick in the managed-client list of the action bar. Mode 2: the session acts for the picked
 * client from then on, and the page shown is built again so that it reads that client's data.
 */
public final class ManagedClientSelectListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final ActionBarClickListener listener;
    public final String[] codes;

    public ManagedClientSelectListener(ActionBarClickListener listener, String[] codes, int mode) {
        this.mode = mode;
        this.listener = listener;
        this.codes = codes;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 2:
                AppSession.instance.clientAccCode = codes[which];
                dialog.dismiss();
                FragmentManager manager = listener.fragment.getActivity().getFragmentManager();
                Fragment page = manager.findFragmentById(R.id.fragmentContainerLayout);
                if (page != null) {
                    manager.beginTransaction().detach(page).commit();
                    manager.executePendingTransactions();
                    manager.beginTransaction().attach(page).commit();
                }
                return;
        }
    }
}
