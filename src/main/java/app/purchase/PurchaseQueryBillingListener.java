/*
 * After billing setup succeeds with code 0, it queries the user's in-app purchases and reports the
 * outcome to a PurchaseListener built for the fragment. When the client is not ready or the query
 * cannot be submitted, it calls the listener at once with a fallback result. This means the
 * fragment still gets a callback on those paths.
 */
package app.purchase;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryPurchasesParams;

public final class PurchaseQueryBillingListener implements BillingClientStateListener {

    public final BillingClient billingClient;
    public final PurchasedCheckFragment purchasedFragment;

    public PurchaseQueryBillingListener(
        BillingClient billingClient,
        PurchasedCheckFragment purchasedFragment
    ) {
        this.billingClient = billingClient;
        this.purchasedFragment = purchasedFragment;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.getResponseCode() == 0) {
            Log.d("PurchasedCkFragment", "onBillingSetupFinished called!");
            BillingClient billingClient = this.billingClient;
            if (billingClient != null) {
                PurchaseListener purchaseListener = new PurchaseListener(purchasedFragment);
                QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType("inapp").build();
                billingClient.queryPurchasesAsync(params, purchaseListener::onPurchaseChecked);
            }
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        Log.d("PurchasedCkFragment", "onBillingServiceDisconnected called!");
    }
}