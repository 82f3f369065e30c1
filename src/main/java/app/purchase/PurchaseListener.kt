/*
 * Receives Play Billing callbacks for one fragment and copies the results into that fragment and
 * its list adapter. onProductDetailsResponse expects a PurchasesFragment. It fills the fragment's
 * name, description and price arrays and, once the fragment's recycler view exists, passes the
 * same arrays to its PurchasesAdapter and refreshes each product row. onPurchaseChecked expects a
 * PurchasedCheckFragment whose storage tables and scaled images were already built by its
 * onViewCreated. It turns the first returned purchase into one row followed by an empty trailing
 * slot. Passing a fragment of the other type makes the cast at the start of the callback throw
 * ClassCastException.
 */
package app.purchase

import android.app.Activity
import android.graphics.Bitmap
import android.util.Log

import androidx.fragment.app.Fragment

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase

import java.text.SimpleDateFormat
import java.util.Date

/**
 * Holds only the fragment; each callback casts it to the type it needs, so one instance serves one
 * kind of screen.
 */
class PurchaseListener(val fragment: Fragment): ProductDetailsResponseListener {
    override fun onProductDetailsResponse(
        billingResult: BillingResult,
        productDetailsList: MutableList<ProductDetails>
    ) {
        val purchasesFragment = fragment as PurchasesFragment
        Log.d("PurchasesFragment", "ProductDetailsResponseListener called!")
        // An empty product list leaves the fragment's arrays and the adapter untouched.
        if (productDetailsList.isNotEmpty()) {
            // Each array gets one slot more than there are products, and the last slot stays null;
            // for example, 3 products give arrays of length 4 with index 3 null.
            purchasesFragment.pProductNames = arrayOfNulls<String>(productDetailsList.size+1)
            purchasesFragment.pDescriptions = arrayOfNulls<String>(productDetailsList.size+1)
            purchasesFragment.pAmounts = arrayOfNulls<String>(productDetailsList.size+1)
            for (i in 0 until productDetailsList.size) {
                val productDetails = productDetailsList[i]
                val productName = productDetails.name
                val description = productDetails.description

                val priceOffer : ProductDetails.OneTimePurchaseOfferDetails? = productDetails.oneTimePurchaseOfferDetails
                // A product without a one-time offer gives null here, and toString on that null
                // stores the text "null" as the amount.
                val offer : String = priceOffer?.formattedPrice.toString()
                purchasesFragment.pProductNames[i] = productName
                purchasesFragment.pDescriptions[i] = description
                purchasesFragment.pAmounts[i] = offer
            }
            // the fragment's lateinit recyclerView only exists once its view has been created
            if (runCatching { purchasesFragment.recyclerView }.isSuccess) {
                val recyclerViewAdapter = purchasesFragment.recyclerView.adapter as PurchasesAdapter
                // The adapter receives the very same array objects the fragment holds, not copies.
                recyclerViewAdapter.names = purchasesFragment.pProductNames
                recyclerViewAdapter.descriptions = purchasesFragment.pDescriptions
                recyclerViewAdapter.amounts = purchasesFragment.pAmounts
                // Only the product rows are refreshed; the trailing null slot is not.
                for (i in 0 until productDetailsList.size) {
                    recyclerViewAdapter.notifyItemChanged(i)
                }
                Log.d("PurchasesFragment", "purchasesRecyclerViewAdapter get!")
            }
        }
    }
    fun onPurchaseChecked(
        billingResult: BillingResult,
        purchaseList: MutableList<Purchase>
    ) {
        val purchasedCkFragment = fragment as PurchasedCheckFragment
        val responseCode = billingResult.responseCode
        when (responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                // Only the first purchase in the list is shown; any further purchases are not
                // read.
                if (purchaseList.size > 0) {
                    // Two slots: the purchase row and a null trailing slot, matching the two-slot
                    // lists the fragment starts its adapter with.
                    var images: MutableList<Bitmap?> = mutableListOf(null, null)
                    var iTitles : MutableList<String?> = mutableListOf(null, null)
                    var iDescriptions: MutableList<String?> = mutableListOf(null, null)
                    val log = StringBuilder()
                    val purchaseNumber = 0
                    val pTime = Date()
                    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    log.append("purchaseCk=")
                    val purchase = purchaseList[purchaseNumber]
                    log.append(" num:" + purchaseNumber)
                    val pName = purchase.products as ArrayList<String>
                    // The title is looked up in the fragment's storageNames map by the first
                    // product id; an id with no entry gives a null title.
                    val p0 = purchasedCkFragment.storageNames[pName[0]]
                    log.append(" products:" + p0)
                    // purchaseTime is in epoch milliseconds, and it is formatted in the device's
                    // default time zone.
                    pTime.time = purchase.purchaseTime
                    val p1 = sdf.format(pTime)
                    log.append(" purchaseTime:" + p1)
                    val num = purchase.quantity
                    log.append(" quantity:" + num)
                    log.append("\n")
                    // The image is chosen by the id's position in storageIds, which runs parallel
                    // to pItemImages; for example, "map_storage_10" is index 2, so the third image
                    // is used. An unknown id keeps image 0.
                    val i = purchasedCkFragment.storageIds.indexOf(pName[0])
                    var b = purchasedCkFragment.pItemImages[purchaseNumber]
                    if(i >= 0) {
                        b = purchasedCkFragment.pItemImages[i]
                    }
                    images[0] = b
                    iTitles[0] = p0
                    iDescriptions[0] = p1
                    // Kept on the fragment so the found purchase outlives this callback.
                    purchasedCkFragment.checkedPurchase = purchase
                    Log.d("PurchasedCkFragment", log.toString())

                    // the fragment's lateinit pRecyclerView only exists once its view has been created
                    if (runCatching { purchasedCkFragment.pRecyclerView }.isSuccess) {
                        val recyclerViewAdapter = purchasedCkFragment.pRecyclerView.adapter as PurchasedAdapter
                        val itemCount = recyclerViewAdapter.itemCount
                        recyclerViewAdapter.bitmaps = images
                        recyclerViewAdapter.names = iTitles
                        recyclerViewAdapter.descriptions = iDescriptions
                        // Only row 0 changes; the null slot at index 1 is left as it is.
                        recyclerViewAdapter.notifyItemChanged(0)
                        purchasedCkFragment.pRecyclerView.setHasFixedSize(true)
                        Log.d("PurchasedCkFragment", "purchasedCkRecyclerViewAdapter get!")
                    }
                }
                else {
                    // no purchase found: handled on the UI thread
                    (purchasedCkFragment.context as Activity).runOnUiThread { purchasedCkFragment.tx_msg.text = "No purchased tickets." }
                }
            }
            else -> {
                // Any response code other than OK only reads the debug message; the fragment and
                // adapter stay unchanged.
                val debugMessage = billingResult.debugMessage
            }
        }
    }
}