// Stand-in for the Google Play billing service, which this machine lacks. It answers unpaid:
// a purchase flow ends with USER_CANCELED and nothing is owned.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
