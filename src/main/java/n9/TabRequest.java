package n9;

import android.content.Intent;

import core.BroadcastHelper;

/**
 * After a centre tab switch, asks the tab to load its page for a product: "CenterTabRequest" with
 * "productcode" and "TabPage". Modes: 7 company information, 8 news, 9, 10 and 11 company
 * information pages 3, 4 and 5.
 */
public final class TabRequest implements Runnable {

    public final int mode;
    public final String code;

    public TabRequest(String code, int mode) {
        this.mode = mode;
        this.code = code;
    }

    @Override
    public final void run() {
        Intent intent = BroadcastHelper.buildIntent("CenterTabRequest", "productcode", code);
        switch (this.mode) {
            case 7:
            case 8:
                intent.putExtra("TabPage", 0);
                break;
            case 9:
            case 10:
            case 11:
                intent.putExtra("TabPage", mode - 6);
                break;
            default:
                return;
        }
        BroadcastHelper.getGlobalContext().sendBroadcast(intent);
    }
}
