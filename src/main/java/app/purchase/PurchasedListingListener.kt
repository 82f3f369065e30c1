/*
 * Fills purchase screens with product data once a product details query answers, and mode picks
 * the screen. Mode 0 stores names, descriptions and an id-to-name map on the purchased check
 * fragment. It then opens a new BillingClient connection whose PurchasesListingResponseListener
 * carries on with that fragment. Other modes store names on the history fragment and read the
 * purchase map that savePurchase writes to shared preferences. Each entry of that map becomes a
 * name and purchase-time row for the history adapter.
 */
package app.purchase

import android.content.Context
import android.util.Log
import androidx.fragment.app.Fragment
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import jp.syvirix.gocheong.selfmademaps.GsonType
import jp.syvirix.gocheong.selfmademaps.R

/**
 * mode decides both the branch and the fragment class that is expected, and a fragment of the
 * other class throws ClassCastException at the cast.
 */
class PurchasedListingListener(val fragment: Fragment, val mode: Int) : ProductDetailsResponseListener {

    override fun onProductDetailsResponse(billingResult: BillingResult, list: MutableList<ProductDetails>) {
        // Mode 0 serves the purchased check screen, any other mode the purchase history
        when(mode) {
            0 -> {
                val purchasesFragment = fragment as PurchasedCheckFragment
                Log.d("PurchasedCkFragment", "ProductDetailsResponseListener called!")
                if (list.isNotEmpty()) {
                    // The lists are replaced rather than appended to, so a repeated response
                    // rebuilds them, and index i follows the order of the returned list.
                    purchasesFragment.pProductNames = ArrayList()
                    purchasesFragment.pDescriptions = ArrayList()
                    for (i in list.indices) {
                        val productDetails = list[i]
                        val name = productDetails.name
                        val description = productDetails.description
                        val itemId = productDetails.productId // productId
                        purchasesFragment.pProductNames.add(i, name)
                        purchasesFragment.pDescriptions.add(i, description)
                        // If product ids repeat, the last name seen is kept.
                        purchasesFragment.storageNames[itemId] = name
                    }



                    // A null recycler view means the screen is not ready, so no purchase listing
                    // is started.
                    if (purchasesFragment.recyclerView != null) {
                        Log.d("PurchasedCkFragment", "toPurchasedCk pressed!")
                        val listener = BillingResultListener.KIND_ZERO
                        val context = purchasesFragment.context
                        // A new client is built for each response. A null context means the
                        // fragment is detached, so no client is built and the listing step is
                        // skipped.
                        val billingClient: BillingClient? = if (context != null) {
                            BillingClient.newBuilder(context)
                                .setListener(listener)
                                .enablePendingPurchases()
                                .build()
                        } else {
                            null
                        }
                        if (billingClient != null) {
                            // startConnection returns at once, and the listener is given this
                            // client so it can query purchases after the connection is made.
                            billingClient.startConnection(PurchaseQueryBillingListener(billingClient, purchasesFragment))
                        }
                        Log.d("PurchasedCkFragment", "purchasesRecyclerViewAdapter get!")
                    }
                }
            }
            else -> {
                val purchasedHistoryFragment = fragment as PurchasedHistoryFragment
                Log.d("PurchasedHistoryFragment", "ProductDetailsResponseListener called!")
                if (list.isNotEmpty()) {
                    // Only names are rebuilt here. Their positions must line up with the
                    // fragment's storageIds, because the lookup below turns a stored id into a
                    // name through that index.
                    purchasedHistoryFragment.pProductNames = ArrayList()

                    for (i in list.indices) {
                        val productDetails = list[i]
                        val name = productDetails.name
                        val description = productDetails.description
                        val itemId = productDetails.productId
                        purchasedHistoryFragment.pProductNames.add(i, name)
                    }


                    if (purchasedHistoryFragment.recyclerView != null) {
                        // PURCHASED HISTORY
                        val type = GsonType()
                        val viewContext: Context = purchasedHistoryFragment.context!!
                        val sharedPref = viewContext.getSharedPreferences(
                            purchasedHistoryFragment.getString(R.string.PREF_MAP_FILE),
                            Context.MODE_PRIVATE
                        )
                        val mapJson = sharedPref.getString(
                            purchasedHistoryFragment.getString(R.string.PREF_PURCHASED_STORAGES),
                            null
                        )

                        var storageIds = HashMap<String, String>()
                        // Without stored JSON nothing was ever saved, so the adapter keeps its
                        // current rows.
                        if (mapJson != null) {
                            storageIds = type.HashMapFromJson(mapJson)


                            val size = storageIds.size
                            val pNames = ArrayList<String?>()
                            val pDescriptions = ArrayList<String?>()
                            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                            val cTime = Date()


                            var i = -1;
                            // Each entry has a formatted purchase time as its key and a product id
                            // as its value. Rows follow the map's iteration order, not purchase
                            // order.
                            for ((key, value) in storageIds) {
                                i++

                                val releaseId = purchasedHistoryFragment.storageIds.indexOf(value)
                                pNames.add(i, purchasedHistoryFragment.pProductNames[releaseId])
                                pDescriptions.add(i, key)
                            }
                            // A trailing null is added to both lists. For example, two stored
                            // entries leave i at 1, so rows 0 and 1 are filled and null goes at
                            // index 2, giving three elements.
                            pNames.add(i+1, null)
                            pDescriptions.add(i+1, null);


                            Log.d("PurchasedHistoryFragment", "purchaseHistory=")
                            if (purchasedHistoryFragment.recyclerView != null) {
                                val purchasedHistoryRecyclerViewAdapter: PurchasedHistoryAdapter =
                                    purchasedHistoryFragment.pRecyclerView.getAdapter() as PurchasedHistoryAdapter
                                val itemCount = purchasedHistoryRecyclerViewAdapter.getItemCount()
                                purchasedHistoryRecyclerViewAdapter.setNames(pNames)
                                purchasedHistoryRecyclerViewAdapter.setDescriptions(pDescriptions)
                                // The rows already exist, so changes are signalled only for positions
                                // 0 to size-1 and the trailing null row gets no notification. For
                                // example, a size of 2 notifies positions 0 and 1.
                                for (j in 0 until size) {
                                    purchasedHistoryRecyclerViewAdapter.notifyItemChanged(j)
                                }
                                Log.d("PurchasedHistoryFragment", "purchasedHistoryRecyclerViewAdapter get!")
                            }
                        } else {
                            Log.d("PurchasedHistoryFragment", "Purchase History is nothing")
                        }

                        Log.d("PurchasedHistoryFragment", "purchasesRecyclerViewAdapter get!")
                    }
                }
            }
        }
    }
}