/*
 * Handles the billing client's setup callback. When the result code is 0, it turns the fragment's
 * storage IDs into an in-app product query and passes it to the billing client with a
 * PurchasedListingListener, which receives the answer. A disconnect is only logged, and any
 * nonzero setup code skips the query.
 */
package app.purchase;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.ArrayList;

public final class PurchasedBillingSetupListener implements BillingClientStateListener {

    public final PurchasedCheckFragment purchasedFragment;
    public final BillingClient billingClient;

    public PurchasedBillingSetupListener(
        PurchasedCheckFragment purchasedFragment,
        BillingClient billingClient
    ) {
        this.purchasedFragment = purchasedFragment;
        this.billingClient = billingClient;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.getResponseCode() == 0) {
            Log.d("PurchasedCkFragment", "onBillingSetupFinished called!");

            ArrayList<QueryProductDetailsParams.Product> productList = new ArrayList<>();
            int length = purchasedFragment.storageIds.length;
            for (int i = 0; i < length; i++) {
                String sID = purchasedFragment.storageIds[i];
                // Empty IDs are skipped, so unused slots add no product; if every ID is empty, the
                // query is sent with an empty list.
                if (!"".equals(sID)) {
                    QueryProductDetailsParams.Product.Builder productBuilder = QueryProductDetailsParams.Product.newBuilder();
                    productBuilder.setProductId(sID);
                    productBuilder.setProductType("inapp");
                    QueryProductDetailsParams.Product product = productBuilder.build();
                    productList.add(product);
                }
            }

            QueryProductDetailsParams.Builder queryBuilder = QueryProductDetailsParams.newBuilder();
            queryBuilder.setProductList(productList);
            QueryProductDetailsParams queryPurchase = queryBuilder.build();

            billingClient.queryProductDetailsAsync(
                queryPurchase,
                new PurchasedListingListener(purchasedFragment, 0)
            );
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        Log.d("PurchasedCkFragment", "onBillingServiceDisconnected called!");
    }
}
