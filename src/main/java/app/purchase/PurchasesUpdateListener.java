/*
 * Billing update callback shared through two fixed instances told apart by kind. Kind 0 takes no
 * action; any other kind logs the response code under the PurchasesFragment tag.
 */
package app.purchase;

import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

public final class PurchasesUpdateListener implements PurchasesUpdatedListener {
    public static final PurchasesUpdateListener PURCHASED_CHECK = new PurchasesUpdateListener(0);
    public static final PurchasesUpdateListener PURCHASES = new PurchasesUpdateListener(1);
    public final int kind;

    @Override
    public final void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        switch (kind) {
            case 0: {
                // Only reads the index; nothing is logged for kind 0.
                int i = PurchasedCheckFragment.DEFAULT_INDEX;
                return;
            }
            default: {
                int i = PurchasesFragment.initialIndex;
                Log.d("PurchasesFragment", "PurchasesUpdatedListener called!");
                // The code is logged as a number, for example billingResult.responseCode=0.
                Log.d("PurchasesFragment", "billingResult.responseCode=" + billingResult.getResponseCode());
                return;
            }
        }
    }

    public PurchasesUpdateListener(int kind) {
        this.kind = kind;
    }
}
