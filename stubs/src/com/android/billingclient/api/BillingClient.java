// Stand-in for the Google Play billing service, which this machine lacks. It answers unpaid:
// a purchase flow ends with USER_CANCELED and nothing is owned.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface ProductType {
        String INAPP = "inapp";
    }

    /** The catalogue: product id, name, description, price. */
    static final String[][] CATALOGUE = {
        {"map_storage_01", "Map storage 1", "Adds 1 map to your storage.", "¥120"},
        {"map_storage_03", "Map storage 3", "Adds 3 maps to your storage.", "¥300"},
        {"map_storage_10", "Map storage 10", "Adds 10 maps to your storage.", "¥800"},
        {"map_storage_50", "Map storage 50", "Adds 50 maps to your storage.", "¥3,000"},
    };

    /** Owned purchases. Always empty in the app; only test code fills it. */
    public static final List<Purchase> TEST_OWNED_PURCHASES = new ArrayList<>();

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Setup here always succeeds on a later main-loop turn, while Google Play's client binds
        // to the Play Store service and can report a failed setup.
        main.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "")));
    }

    /** Nothing is bound here, so there is nothing to release. */
    public void endConnection() {
    }

    /**
     * Details come only from CATALOGUE, unlike the library, which fetches them from Google Play.
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            for (String[] row : CATALOGUE) {
                if (row[0].equals(product.productId)) {
                    found.add(new ProductDetails(row[0], row[1], row[2], row[3]));
                }
            }
        }
        main.post(() -> responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), found));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult cancelled = new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled");
        if (listener != null) {
            main.post(() -> listener.onPurchasesUpdated(cancelled, null));
        }
        return cancelled;
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> owned = new ArrayList<>(TEST_OWNED_PURCHASES);
        main.post(() -> responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), owned));
    }

    /**
     * Consuming only removes the matching entry from TEST_OWNED_PURCHASES, where the library asks
     * Google Play to consume the purchase.
     */
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        for (Purchase purchase : TEST_OWNED_PURCHASES) {
            if (purchase.getPurchaseToken().equals(params.getPurchaseToken())) {
                TEST_OWNED_PURCHASES.remove(purchase);
                code = BillingResponseCode.OK;
                break;
            }
        }
        BillingResult result = new BillingResult(code, "");
        main.post(() -> responseListener.onConsumeResponse(result, params.getPurchaseToken()));
    }
}
