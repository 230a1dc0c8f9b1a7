package na;

import android.view.View;

/**
 * Action button of a list row: hands its action (the mode) and the row to the adapter's callback.
 */
public final class RowActionClickListener implements View.OnClickListener {
    public final CellAdapter adapter;
    public final int mode;
    public final int position;

    public RowActionClickListener(CellAdapter adapter, int mode, int position) {
        this.adapter = adapter;
        this.mode = mode;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        adapter.onRowAction(mode, position);
    }
}
