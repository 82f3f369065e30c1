/*
 * Billing setup callback for PurchasedCheckFragment. When setup succeeds, it consumes the
 * fragment's checked purchase and logs a summary; otherwise it only logs the response code. The
 * consume goes through BillingConnectionImpl with a 30000 ms timeout argument and a
 * ConsumeTimeoutTask. PurchaseConsumeListener gets the outcome directly when the client is not
 * ready or runAsync returns null, and is otherwise handed to both tasks.
 */
package app.purchase;

import android.util.Log;

import billing.BillingConnection;
import billing.BillingConnectionImpl;
import billing.BillingSetupCallback;
import billing.BillingStatus;
import billing.BillingStatuses;
import billing.ConsumeRequest;
import billing.ConsumeTask;
import billing.ConsumeTimeoutTask;

import com.android.billingclient.api.Purchase;

import lists.ArrayLists;

import org.json.JSONObject;

public final class PurchasedBillingListener implements BillingSetupCallback {

        public final PurchasedCheckFragment fragment;
        public final BillingConnection billingClient;

        @Override
        public final void onSetupFinished(BillingStatus billingResult) {
            String Msg;

            // Only response code 0 goes on to consumption.
            if (billingResult.responseCode == 0) {
                Log.d("PurchasedCkFragment", "onBillingSetupFinished called!");
                Purchase pPurchased = fragment.checkedPurchase;
                if (pPurchased == null) {
                    throw new IllegalStateException("pPurchase has not been initialized");
                }
                // purchaseState defaults to 1 when absent. State 4 gives intValue 2 and any other
                // state gives 1; intValue is used only in the log line.
                boolean acknowedged = (pPurchased.c.optInt("purchaseState", 1) != 4);
                int intValue = acknowedged ? 1 : 2;
                String skus = ArrayLists.joinToString(pPurchased.a(),
                                null, 63);
                JSONObject jsonObject = pPurchased.c;
                // The token is read from the token key, falling back to purchaseToken.
                String optString = jsonObject.optString("token", jsonObject.optString("purchaseToken"));

                if (optString == null) {
                    throw new IllegalArgumentException("Purchase token must be set");
                }

                ConsumeRequest params = new ConsumeRequest();
                params.purchaseToken = optString;

                // Consumes the checked purchase; the listener receives the result
                final PurchaseConsumeListener boldCall = new PurchaseConsumeListener(
                        fragment,
                        pPurchased
                );

                // A BillingConnection of another implementation fails this cast with
                // ClassCastException.
                BillingConnectionImpl client = (BillingConnectionImpl) this.billingClient;
                if (!client.isReady()) {
                    // When the client is not ready, the listener gets NOT_READY at once and no
                    // task is queued.
                    boldCall.onConsumeResponse(BillingStatuses.NOT_READY, params.purchaseToken);
                } else if (client.runAsync(new ConsumeTask(client, params, boldCall, 1), 30000L,
                        new ConsumeTimeoutTask(boldCall, params), client.callbackHandler()) == null) {
                    // A null from runAsync sends the client's current status to the listener
                    // straight away.
                    boldCall.onConsumeResponse(client.currentStatus(), params.purchaseToken);
                }

                // Produces, for example, 1:token= followed by the joined list from a().
                Msg = intValue + ":token=" + skus;
            } else {
                Msg = "billingResult.responseCode=" + billingResult.responseCode;
            }

            Log.d("PurchasedCkFragment", Msg);
        }

        public PurchasedBillingListener(PurchasedCheckFragment fragment,
                                         BillingConnection client) {
            this.fragment = fragment;
            this.billingClient = client;

        }

        @Override
        public final void onDisconnected() {
            Log.d("PurchasedCkFragment", "onBillingServiceDisconnected called!");

        }
}
