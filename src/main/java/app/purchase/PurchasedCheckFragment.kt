/*
 * Shows the result of a purchase check as a list plus yes and no buttons. The list's first row
 * starts as a placeholder image with blank text. onViewCreated sizes the text and images from the
 * smaller real screen side and builds the adapter. It then opens a billing connection whose setup
 * listener receives this fragment. PurchaseListener.onPurchaseChecked replaces the placeholder row
 * with the purchase it found, reading storageIds, storageNames and pItemImages, and stores that
 * purchase in checkedPurchase. Those lateinit fields exist only after onViewCreated has run.
 */
package app.purchase

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.google.android.material.button.MaterialButton

import jp.syvirix.gocheong.selfmademaps.R

import kotlin.math.min

class PurchasedCheckFragment: Fragment() {
    companion object { const val DEFAULT_INDEX = 0 }
    @JvmField
    var checkedPurchase: Purchase? = null
    var screenSize = 0f
    /**
     * Product ids in the same order as storageImageResIds and pItemImages; an id's index picks its
     * image, so all three must be kept in step.
     */
    @JvmField
    val storageIds = arrayOf(
        "map_storage_01",
        "map_storage_03",
        "map_storage_10",
        "map_storage_50")

    val storageImageResIds = arrayOf(
        R.drawable.map_storage_01,
        R.drawable.map_storage_03,
        R.drawable.map_storage_10,
        R.drawable.map_storage_50)

    /**
     * Maps product ids to display titles; PurchaseListener looks titles up here, and an id with no
     * entry gets a null title.
     */
    var storageNames = linkedMapOf(
        "map_storage_00" to "Map storage 0")

    var pProductNames: MutableList<String> = ArrayList()
    /**
     * Scaled copies of storageImageResIds, one per index, filled in onViewCreated.
     */
    lateinit var pItemImages: MutableList<Bitmap>
    var pDescriptions: MutableList<String> = ArrayList()

    lateinit var tx_msg: TextView
    lateinit var bt_yes: MaterialButton
    lateinit var bt_no: MaterialButton
    /**
     * Set in onViewCreated; PurchaseListener checks that it is initialized before it touches the
     * adapter.
     */
    lateinit var pRecyclerView: RecyclerView
    /** Null until onViewCreated has found the list. */
    val recyclerView: RecyclerView? get() = if (::pRecyclerView.isInitialized) pRecyclerView else null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_purchased_ck, container, false)
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        val size = Point()
        (context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealSize(size)
        val dividend = 16
        val width = size.x
        val height = size.y
        val smallerLine = min(width, height)
        // Text size is one sixteenth of the smaller screen side in pixels, divided by density. For
        // example, 1080x2400 at density 3 gives 1080/16 = 67.5, then 22.5, which setTextSize takes
        // as sp.
        val texSize = smallerLine.toFloat()/dividend
        val sp = texSize / resources.displayMetrics.density
        screenSize = (width.toFloat().coerceAtMost(height.toFloat()))
        Log.d("PurchasedCkFragment", "toPurchase check pressed!")

        tx_msg = v.findViewById<TextView>(R.id.tx_msg)!!
        tx_msg.setTextSize(sp)

        pItemImages = ArrayList<Bitmap>()
        // Images are square, sized as the smaller side over four times density: 1080/(3*4) = 90
        // pixels for the example screen.
        var bitmapSize = screenSize / (resources.displayMetrics.density*4)
        for (i in storageImageResIds.indices) {
            val drawable = resources.getDrawable(storageImageResIds[i]) as BitmapDrawable
            val bitmap = drawable.bitmap
            val sizedBitmap = Bitmap.createScaledBitmap(bitmap, bitmapSize.toInt(), bitmapSize.toInt(), true)
            pItemImages.add(i, sizedBitmap)
        }
        val sampleImg = (resources.getDrawable(R.drawable.map_storage_00) as BitmapDrawable).bitmap
        // Two slots: a scaled placeholder for row 0 and a null trailing slot.
        val imageList = arrayOf<Bitmap?>(
                Bitmap.createScaledBitmap(sampleImg, bitmapSize.toInt(), bitmapSize.toInt(), true),
                null)

        var images: MutableList<Bitmap?> = mutableListOf(*imageList)
        var iTitles: MutableList<String?> = mutableListOf(" ", null)
        var iDescription: MutableList<String?> = mutableListOf(" ", null)


        val screenWidth = screenSize
        pRecyclerView = v.findViewById<RecyclerView>(R.id.purchased_ck_recycler_view)!!
        pRecyclerView.setHasFixedSize(true)
        pRecyclerView.layoutManager = LinearLayoutManager(context)

        // The last two arguments are derived the same way; for example, 1080/(3*32) = 11.25 and
        // 1080/(3*30) = 12 after toInt.
        pRecyclerView.adapter = PurchasedAdapter(
            images,
            iTitles,
            iDescription,
            (screenWidth / (resources.displayMetrics.density*32)),
            (screenWidth / (resources.displayMetrics.density*30) ).toInt() )

        bt_yes = v.findViewById<MaterialButton>(R.id.bt_yes)!!
        bt_yes.setTextSize(sp)
        bt_yes.setOnClickListener(MenuClickListener(this, 1))
        bt_no = v.findViewById<MaterialButton>(R.id.bt_no)!!
        bt_no.setTextSize(sp)
        bt_no.setOnClickListener(MainNavClickListener(this, 2))

        // Purchase updates go to the shared PurchasesUpdateListener.PURCHASED_CHECK; this fragment is
        // handed only to the setup listener passed to startConnection.
        val purchaseListener = PurchasesUpdateListener.PURCHASED_CHECK
        val billingClient = context?.let {
            BillingClient.newBuilder(it)
                .setListener(purchaseListener)
                .enablePendingPurchases()
                .build()
        }

        // With no context, no client is built and no check runs.
        if (billingClient != null) {
            val purchasedCkBillingSetupListener = PurchasedBillingSetupListener(this, billingClient)
            billingClient.startConnection(purchasedCkBillingSetupListener)
        }
    }

    override fun onDestroyView() {
        // Guards the getBackStackEntryAt(0) call, which needs at least one entry; with an empty
        // back stack nothing is popped.
        if (parentFragmentManager.backStackEntryCount > 0) {
            val backStackEntry: FragmentManager.BackStackEntry = parentFragmentManager.getBackStackEntryAt(0)
            // pop the back stack back to its first entry
            parentFragmentManager.popBackStack(backStackEntry.id, 0)
        }
        super.onDestroyView()

    }

}