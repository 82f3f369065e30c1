/*
 * Implements g1.i_2 for billing results with two shared instances, KIND_ZERO and KIND_ONE. Each
 * instance's kind picks a branch tied to PurchasedCheckFragment or PurchasedHistoryFragment.
 */
package app.purchase;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;
import java.util.Objects;

public final class BillingResultListener implements PurchasesUpdatedListener {

    public static final BillingResultListener KIND_ZERO = new BillingResultListener(0);

    public static final BillingResultListener KIND_ONE = new BillingResultListener(1);

    public final int kind;

    public BillingResultListener(int kind) {
        this.kind = kind;
    }

    // Both variants only check the billing result and otherwise ignore it.
    @Override
    public final void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // Kind 0 takes the first branch, and every other value, not only 1, falls into default.
        switch(kind) {
            case 0: {
                int i = PurchasedCheckFragment.DEFAULT_INDEX;
                Objects.requireNonNull(result, "billingResult");
                break;
            }
            default: {
                int i = PurchasedHistoryFragment.DEFAULT_INDEX;
                Objects.requireNonNull(result, "billingResult");
                break;
            }
        }
    }
}