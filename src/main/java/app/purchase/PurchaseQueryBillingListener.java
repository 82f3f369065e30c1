/*
 * After billing setup succeeds with code 0, it queries the user's in-app purchases and reports the
 * outcome to a PurchaseListener built for the fragment. When the client is not ready or the query
 * cannot be submitted, it calls the listener at once with a fallback result. This means the
 * fragment still gets a callback on those paths.
 */
package app.purchase;

import android.text.TextUtils;
import android.util.Log;

public final class PurchaseQueryBillingListener implements g1.c_2 {

    public final g1.a_2 billingClient;
    public final PurchasedCheckFragment purchasedFragment;

    public PurchaseQueryBillingListener(
        g1.a_2 billingClient,
        PurchasedCheckFragment purchasedFragment
    ) {
        this.billingClient = billingClient;
        this.purchasedFragment = purchasedFragment;
    }

    @Override
    public void b(g1.e_2 billingResult) {
        if (billingResult.a == 0) {
            Log.d("PurchasedCkFragment", "onBillingSetupFinished called!");
            g1.a_2 billingClient = this.billingClient;
            if (billingClient != null) {
                PurchaseListener purchaseListener = new PurchaseListener(purchasedFragment);
                g1.e_2 result;
                g1.b_2 billingClientImpl = (g1.b_2) billingClient;
                // Each of the three fallback branches picks a result to report; only a successful
                // submission returns without reporting here.
                if (!billingClientImpl.d()) {
                    result = g1.u_2.h;
                } else if (TextUtils.isEmpty("inapp")) {
                    x1.i_2.f("BillingClient", "Please provide a valid product type.");
                    result = g1.u_2.d;
                } else if (billingClientImpl.h(new g1.p_2(billingClientImpl, "inapp", purchaseListener, 0), 30000L, new g1.m_2(purchaseListener), billingClientImpl.e()) == null) {
                    result = billingClientImpl.g();
                } else {
                    return;
                }
                x1.q_2 resultWrapper = x1.s_2.d_3;
                // Reached only on the fallback paths, so the listener hears of the failure right
                // away.
                purchaseListener.b(result, x1.b_2.g);
            }
        }
    }

    @Override
    public void a() {
        Log.d("PurchasedCkFragment", "onBillingServiceDisconnected called!");
    }
}
