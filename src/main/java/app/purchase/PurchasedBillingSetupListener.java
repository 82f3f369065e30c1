/*
 * Handles the billing client's setup callback. When the result code is 0, it turns the fragment's
 * storage IDs into an in-app product query and passes it to the billing client with a
 * PurchasedListingListener, which receives the answer. A disconnect is only logged, and any
 * nonzero setup code skips the query.
 */
package app.purchase;

import android.util.Log;

import java.util.ArrayList;

public final class PurchasedBillingSetupListener implements g1.c_2 {

    public final PurchasedCheckFragment purchasedFragment;
    public final g1.a_2 billingClient;

    public PurchasedBillingSetupListener(
        PurchasedCheckFragment purchasedFragment,
        g1.a_2 billingClient
    ) {
        this.purchasedFragment = purchasedFragment;
        this.billingClient = billingClient;
    }

    @Override
    public void b(g1.e_2 billingResult) {
        if (billingResult.a == 0) {
            Log.d("PurchasedCkFragment", "onBillingSetupFinished called!");

            ArrayList<g1.j_2.b_2> productList = new ArrayList<>();
            int length = purchasedFragment.storageIds.length;
            for (int i = 0; i < length; i++) {
                String sID = purchasedFragment.storageIds[i];
                // Empty IDs are skipped, so unused slots add no product; if every ID is empty, the
                // query is sent with an empty list.
                if (!"".equals(sID)) {
                    g1.j_2.b_2.a_2 productBuilder = g1.j_2.b_2.a();
                    productBuilder.a = sID;
                    productBuilder.b = "inapp";
                    g1.j_2.b_2 product = productBuilder.a();
                    productList.add(product);
                }
            }

            g1.j_2.a_2 queryBuilder = g1.j_2.a();
            queryBuilder.b(productList);
            g1.j_2 queryPurchase = queryBuilder.a();

            billingClient.b(
                queryPurchase,
                new PurchasedListingListener(purchasedFragment, 0)
            );
        }
    }

    @Override
    public void a() {
        Log.d("PurchasedCkFragment", "onBillingServiceDisconnected called!");
    }
}
