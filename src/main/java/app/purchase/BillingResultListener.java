/*
 * Implements g1.i_2 for billing results with two shared instances, KIND_ZERO and KIND_ONE. Each
 * instance's kind picks a branch tied to PurchasedCheckFragment or PurchasedHistoryFragment.
 */
package app.purchase;

public final class BillingResultListener implements g1.i_2 {

    public static final BillingResultListener KIND_ZERO = new BillingResultListener(0);

    public static final BillingResultListener KIND_ONE = new BillingResultListener(1);

    public final int kind;

    public BillingResultListener(int kind) {
        this.kind = kind;
    }

    // Both variants only check the billing result and otherwise ignore it.
    @Override
    public final void a(g1.e_2 result) {
        // Kind 0 takes the first branch, and every other value, not only 1, falls into default.
        switch(kind) {
            case 0: {
                int i = PurchasedCheckFragment.DEFAULT_INDEX;
                g1.v_2.g(result, "billingResult");
                break;
            }
            default: {
                int i = PurchasedHistoryFragment.DEFAULT_INDEX;
                g1.v_2.g(result, "billingResult");
                break;
            }
        }
    }
}
