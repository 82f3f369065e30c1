/*
 * Runs two steps of a Google Play Billing purchase through one listener object, which casts its
 * fragment and payload differently in each step. When product details arrive, the first product is
 * wrapped in billing flow parameters. The purchase screen is then launched on the fragment's
 * activity, with the BillingClient passed as payload. After a purchase result, savePurchase
 * returns the check screen to its top view and adds a record to a JSON map kept in shared
 * preferences. Each record is keyed by the formatted purchase time and holds the product id as its
 * value.
 */
package app.purchase

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.fragment.app.Fragment
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import jp.syvirix.gocheong.selfmademaps.GsonType
import jp.syvirix.gocheong.selfmademaps.R

/**
 * fragment and payload are untyped. The details callback needs a PurchasesFragment with a
 * BillingClient, while savePurchase needs a PurchasedCheckFragment with a Purchase. Any other
 * pairing throws ClassCastException at the cast.
 */
class ProductDetailsLaunchListener(val fragment: Fragment, val payload: Any) : ProductDetailsResponseListener {

    override fun onProductDetailsResponse(
        billingResult: BillingResult,
        productDetailsList: MutableList<ProductDetails>
    ) {
        val purchasesFragment = fragment as PurchasesFragment
        val billingClient = payload as BillingClient
        Log.d("PurchasesFragment", "ProductDetailsResponseListener called!")
        // An empty result launches nothing and reports nothing to the user.
        if (productDetailsList.isNotEmpty()) {
            // Only the first product is launched for purchase
            val productDetails = productDetailsList[0]
            val activity = purchasesFragment.activity
            val name = productDetails.name
            val description = productDetails.description
            val offerDetails = productDetails.oneTimePurchaseOfferDetails
            val productDetailsParamsList = listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails)
                    .build()
            )
            val params = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build()
            // A detached fragment has no activity, and in that case the billing flow is skipped.
            if (activity != null) {
                val launchResult = billingClient.launchBillingFlow(activity, params)
                val debugMessage = launchResult.debugMessage
            }
        }
    }

    /**
     * Acts only on an OK response code, so any other code leaves both storage and the screen
     * unchanged.
     */
    fun savePurchase(pResult: BillingResult, pToken: String) {
        val purchasesFragment = fragment as PurchasedCheckFragment
        val activityForPurchases = payload as Purchase
        when (pResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                val mainActivity: Activity = purchasesFragment.context as Activity
                // runOnUiThread runs backToTop at once if already on the UI thread, and queues it
                // otherwise.
                mainActivity.runOnUiThread { MainNavClickListener(purchasesFragment, 2).onClick(purchasesFragment.requireView()) }
                // PURCHASES
                val type = GsonType()
                val currentDateTime = Date()
                // The pattern uses the device's default locale and time zone, so keys are local
                // wall-clock times to one-second resolution.
                val df: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                // Requires the purchase to list at least one product, and only the first id is
                // recorded.
                val purchasedToken = activityForPurchases.products[0]
                // The Date is moved to the purchase time in epoch milliseconds, so the key shows
                // when the purchase was made rather than when it was saved.
                currentDateTime.time = activityForPurchases.purchaseTime
                val purchasedTimeDateTime = df.format(currentDateTime)
                val sharedPref = purchasesFragment.context!!.getSharedPreferences(
                    purchasesFragment.getString(R.string.PREF_MAP_FILE),
                    Context.MODE_PRIVATE
                )
                val mapJson = sharedPref.getString(
                    purchasesFragment.getString(R.string.PREF_PURCHASED_STORAGES), null
                )

                // If no JSON has been stored yet, the history starts as an empty map.
                var storageIds = HashMap<String, String>()
                if (mapJson != null) {
                    storageIds =
                        type.HashMapFromJson(mapJson)
                }

                // Keys are formatted times, so two purchases in the same second share one entry
                // and the later one overwrites it. For example, a map holding one earlier purchase
                // has two entries after this line.
                storageIds[purchasedTimeDateTime] = purchasedToken
                val historyJson =
                    type.HashMapToJson(storageIds)
                // apply writes to disk asynchronously, but the in-memory preference is updated at
                // once, so a read right after this sees the new JSON.
                sharedPref.edit().putString(
                    purchasesFragment.getString(R.string.PREF_PURCHASED_STORAGES),
                    historyJson
                ).apply()
            }
        }
    }
}