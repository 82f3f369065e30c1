/*
 * Lists the in-app storage products in a RecyclerView and starts purchases through the Play
 * Billing library. onViewCreated scales each product image to the screen, builds the adapter with
 * an item-tap callback, opens one BillingClient connection handled by PurchasesBillingListener,
 * and reads whether a purchase confirmation alert is wanted. A tap runs eventHandler, which either
 * shows that alert on the UI thread or calls purchaseProduct directly. purchaseProduct opens a
 * second BillingClient, and once it connects, BillingSetupListener queries details for the chosen
 * product and passes them to ProductDetailsLaunchListener.
 */
package app.purchase

import alert.PurchaseAlertRunnable
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.QueryProductDetailsParams
import jp.syvirix.gocheong.selfmademaps.R
import kotlin.math.min

class PurchasesFragment : Fragment() {
    /**
     * productIds and itemImageRes are parallel: the row at position i shows image itemImageRes[i],
     * and a tap there buys productIds[i].
     */
    @JvmField val productIds = arrayOf(
        "map_storage_01",
        "map_storage_03",
        "map_storage_10",
        "map_storage_50",
    )
    private val itemImageRes = arrayOf(
        R.drawable.map_storage_01,
        R.drawable.map_storage_03,
        R.drawable.map_storage_10,
        R.drawable.map_storage_50,
    )
    private lateinit var pItemImages: Array<Bitmap?>
    lateinit var pProductNames: Array<String?>
    lateinit var pAmounts: Array<String?>
    lateinit var pDescriptions: Array<String?>
    lateinit var pRecyclerView: RecyclerView
    /** Throws until onViewCreated has found the list. */
    val recyclerView get() = pRecyclerView
    private var density = 0f
    private var minDimension = 0f
    /**
     * This stays true until onViewCreated reads the setting, and it also stays true when that
     * preference is absent.
     */
    @JvmField var purchasesAlert: Boolean = true
    companion object {
        const val initialIndex: Int = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Log.d("PurchasesFragment", "onCreate Called!")
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Log.d("PurchasesFragment", "onCreateView Called!")
        return inflater.inflate(R.layout.fragment_purchases, container, false)
    }

