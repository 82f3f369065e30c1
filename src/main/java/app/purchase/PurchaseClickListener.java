/*
 * Handles a tap on one row's purchase button. It logs under the adapter's tag, then calls the
 * adapter's onClickCallback.e with the row position that was fixed when this listener was created.
 */
package app.purchase;

import android.util.Log;
import android.view.View;

public final class PurchaseClickListener implements View.OnClickListener {
    public final PurchasesAdapter adapter;
    /**
     * The position is captured at bind time and never updated.
     */
    public final int position;

    public PurchaseClickListener(PurchasesAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        Log.d(adapter.tag, "Purchase pressed!");
        adapter.onClickCallback.invoke(position);
    }
}