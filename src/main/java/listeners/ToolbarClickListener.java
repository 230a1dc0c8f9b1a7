/*
 * Toolbar buttons whose action is fixed by the mode at construction; any other mode makes a click
 * do nothing. Neither branch holds an activity reference: the help page starts from the clicked
 * view's context, and the refresh is a broadcast.
 */
package listeners;

import android.content.Intent;
import android.view.View;

import core.BroadcastHelper;
import hk.com.lanberel.ExtendedApplication;
import hk.com.lanberel.ui.activity.SecWebViewActivity;

/**
 * Toolbar buttons. Modes: 5 second-password help page, 7 trade detail refresh.
 */
public final class ToolbarClickListener implements View.OnClickListener {

    public final int mode;

    public ToolbarClickListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 5:
                // The clicked view's context starts the web page activity, with the help URL from
                // the application class as its extra.
                Intent intent = new Intent(view.getContext(), SecWebViewActivity.class);
                intent.putExtra(SecWebViewActivity.EXTRA_URL, ExtendedApplication.helpUrl);
                view.getContext().startActivity(intent);
                return;

            case 7:
                // CNTradeDetailActivity's receiver reloads the pages.
                BroadcastHelper.getGlobalContext().sendBroadcast(new Intent("reloadDatainTrade"));
                return;
        }
    }
}
