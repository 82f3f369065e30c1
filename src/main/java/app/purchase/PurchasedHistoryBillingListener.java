/*
 * Turns a successful setup result (field a equal to 0) into a query for the fragment's storageIds:
 * each non-empty id becomes one entry typed "inapp", the entries are wrapped in a params object,
 * and that object goes to billingClient.b together with a new PurchasedHistoryCallback built from
 * the same fragment and 1. Any other result code does nothing, and a disconnect is only logged.
 */
package app.purchase;

import android.util.Log;

import java.util.ArrayList;

public final class PurchasedHistoryBillingListener implements g1.c_2 {
    public final PurchasedHistoryFragment fragment;
    public final g1.a_2 billingClient;

    public PurchasedHistoryBillingListener(PurchasedHistoryFragment fragment, g1.a_2 billingClient) {
        this.fragment = fragment;
        this.billingClient = billingClient;
    }

    @Override
    public final void b(g1.e_2 billingResult) {
        // Response code 0: billing setup succeeded
        if (billingResult.a == 0) {
            Log.d("PurchasedHistoryFragment", "onBillingSetupFinished called!");
            ArrayList<g1.j_2.b_2> skuList = new ArrayList<>();
            int length = fragment.storageIds.length;
            for (int i = 0; i < length; i++) {
                String storage = fragment.storageIds[i];
                // Empty ids are skipped, so blank slots add no entry; if every id is blank, an
                // empty list is still built and sent.
                if (!"".equals(storage)) {
                    g1.j_2.b_2.a_2 productBuilder = g1.j_2.b_2.a();
                    productBuilder.a = storage;
                    productBuilder.b = "inapp";
                    skuList.add(productBuilder.a());
                }
            }
            g1.j_2.a_2 paramsBuilder = g1.j_2.a();
            paramsBuilder.b(skuList);
            g1.j_2 params = paramsBuilder.a();
            // The callback is given the same fragment so whatever it receives can reach that
            // screen.
            billingClient.b(params, new PurchasedHistoryCallback(fragment, 1));
        }
    }

    @Override
    public final void a() {
        Log.d("PurchasedHistoryFragment", "onBillingServiceDisconnected called!");
    }
}
