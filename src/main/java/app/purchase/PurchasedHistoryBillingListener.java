/*
 * Turns a successful setup result (field a equal to 0) into a query for the fragment's storageIds:
 * each non-empty id becomes one entry typed "inapp", the entries are wrapped in a params object,
 * and that object goes to billingClient.b together with a new PurchasedHistoryCallback built from
 * the same fragment and 1. Any other result code does nothing, and a disconnect is only logged.
 */
package app.purchase;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.ArrayList;

public final class PurchasedHistoryBillingListener implements BillingClientStateListener {
    public final PurchasedHistoryFragment fragment;
    public final BillingClient billingClient;

    public PurchasedHistoryBillingListener(PurchasedHistoryFragment fragment, BillingClient billingClient) {
        this.fragment = fragment;
        this.billingClient = billingClient;
    }

    @Override
    public final void onBillingSetupFinished(BillingResult billingResult) {
        // Response code 0: billing setup succeeded
        if (billingResult.getResponseCode() == 0) {
            Log.d("PurchasedHistoryFragment", "onBillingSetupFinished called!");
            ArrayList<QueryProductDetailsParams.Product> skuList = new ArrayList<>();
            int length = fragment.storageIds.length;
            for (int i = 0; i < length; i++) {
                String storage = fragment.storageIds[i];
                // Empty ids are skipped, so blank slots add no entry; if every id is blank, an
                // empty list is still built and sent.
                if (!"".equals(storage)) {
                    QueryProductDetailsParams.Product.Builder productBuilder = QueryProductDetailsParams.Product.newBuilder();
                    productBuilder.setProductId(storage);
                    productBuilder.setProductType("inapp");
                    skuList.add(productBuilder.build());
                }
            }
            QueryProductDetailsParams.Builder paramsBuilder = QueryProductDetailsParams.newBuilder();
            paramsBuilder.setProductList(skuList);
            QueryProductDetailsParams params = paramsBuilder.build();
            // The callback is given the same fragment so whatever it receives can reach that
            // screen.
            billingClient.queryProductDetailsAsync(params, new PurchasedListingListener(fragment, 1));
        }
    }

    @Override
    public final void onBillingServiceDisconnected() {
        Log.d("PurchasedHistoryFragment", "onBillingServiceDisconnected called!");
    }
}