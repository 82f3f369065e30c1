/*
 * Builds the main menu screen by sizing five buttons' text from the shorter screen side, wiring
 * their click listeners, and then deciding whether the bt_map_edit button stays enabled. That
 * decision reads two JSON maps from one private preferences file: the saved map list and the
 * purchased storage items. It turns the purchases into a map capacity, writes that capacity back,
 * and disables editing once the map count has reached it. The options menu opens the settings
 * activity.
 */
package app.purchase

import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import jp.syvirix.gocheong.selfmademaps.GsonType
import jp.syvirix.gocheong.selfmademaps.R
import jp.syvirix.gocheong.selfmademaps.SettingsActivity
import kotlin.math.min

class MainFragment : Fragment() {
    companion object {
        private const val TAG : String = "MainFragment"
    }
    /**
     * Kept as a field, unlike the other buttons; it is assigned in onViewCreated, so reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var btPurchasedCk: Button;
    /**
     * storageNames and ticketCounts are parallel arrays: the product name at index i grants
     * ticketCounts[i] of capacity, so "map_storage_10" at index 2 adds 10. Both arrays must keep
     * the same order and length.
     */
    private val storageNames = arrayOf(
        "map_storage_01",
        "map_storage_03",
        "map_storage_10",
        "map_storage_50",
    )
    private val ticketCounts = arrayOf(
        1,
        3,
        10,
        50,
    )
    override fun onStart() {
        // The provider creates a PurchasesViewModel scoped to this fragment on the first call and
        // returns that same instance on later starts.
        super.onStart()
        // Get the ViewModel.
        val model = ViewModelProvider(this)[PurchasesViewModel::class.java]
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the settings item starts an activity, and SINGLE_TOP reuses a SettingsActivity
        // already on top instead of stacking another one. Every item is reported as handled by
        // returning true.
        if (item.itemId == R.id.menu_setting) {
            val i = Intent(context, SettingsActivity::class.java)
            i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            startActivity(i)
        }
        return true
    }
    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater){
        menuInflater.inflate(R.menu.menu_main, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Without this, onCreateOptionsMenu is not called and the menu_main items do not appear.
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.main_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // 画面サイズに合わせてデータを調整する
        val size = Point()
        val wm = context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getRealSize(size)
        val screenWidth: Int = size.x
        val screenHeight: Int = size.y
        // Using the shorter side keeps the text size the same in portrait and landscape.
        val minDimension = min(screenWidth, screenHeight)
        val density: Float = resources.displayMetrics.density
        // Dividing by density turns pixels into a density-independent value, which the textSize
        // setter applies in sp. For example, a 1080x2400 screen at density 2.75 gives 1080 / 16 /
        // 2.75 ≈ 24.5.
        val textSize: Float = minDimension.toFloat() / 16 / density

        // 地図一覧画面移動ボタン
        val btMapList = view.findViewById<Button>(R.id.bt_map_list)!!
        btMapList.textSize = textSize
        btMapList.setOnClickListener(MainScreenClickListener(this, 0))

        // 地図編集ボタン設定
        val btMapEdit = view.findViewById<Button>(R.id.bt_map_edit)!!
        btMapEdit.textSize = textSize
        btMapEdit.setOnClickListener(MainMenuClickListener(this, 0))

        // 購入商品一覧画面移動ボタン
        val btPurchases = view.findViewById<Button>(R.id.bt_purchases)!!
        btPurchases.textSize = textSize
        btPurchases.setOnClickListener(MainNavClickListener(this, 0))

        // 購入済み確認ボタン
        btPurchasedCk = view.findViewById<Button>(R.id.bt_purchasedCk)!!
        btPurchasedCk.textSize = textSize
        btPurchasedCk.setOnClickListener(MainScreenClickListener(this, 1))

        // バックアップ・復元ボタン
        val btBackup = view.findViewById<Button>(R.id.bt_backup)!!
        btBackup.textSize = textSize
        btBackup.setOnClickListener(MainMenuClickListener(this, 1))

        // 地図データが上限に達している場合は新規作成ボタンを無効にする
        var thisMapList: HashMap<String, String> = hashMapOf()
        thisMapList.clear()
        // Capacity starts at 1 before any purchases are added, so with no purchases one map is
        // allowed.
        var totalStorage: Int = 1
        if(context != null){
            val gsonT = GsonType()
            val load = requireContext().getSharedPreferences(getString(R.string.PREF_MAP_FILE), Context.MODE_PRIVATE)
            // A missing key returns null, and toString() turns that into the string "null". That
            // case is treated as an empty map list.
            val mapListDataStr = load.getString(getString(R.string.PREF_MAP_DATA), null).toString()
            if(mapListDataStr == "null"){
                thisMapList.clear()
            }else{
                thisMapList = gsonT.HashMapFromJson(mapListDataStr)
                Log.d(TAG, thisMapList.toString())
            }
            // Only the values of this map are matched against storageNames; its keys are not read.
            val purchasedStorageCKStr: String? = load.getString(getString(R.string.PREF_PURCHASED_STORAGES), null)
            var purchasedStorageCK : HashMap<String, String> = hashMapOf()
            if (purchasedStorageCKStr!=null){
                purchasedStorageCK = gsonT.HashMapFromJson(purchasedStorageCKStr)
                // 購入済み商品の数を容量数に変換して合計値を調べる
                for(item in purchasedStorageCK){
                    val i = storageNames.indexOf(item.value)
                    totalStorage += ticketCounts[i]
                }
            }
            // The capacity is saved under PREF_TICKET_COUNT every time the view is created, and
            // apply() writes it asynchronously.
            load.edit().putInt(getString(R.string.PREF_TICKET_COUNT),totalStorage).apply()
        }else{
            // With no context the capacity is 0, so the check below disables the edit button
            // whatever the map count.
            totalStorage = 0
        }
        // With a capacity of 14, a list of 14 or more maps disables the button, while 13 maps
        // leave it enabled.
        if(thisMapList.size >= totalStorage){
            btMapEdit.isEnabled = false
            btMapEdit.isClickable = false
        }
    }
}
