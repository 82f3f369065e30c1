package app.purchase;

import android.util.Log;

import java.util.ArrayList;

/**
 * The same flow as the history listener, but it reads the fragment's productIds. If the result
 * code is 0, each non-empty id becomes an "inapp" entry, and the params go to billingClient.b with
 * a PurchaseListener for the same fragment. Any other code is ignored, and a disconnect only logs.
 */
public final class PurchasesBillingListener implements g1.c_2 {
    public final PurchasesFragment fragment;
    public final g1.a_2 billingClient;

    public PurchasesBillingListener(PurchasesFragment fragment, g1.a_2 billingClient) {
        this.fragment = fragment;
        this.billingClient = billingClient;
    }

    @Override
    public final void b(g1.e_2 billingResult) {
        // Response code 0: billing setup succeeded
        if (billingResult.a == 0) {
            Log.d("PurchasesFragment", "onBillingSetupFinished called!");
            ArrayList<g1.j_2.b_2> skuList = new ArrayList<>();
            int length = fragment.productIds.length;
            for (int i = 0; i < length; i++) {
                String product = fragment.productIds[i];
                // Blank ids are dropped, so the query holds only real ids; if all are blank, it is
                // sent empty.
                if (!"".equals(product)) {
                    g1.j_2.b_2.a_2 productBuilder = g1.j_2.b_2.a();
                    productBuilder.a = product;
                    productBuilder.b = "inapp";
                    skuList.add(productBuilder.a());
                }
            }
            g1.j_2.a_2 paramsBuilder = g1.j_2.a();
            paramsBuilder.b(skuList);
            g1.j_2 params = paramsBuilder.a();
            billingClient.b(params, new PurchaseListener(fragment));
        }
    }

    @Override
    public final void a() {
        Log.d("PurchasesFragment", "onBillingServiceDisconnected called!");
    }
}
