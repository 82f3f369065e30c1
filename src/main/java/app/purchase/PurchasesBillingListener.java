package app.purchase;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.ArrayList;

/**
 * The same flow as the history listener, but it reads the fragment's productIds. If the result
 * code is 0, each non-empty id becomes an "inapp" entry, and the params go to billingClient.b with
 * a PurchaseListener for the same fragment. Any other code is ignored, and a disconnect only logs.
 */
public final class PurchasesBillingListener implements BillingClientStateListener {
    public final PurchasesFragment fragment;
    public final BillingClient billingClient;

    public PurchasesBillingListener(PurchasesFragment fragment, BillingClient billingClient) {
        this.fragment = fragment;
        this.billingClient = billingClient;
    }

    @Override
    public final void onBillingSetupFinished(BillingResult billingResult) {
        // Response code 0: billing setup succeeded
        if (billingResult.getResponseCode() == 0) {
            Log.d("PurchasesFragment", "onBillingSetupFinished called!");
            ArrayList<QueryProductDetailsParams.Product> skuList = new ArrayList<>();
            int length = fragment.productIds.length;
            for (int i = 0; i < length; i++) {
                String product = fragment.productIds[i];
                // Blank ids are dropped, so the query holds only real ids; if all are blank, it is
                // sent empty.
                if (!"".equals(product)) {
                    QueryProductDetailsParams.Product.Builder productBuilder = QueryProductDetailsParams.Product.newBuilder();
                    productBuilder.setProductId(product);
                    productBuilder.setProductType("inapp");
                    skuList.add(productBuilder.build());
                }
            }
            QueryProductDetailsParams.Builder paramsBuilder = QueryProductDetailsParams.newBuilder();
            paramsBuilder.setProductList(skuList);
            QueryProductDetailsParams params = paramsBuilder.build();
            billingClient.queryProductDetailsAsync(params, new PurchaseListener(fragment));
        }
    }

    @Override
    public final void onBillingServiceDisconnected() {
        Log.d("PurchasesFragment", "onBillingServiceDisconnected called!");
    }
}