    /**
     * Receives the tapped row index from the adapter and uses it directly as an index into
     * productIds, so it must lie in 0..3.
     */
    private val eventHandler: (Int) -> Unit = { itemIndex ->
        Log.d("PurchasesFragment", "Event!! "+itemIndex)
        val pID = productIds.getOrElse(itemIndex) { "" }
        if(pID != ""){
            // When the alert is on, the purchase is left to PurchaseAlertRunnable, which gets this
            // fragment and the id. The cast requires the fragment to be attached to an Activity.
            if(purchasesAlert){
                // 購入確認アラートをUIスレッドで表示する
                (context as Activity).runOnUiThread(PurchaseAlertRunnable(this, pID))
            }else{
                purchaseProduct(pID)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // 画面サイズに合わせてデータを調整する
        val size = Point()
        val wm = context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getRealSize(size)
        val screenWidth: Int = size.x
        val screenHeight: Int = size.y
        density = resources.displayMetrics.density
        minDimension = min(screenWidth, screenHeight).toFloat()
        // Billing Clientの設定
        val priceChangeConfirmationListener = PurchasesUpdateListener.PURCHASES
        // This client's update listener is PurchasesUpdateListener.PURCHASES. A client is
        // built only when a context exists, and its setup result goes to PurchasesBillingListener
        // with this fragment and client.
        val billingClient = context?.let {
            BillingClient.newBuilder(
                it
            ).setListener(priceChangeConfirmationListener).enablePendingPurchases().build()
        }
        billingClient?.startConnection(PurchasesBillingListener(this, billingClient!!));

        // 空の商品リストを作成する
        pItemImages = arrayOfNulls(itemImageRes.size + 1)

        // set item images
        val credImgSize: Float = minDimension / (3.5f * density)
        for (i in itemImageRes.indices) {
            val img = resources.getDrawable(itemImageRes[i])
            // Each drawable must be a BitmapDrawable, or this cast throws ClassCastException.
            val bmp: Bitmap = (img as BitmapDrawable).bitmap
            pItemImages[i] = Bitmap.createScaledBitmap(
                bmp,
                credImgSize.toInt(),
                credImgSize.toInt(),
                true
            )
        }
        // Titles, prices and descriptions are sized like the image array and are handed to the
        // adapter with every entry null.
        val titles =
            arrayOfNulls<String>(productIds.size+1)
        val prices =
            arrayOfNulls<String>(productIds.size+1)
        val descriptions =
            arrayOfNulls<String>(productIds.size+1)

        // For example, at 1080 px and density 2.75, actionWidth is 1080 / 88 ≈ 12.27 and
        // actionHeight is 1080 / 82.5 ≈ 13.09, truncated to 13 when passed on.
        val dx = 32 * density
        val dy = 30 * density
        val actionWidth: Float = minDimension / dx
        val actionHeight: Float = minDimension / dy
        pRecyclerView = view.findViewById<RecyclerView>(R.id.purchases_recycler_view)!!
        // This tells RecyclerView that changes to the adapter's contents do not change the view's
        // own size, so it can skip remeasuring itself.
        pRecyclerView.setHasFixedSize(true)

        val lm: RecyclerView.LayoutManager
        lm = LinearLayoutManager(context)
        //Setting the layoutManager
        pRecyclerView.setLayoutManager(lm)
        val purchasesAdapter = PurchasesAdapter(pItemImages, titles, prices, descriptions, eventHandler, actionWidth, actionHeight.toInt())
        pRecyclerView.setAdapter(purchasesAdapter)
        val pButton : Button = view.findViewById<Button>(R.id.button_purchasesHistory)!!
        // This uses the same text-size formula as the main screen buttons.
        pButton.textSize = minDimension / (16 * density)
        pButton.setOnClickListener(MenuClickListener(this, 2))

        // 購入確認アラートが有効化のチェック
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        // The default of true means the confirmation alert is shown unless the setting has been
        // turned off.
        purchasesAlert = preferences.getBoolean(
            getString(R.string.PREF_SETTINGS_PURCHASES_ALERT),
            true
        )
        Log.d("PurchasesFragment", "onViewCreated Called!")
    }

    fun purchaseProduct(pID: String){
        // Each call builds a fresh client whose purchase listener is the shared
        // PurchasesUpdateListener.PURCHASES, then connects it. Nothing happens when the fragment has no context.
        val purchasesUpdateListener = PurchasesUpdateListener.PURCHASES
        val billingClient = context?.let {
            BillingClient.newBuilder(
                it
            ).setListener(purchasesUpdateListener).enablePendingPurchases().build()
        }
        billingClient?.startConnection(BillingSetupListener(pID, billingClient!!, this))
    }

    /**
     * Carries the product id, client and fragment from purchaseProduct into the asynchronous setup
     * callback.
     */
    class BillingSetupListener(productId: String, billingClient: BillingClient, fragment: PurchasesFragment): BillingClientStateListener {
        val productId = productId
        val billingClient = billingClient
        val fragment = fragment

        override fun onBillingSetupFinished(billingResult: BillingResult) {
            // Only an OK response continues the purchase; any other response code ends the attempt
            // without a message.
            if(billingResult.responseCode == BillingClient.BillingResponseCode.OK){
                Log.d("PurchasesFragment","onBillingSetupFinished called!")
                // ProductDetails要求パラメータを作成する
                val productList = ArrayList<QueryProductDetailsParams.Product>()
                // A single INAPP product is queried, and the result goes to
                // ProductDetailsLaunchListener together with the fragment and client.
                val productParam = QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType(BillingClient.ProductType.INAPP).build()
                productList.add(productParam)
                val productsDetailsParam = QueryProductDetailsParams.newBuilder()
                    .setProductList(productList)
                    .build()
                billingClient.queryProductDetailsAsync(
                    productsDetailsParam, ProductDetailsLaunchListener(fragment, billingClient)
                )
            }
        }
        /**
         * This only logs; no reconnection is attempted here.
         */
        override fun onBillingServiceDisconnected() {
            // Googleサービス切断時のログ
            Log.d("PurchasesFragment","onBillingServiceDisconnected called!")
        }
    }
}