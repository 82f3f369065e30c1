/*
 * Billing setup callback for PurchasedCheckFragment. When setup succeeds, it consumes the
 * fragment's checked purchase and logs a summary; otherwise it only logs the response code. The
 * consume goes through BillingClient.consumeAsync, and ProductDetailsLaunchListener.savePurchase
 * gets the outcome.
 */
package app.purchase;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;

public final class PurchasedBillingListener implements BillingClientStateListener {

        public final PurchasedCheckFragment fragment;
        public final BillingClient billingClient;

        @Override
        public final void onBillingSetupFinished(BillingResult billingResult) {
            String Msg;

            // Only response code 0 goes on to consumption.
            if (billingResult.getResponseCode() == 0) {
                Log.d("PurchasedCkFragment", "onBillingSetupFinished called!");
                Purchase pPurchased = fragment.checkedPurchase;
                if (pPurchased == null) {
                    throw new IllegalStateException("pPurchase has not been initialized");
                }
                // purchaseState defaults to 1 when absent. State 4 gives intValue 2 and any other
                // state gives 1; intValue is used only in the log line.
                int intValue = pPurchased.getPurchaseState();
                String skus = String.join(", ", pPurchased.getProducts());
                // The token is read from the token key, falling back to purchaseToken.
                String optString = pPurchased.getPurchaseToken();

                if (optString == null) {
                    throw new IllegalArgumentException("Purchase token must be set");
                }

                ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(optString).build();

                // Consumes the checked purchase; the listener receives the result
                final ProductDetailsLaunchListener consumeListener = new ProductDetailsLaunchListener(
                        fragment,
                        pPurchased
                );

                this.billingClient.consumeAsync(params, consumeListener::savePurchase);

                // Produces, for example, 1:token= followed by the joined list from a().
                Msg = intValue + ":token=" + skus;
            } else {
                Msg = "billingResult.responseCode=" + billingResult.getResponseCode();
            }

            Log.d("PurchasedCkFragment", Msg);
        }

        public PurchasedBillingListener(PurchasedCheckFragment fragment,
                                         BillingClient client) {
            this.fragment = fragment;
            this.billingClient = client;

        }

        @Override
        public final void onBillingServiceDisconnected() {
            Log.d("PurchasedCkFragment", "onBillingServiceDisconnected called!");

        }
}