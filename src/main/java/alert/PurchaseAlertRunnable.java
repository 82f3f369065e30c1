/*
 * Shows the purchase confirmation alert for one product on the UI thread. OK buys the product,
 * "do not show again" turns the alert off and buys it, and Cancel only closes the alert.
 */
package alert;

import androidx.appcompat.app.AlertDialog;

import app.purchase.DialogClickListener;
import app.purchase.LonLatDialogClickListener;
import app.purchase.PurchasesFragment;
import jp.syvirix.gocheong.selfmademaps.R;

public final class PurchaseAlertRunnable implements Runnable {
    public final PurchasesFragment fragment;
    public final String productId;

    public PurchaseAlertRunnable(PurchasesFragment fragment, String productId) {
        this.fragment = fragment;
        this.productId = productId;
    }

    @Override
    public final void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireContext());
        builder.setTitle(fragment.getString(R.string.DIALOG_CONFIRM));
        builder.setMessage(fragment.getString(R.string.ALERT_PURCHASE_CONFIRM));
        // Kind 3 is the purchase branch of both listeners.
        builder.setPositiveButton(fragment.getString(R.string.DIALOG_OK), new DialogClickListener(fragment, productId, 3));
        builder.setNeutralButton(fragment.getString(R.string.DIALOG_DO_NOT_SHOW_AGAIN), new LonLatDialogClickListener(fragment, productId, 3));
        builder.setNegativeButton(fragment.getString(R.string.DIALOG_CANCEL), null);
        builder.create().show();
    }
}
