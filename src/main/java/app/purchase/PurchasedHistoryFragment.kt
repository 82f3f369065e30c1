/*
 * Lists the storage purchases recorded in preferences, then opens a billing connection for this
 * screen. The PREF_PURCHASED_STORAGES value is a JSON map whose values are storage ids and whose
 * keys become each row's description. Each id picks its image through its position in storageIds.
 * All setup, including the recycler view and the billing client, happens only when that preference
 * exists; otherwise pRecyclerView and pItemImages stay uninitialized.
 */
package app.purchase

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.billingclient.api.BillingClient

import jp.syvirix.gocheong.selfmademaps.GsonType
import jp.syvirix.gocheong.selfmademaps.R

import kotlin.math.min

class PurchasedHistoryFragment: Fragment() {
    companion object { const val DEFAULT_INDEX = 0 }
    var screenSize = 0f
    /**
     * Parallel to storageImageResIds and pItemImages by index.
     */
    @JvmField
    val storageIds = arrayOf("map_storage_01", "map_storage_03", "map_storage_10", "map_storage_50")
    val storageImageResIds = arrayOf(R.drawable.map_storage_01, R.drawable.map_storage_03, R.drawable.map_storage_10, R.drawable.map_storage_50)
    lateinit var pItemImages: MutableList<Bitmap>
    var pProductNames: MutableList<String> = ArrayList()
    lateinit var pRecyclerView: RecyclerView
    /** Null until onViewCreated has found the list. */
    val recyclerView: RecyclerView? get() = if (::pRecyclerView.isInitialized) pRecyclerView else null
    /** The connection opened in onViewCreated, ended with the view. */
    private var billingClient: BillingClient? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_purchased_history, container, false)
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        val size = Point()
        (context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealSize(size)
        val dividend = 16
        val width = size.x
        val height = size.y
        val smallerLine = min(width, height)
        // Divides as integers before converting, so the fraction is dropped: 1080/16 gives 67, not
        // 67.5, then 67/3 ≈ 22.3 sp at density 3.
        val texSize = (smallerLine/dividend).toFloat()
        val sp = texSize / resources.displayMetrics.density
        screenSize = (width.toFloat().coerceAtMost(height.toFloat()))
        Log.d("PurchasedHistoryFragment", "toPurchase History pressed!")

        var gsonType = GsonType()
        val prefs: SharedPreferences = context!!.getSharedPreferences(getString(R.string.PREF_MAP_FILE), Context.MODE_PRIVATE)
        val jsonAddedStorages = prefs.getString(getString(R.string.PREF_PURCHASED_STORAGES), null)
        var addedStorages = HashMap<String, String>()
        // With no stored purchases the method ends here, and no list, adapter or billing client is
        // set up.
        if (jsonAddedStorages != null) {
            addedStorages = gsonType.HashMapFromJson(jsonAddedStorages)
            val storageSize = addedStorages.size

            pItemImages = ArrayList<Bitmap>()
            // Square images sized as the smaller side over four times density, for example
            // 1080/(3*4) = 90 pixels.
            var bitmapSize = screenSize / (resources.displayMetrics.density*4)
            for (i in storageImageResIds.indices) {
                val drawable = resources.getDrawable(storageImageResIds[i]) as BitmapDrawable
                val bitmap = drawable.bitmap
                val sizedBitmap = Bitmap.createScaledBitmap(bitmap, bitmapSize.toInt(), bitmapSize.toInt(), true)
                pItemImages.add(i, sizedBitmap)
            }


            val screenWidth = screenSize

            var images: MutableList<Bitmap?> = ArrayList<Bitmap?>()
            var iTitles: MutableList<String?> = ArrayList<String?>()
            var iDescription: MutableList<String?> = ArrayList<String?>()
            // i1 starts at -1 so that after the loop it holds the last row index. With no entries
            // it stays -1, and the null slot lands at 0.
            var i1 = -1
            // Same sizes as the check screen: 1080/(3*32) = 11.25, and 1080/(3*30) = 12 after
            // toInt.
            var bigLine = screenWidth / (resources.displayMetrics.density*32)
            var smallLine = screenWidth / (resources.displayMetrics.density*30)
            for ((key, value) in addedStorages) {
                i1++
                val i2 = storageIds.indexOf(value)
                images.add(i1, pItemImages[i2])
                // The row title is the storage id itself, and the description is the map key.
                iTitles.add(i1, value)
                iDescription.add(i1, key)
            }
            // Trailing null slot after the rows; for example, two entries fill 0 and 1 and the
            // null goes at 2.
            images.add(i1+1, null)
            iTitles.add(i1+1, null)
            iDescription.add(i1+1, null)

            pRecyclerView = v.findViewById<RecyclerView>(R.id.purchased_history_recycler_view)!!
            pRecyclerView.setHasFixedSize(true)
            pRecyclerView.layoutManager = LinearLayoutManager(context)

            pRecyclerView.adapter = PurchasedHistoryAdapter(
                images,
                iTitles,
                iDescription,
                bigLine,
                smallLine.toInt() )


            // Updates go to the shared BillingResultListener.KIND_ONE; this fragment is passed
            // only to the connection's setup listener.
            val purchaseHistoryListener = BillingResultListener.KIND_ONE
            val billingClient = context?.let {
                BillingClient.newBuilder(it)
                    .setListener(purchaseHistoryListener)
                    .enablePendingPurchases()
                    .build()
            }

            if (billingClient != null) {
                this.billingClient = billingClient
                val purchasedHistoryBillingListener = PurchasedHistoryBillingListener(this, billingClient)
                billingClient.startConnection(purchasedHistoryBillingListener)
            }
        }
    }

    override fun onDestroyView() {
        billingClient?.endConnection()
        super.onDestroyView()
    }

}