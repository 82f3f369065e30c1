/*
 * Shows a map image picked by the user as tiles in an ImageFreeShowerView, places pins A and B
 * from a per-map record, and moves pin P to the device's latest location fix. The map is loaded
 * only when a fragment result arrives under REQUEST_KEY1; that result sets mapUri and nickName,
 * which syncNorthDirection and saveLastWriteTime later use to find the saved record. Calls must
 * come in lifecycle order: onCreateView fills binding, and onViewCreated needs it. onViewCreated
 * also sets up the location client and callback. Location updates are registered there when fine
 * location is granted, and onPause unregisters them.
 */
package app.purchase

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.WindowDecorActionBar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.Objects

import kotlin.math.max
import kotlin.math.min

import app.mapui.FileChooserClickListener
import jp.syvirix.gocheong.selfmademaps.GsonType
import jp.syvirix.gocheong.selfmademaps.ImageFreeShowerView
import jp.syvirix.gocheong.selfmademaps.R
import results.FragmentResults
import tiles.ImageTiles
import ui.overlay.MapViewHolder

/**
 * Keeps the map view, the scaled bitmaps and the last location fix as fields, so the result
 * handler, the location callback and the north-direction methods can share them.
 */
class MapFragment : Fragment() {
    /**
     * Looked up again each time a map result arrives; it is the same view ID that binding holds,
     * and it stays null until the first result.
     */
    @JvmField var mapView: ImageFreeShowerView? = null
    private var northArrowBitmap: Bitmap? = null
    private var pinBitmap: Bitmap? = null
    private val pinImage = ArrayList<String>()
    @JvmField val handler = Handler()
    /**
     * Filled from a string template, so a missing bundle entry becomes the text "null", and the
     * bundled drawable is then shown.
     */
    private var mapUri = ""
    /**
     * The key of this map's CSV record in the map preferences file, and of its timestamp entries.
     */
    @JvmField var nickName = ""
    val logTag = "MapFragment"
    /**
     * Both coordinates stay 0.0 until the first fix with at least one element arrives, and they
     * keep the last values when a result is empty.
     */
    private var latitude = 0.0
    private var longitude = 0.0
    /** The last position as MapGestureListener hands it to the point dialogs. */
    val pointData get() = longitude
    val mapData get() = latitude
    @JvmField var showGuide = true
    /**
     * Image coordinates of the last long press or tap on the map, set by MapGestureListener before
     * its dialog opens.
     */
    @JvmField var pointX = 0f
    @JvmField var pointY = 0f
    /** MapGestureListener's names for pointX/pointY and for the map's pref key (nickName). */
    var xInBlock by this::pointX
    var yInBlock by this::pointY
    val prefKey get() = nickName
    /**
     * Starts at 1 and is replaced by the bitmap size once a map result loads; the default position
     * of pin B and the default-state check compare against these values.
     */
    @JvmField var mapWidth = 1
    @JvmField var mapHeight = 1

    /**
     * Assigned only in onViewCreated, so onPause throws if the view was never created.
     */
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    private lateinit var locationRequest: LocationRequest
    private lateinit var locationCallback: LocationUpdateCallback
    /**
     * Must match the request code used when starting the picker, or onActivityResult ignores the
     * result.
     */
    @JvmField val requestCodePick = 1001 // 任意の値

    //********************************************************************************
    // Handleによるフルスクリーン化
    //********************************************************************************
    @JvmField val hideBarsRunnable = Runnable { hideSystemBars() }
    @JvmField val hideUiTask: Runnable = Runnable {}
    /**
     * Set to true both in onViewCreated and in hideSystemBars.
     */
    @JvmField
    var isViewReady = false
    /**
     * Cleared in onDestroy, later than binding, so it can outlive the view for a short time.
     */
    var displayView: ImageFreeShowerView? = null
    /**
     * Set in onCreateView and cleared in onDestroyView; the !! in onViewCreated depends on this
     * order.
     */
    private var binding: MapViewHolder? = null

    /*******************************************************************************************
     * onActivityResult
     *******************************************************************************************/
    @Suppress("deprecation")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only the picker's request code is handled. A null intent pops the back stack and persists
        // nothing.
        if (requestCode != requestCodePick) return
        if (data == null) {
            fragmentManager?.popBackStack()
            return
        }
        val uri = data.data
        // Masks the returned flags down to the read-grant bit, so takeFlags is either that bit or
        // 0.
        val takeFlags = data.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION

        Log.d(logTag, "takeFlags=$takeFlags")
        // The grant is persisted only when a URI came back and the read bit was granted; otherwise
        // takeFlags is 0 and the step is skipped.
        if (uri != null && takeFlags > 0) {
            context?.contentResolver?.takePersistableUriPermission(uri, takeFlags)
        }
    }

    /**
     * Inflates the layout and wraps its root and main image view in a MapViewHolder, which
     * onViewCreated reads next.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_map, container, false)

        // BindingHolderを使ってViewを取得
        val imageView = view.findViewById<ImageFreeShowerView>(R.id.imageFreeShowerView_main)
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.imageFreeShowerView_main)}")

        // The layout root must be a FrameLayout, or this cast throws ClassCastException.
        val layout = view as FrameLayout
        binding = MapViewHolder(layout, imageView)
        return layout
    }

    /**
     * Drops the view reference at fragment destruction, after onDestroyView has already cleared
     * binding.
     */
    override fun onDestroy() {
        super.onDestroy()
        displayView = null
    }

    /**
     * Clears the holder so the inflated layout is not kept after the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Undoes onResume's window flag, stops location updates, then resets system UI and hides the
     * bars again.
     */
    override fun onPause() {
        super.onPause()

        // Pairs with the addFlags call in onResume, so the flag is set only while the fragment is
        // resumed.
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)

        // 位置更新停止
        fusedLocationClient.removeLocationUpdates(locationCallback)

        // The decor view's UI flags are reset before hideSystemBars sets the flags on the map
        // view.
        @Suppress("DEPRECATION")
        activity?.window?.decorView?.systemUiVisibility = 0

        hideSystemBars()
    }

    /**
     * Restores the no-limits window flag and schedules layoutRunnable once.
     */
    override fun onResume() {
        super.onResume()

        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)

        // Removing any pending copy first means fast pause/resume cycles leave only one queued
        // run, 100 ms later.
        handler.removeCallbacks(layoutRunnable)
        handler.postDelayed(layoutRunnable, 100)
    }

    /**
     * Wires the map click listener, listens for the chosen-map result, and starts location updates
     * when fine location is granted.
     */
    @Suppress("SetTextI18n")
    @SuppressLint("MissingPermission")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        isViewReady = true

        // Needs binding from onCreateView; the !! throws if onCreateView did not run first.
        displayView = binding!!.imageView

        displayView?.setOnClickListener(MainNavClickListener(this, 1))

        /* 選択した地図情報 */
        val requestKey1 = getString(R.string.REQUEST_KEY1)
        // The lambda runs each time a result is delivered, so every new result reloads tiles,
        // pins, preferences and timestamps.
        FragmentResults.listen(this, requestKey1) { _, bundle ->
            this.mapUri = "${bundle.getString(getString(R.string.KEY_MAP_URI))}"
            this.nickName = "${bundle.getString(getString(R.string.KEY_MAP_NICK_NAME))}"

            val context = context ?: return@listen

            // Looked up from the captured view rather than binding, so it works even after binding
            // is cleared.
            this.mapView = view.findViewById(R.id.imageFreeShowerView_main)

            // 表示する画像を求める
            val bitmap = when (this.mapUri) {
                "null" -> BitmapFactory.decodeResource(resources, R.drawable.p110f_100_180)
                else -> {
                    var bitmap: Bitmap? = null
                    // takePersistableUriPermission throws SecurityException when no persistable
                    // grant exists; the catch leaves bitmap null, and that leads to the lost-right
                    // dialog.
                    val uri = Uri.parse(this.mapUri)
                    try {
                        context.contentResolver.takePersistableUriPermission(
                            uri, Intent.FLAG_GRANT_READ_URI_PERMISSION
                        )
                        // 端末に保存した画像の取得
                        bitmap = MediaStore.Images.Media.getBitmap(context.contentResolver, uri)
                    } catch (e: Exception) {
                        // 端末に保存した画像が見つからない
                        Log.d(logTag, e.toString())
                    }
                    bitmap
                }
            }

            // A null bitmap means the image could not be read, so a dialog is shown and no tiles
            // are set.
            when (bitmap) {
                null -> {
                    val dialogLostRight = getString(R.string.DIALOG_LOST_THE_RIGHT)
                    val builder = AlertDialog.Builder(context)
                    builder.setMessage(dialogLostRight)
                    builder.setPositiveButton("OK", FileChooserClickListener(this@MapFragment, 2))
                    val dialog = builder.show()
                    // Uses the real display size, which includes system bars, so sizes follow the
                    // physical screen.
                    val size = Point().also { p ->
                        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealSize(
                            p
                        )
                    }
                    // For example, a 2400 x 1080 screen gives 2400 / 80 = 30.
                    val textSize = max(size.x, size.y).toFloat() / 80// TODO 文字サイズ調整値

                    dialog.findViewById<TextView>(android.R.id.message)!!.setTextSize(textSize)
                }

                else -> {
                    // 画像をもとにタイルの準備
                    val imageTiles = ImageTiles.fromBitmap(bitmap)

                    // タイルをShower Viewへ渡す
                    this.mapView?.setBitmapList(imageTiles)
                    this.mapView?.setMapFragment(this@MapFragment)

                    val size = Point().also { p ->
                        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealSize(
                            p
                        )
                    }
                    val displayWidth = size.x
                    val displayHeight = size.y
                    // One twentieth of the longer side; a 2400 x 1080 screen gives 120 px, the
                    // target width for the arrow and pins.
                    val smallBoxSize = max(displayWidth, displayHeight).toFloat() / 20

                    // 画像サイズ
                    this.mapWidth = bitmap.width * 1
                    // The pixel size of the source bitmap, used as pin B's default position and in
                    // the default-state check.
                    this.mapHeight = bitmap.height * 1

                    // A/B点の経度緯度と画像サイズ取得
                    val prefMap: SharedPreferences =
                        requireContext().getSharedPreferences(getString(R.string.PREF_MAP_FILE), Context.MODE_PRIVATE)
                    // The record is one comma-separated string stored under the map's nickname.
                    val nowMapCsv = prefMap.getString(this.nickName, null)
                    val nowMap =
                        if (nowMapCsv != null) nowMapCsv.split(",") else null

                    // デフォルト値
                    var pxXa = 0
                    var pxYa = 0
                    var lonA = -180.0
                    var latA = 90.0
                    var pxXb = this.mapWidth
                    var pxYb = this.mapHeight
                    var lonB = 180.0
                    var latB = -90.0
                    var pxXp = this.mapWidth
                    var pxYp = 0
                    var approximateLine = 0f
                    // At least 11 fields are needed: A's x, y, lon, lat, B's x, y, lon, lat, P's
                    // x, y and the north value. Extra fields are ignored, and a non-numeric field
                    // throws NumberFormatException. The defaults map the whole image to the world,
                    // with A at the top-left as (-180, 90) and B at the bottom-right as (180,
                    // -90).
                    if (nowMap != null && nowMap.size > 10) {
                        pxXa = nowMap[0].trim().toInt()
                        pxYa = nowMap[1].trim().toInt()
                        lonA = nowMap[2].trim().toDouble()
                        latA = nowMap[3].trim().toDouble()
                        pxXb = nowMap[4].trim().toInt()
                        pxYb = nowMap[5].trim().toInt()
                        lonB = nowMap[6].trim().toDouble()
                        latB = nowMap[7].trim().toDouble()
                        pxXp = nowMap[8].trim().toInt()
                        pxYp = nowMap[9].trim().toInt()
                        approximateLine = nowMap[10].trim().toFloat()
                    }
                    // 北矢印ベクトル
                    val bitmapNa =
                        BitmapFactory.decodeResource(resources, R.drawable.north_arrow) // 画像読み込み
                    val bitmapSizeNa = smallBoxSize / bitmapNa.width.toFloat() // 画面サイズの20分の1に縮小

                    // For example, a 240 px wide arrow with a 120 px box gives a factor of 0.5, so
                    // it is drawn at half size; scaleBitmap never enlarges.
                    this.northArrowBitmap = scaleBitmap(
                        bitmapNa,
                        (bitmapNa.width * bitmapSizeNa).toInt(),
                        (bitmapNa.height * bitmapSizeNa).toInt()
                    )
                    var bitmapEditing =
                        BitmapFactory.decodeResource(resources, R.drawable.north_arrow_edit) // 画像読み込み
                    bitmapEditing = scaleBitmap(
                        bitmapEditing,
                        (bitmapEditing.width * bitmapSizeNa).toInt(),
                        (bitmapEditing.height * bitmapSizeNa).toInt()
                    )

                    // The arrow's centre is half the scaled width and height, such as (60, 80) for
                    // a 120 x 160 bitmap.
                    this.mapView?.apply {
                        arrowBitmap = this@MapFragment.northArrowBitmap!!
                        anCenterX = this@MapFragment.northArrowBitmap!!.width.toFloat() / 2
                        anCenterY = this@MapFragment.northArrowBitmap!!.height.toFloat() / 2
                        arrowEditingBitmap = bitmapEditing
                    }

                    // ピンのサイズを画面サイズに合わせて調整
                    val bitmapPinA =
                        BitmapFactory.decodeResource(resources, R.drawable.mappin_a) // 画像読み込み
                    // This factor comes from pin A's width and is reused for pins B and P, so all
                    // three are scaled by the same amount.
                    val bitmapSize = smallBoxSize / bitmapPinA.width.toFloat() // 画面サイズの20分の1に縮小
                    this.pinBitmap = scaleBitmap(
                        bitmapPinA,
                        (bitmapPinA.width * bitmapSize).toInt(),
                        (bitmapPinA.height * bitmapSize).toInt()
                    )

                    // ピンA,B,Pのサイズ調整
                    mapView?.setPointA(
                        this.pinBitmap!!,
                        lonA,
                        latA,
                        pxXa * 1,
                        pxYa * 1
                    )
                    val bitmapPinB =
                        BitmapFactory.decodeResource(resources, R.drawable.mappin_b) // 画像読み込み
                    val pinBitmapB = scaleBitmap(
                        bitmapPinB,
                        (bitmapPinB.width * bitmapSize).toInt(),
                        (bitmapPinB.height * bitmapSize).toInt()
                    ) // リサイズ

                    // Pin B takes the scaled bitmap with its longitude, latitude and pixel
                    // position from the record, or the defaults.
                    mapView?.setPointB(pinBitmapB, lonB, latB, pxXb * 1, pxYb * 1)

                    // 経線の近似値
                    mapView?.setNorthDirection(approximateLine)

                    // ピンPの初期座標
                    mapView?.pxX_n = pxXp * 1
                    mapView?.pxY_n = pxYp * 1

                    // Half of pin B's scaled height; a 320 px pin at factor 0.5 gives 320 * 0.5 /
                    // 2 = 80.
                    mapView?.setGuideSize(bitmapPinB.height.toFloat() * bitmapSize / 2)

                    val bitmapPinC =
                        BitmapFactory.decodeResource(resources, R.drawable.mappin_p) // 画像読み込み
                    val pinBitmapP = scaleBitmap(
                        bitmapPinC,
                        (bitmapPinC.width * bitmapSize).toInt(),
                        (bitmapPinC.height * bitmapSize).toInt()
                    )
                    mapView?.setPointC(pinBitmapP)

                    // timestampを更新
                    val gsonType = GsonType()
                    // The access times are one JSON map from nickname to timestamp; only this
                    // map's entry is replaced, and the others are written back unchanged.
                    val nowTimeJson = prefMap.getString(getString(R.string.PREF_LASTACCESS_TIME), null)
                    val nowTime: HashMap<String?, String?> =
                        if (nowTimeJson != null) gsonType.HashMapFromJson(nowTimeJson) else HashMap()
                    val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
                    // The pattern gives values such as 20240101_093000 that sort in time order as
                    // strings.
                    nowTime[this.nickName] = timeStamp
                    val nowTimeJson2 = gsonType.HashMapToJson(nowTime)
                    prefMap.edit().putString(getString(R.string.PREF_LASTACCESS_TIME), nowTimeJson2).apply()

                    // 設定項目の給源を 共有設定 から取ってくる
                    val pref: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

                    // 北向線（ONデフォ）
                    val angle: Boolean =
                        pref.getBoolean(getString(R.string.PREF_SETTINGS_ANGLE), true)
                    mapView?.setDISP_SETTINGS_ANGLE(angle)

                    // 緯度経度表示（ONデフォ）
                    val lonlat: Boolean =
                        pref.getBoolean(getString(R.string.PREF_SETTINGS_LONLAT), true)
                    mapView?.setDISP_SETTINGS_LONLAT(lonlat)

                    // 画像ピクセル表示（ONデフォ）
                    val pixel: Boolean =
                        pref.getBoolean(getString(R.string.PREF_SETTINGS_PIXEL), true)
                    mapView?.setDISP_SETTINGS_PIXEL(pixel)

                    // ガイド表示（ONデフォ）
                    val guide: Boolean =
                        pref.getBoolean(getString(R.string.PREF_SETTINGS_GUIDE), true)
                    mapView?.setDISP_SETTINGS_GUIDE(guide)
                    this.showGuide = guide

                    // ワールドマップはガイド出さない
                    if (this.nickName == getString(R.string.MAP_LIST_WORLDMAP_DEFAULT)) {
                        // The world map's guide is turned off after the preference was read, so
                        // the setting does not matter for it.
                        this.showGuide = false
                    }

                    // 経緯度がデフォルト値のままか判定
                    val initialState =
                        if (pxXa == 0 && pxYa == 0 && lonA == -180.0 && latA == 90.0 && pxXb == this.mapWidth && pxYb == this.mapHeight && lonB == 180.0 && latB == -90.0) 1 else 0

                    // The A message wins when both pins are at their defaults; the B message shows
                    // only when A was moved and B was not. Pin P is not part of either check.
                    if (this.showGuide) {
                        if (initialState == 1) {
                            Toast.makeText(
                                activity, getString(R.string.GUIDE_MOVE_ICON_A), Toast.LENGTH_LONG
                            ).show()
                        } else if (pxXb == this.mapWidth && pxYb == this.mapHeight && lonB == 180.0 && latB == -90.0) {
                            Toast.makeText(
                                activity, getString(R.string.GUIDE_MOVE_ICON_B), Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                    // Only for a default record, the image matrix is shifted by half the pin width
                    // and the full pin height. For a 120 x 160 pin that is (60, 160), and the
                    // view's base offsets are set to match.
                    if (initialState == 1) {
                        // デフォルト値が使われている時
                        val lastScaleFactor: Float = this.mapView?.getLastScaleFactor()!!
                        val pin = this.pinBitmap
                        if (pin != null) {
                            this.mapView?.baseMatrix?.postTranslate(
                                pin.width.toFloat() / 2, this.pinBitmap!!.height.toFloat()
                            ) // 中心座標を考慮してオフセット
                            this.mapView?.baseOffsetX = this.pinBitmap!!.width
                            this.mapView?.baseOffsetY = this.pinBitmap!!.height
                        }
                    }
                }
            }
        }

        // A new client is created each time the view is created; onPause unregisters through
        // whichever one is current.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireActivity())

        // ---------------------------------------------
        // 位置情報
        // ---------------------------------------------
        val builder = LocationRequest.create()

        // ロケーション要求をメンバ変数に保存する
        locationRequest = builder
        // ロケーション更新コールバックの作成
        locationCallback = LocationUpdateCallback()

        // 更新間隔 5000ms（最短間隔が未指定ならその1/6）、最短間隔 1000ms、優先度 100
        builder.setInterval(5000L)
        builder.setFastestInterval(1000L)
        builder.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)

        // Without the fine-location grant nothing is registered, so latitude and longitude stay at
        // 0.0.
        context?.let {
            val locationPermission = Manifest.permission.ACCESS_FINE_LOCATION
            val permissionState = ContextCompat.checkSelfPermission(it, locationPermission)
            // When permission is granted, location updates are requested on the looper below.
            if (permissionState == PackageManager.PERMISSION_GRANTED) {
                // ---------------------------------------------
                // 位置情報の更新を要求
                // ---------------------------------------------
                var looper: Looper? = requireContext().mainLooper
                // Callbacks run on the main looper; if it is missing, the calling thread's looper
                // is used, and the code throws when there is neither.
                if (looper == null) {
                    looper = Looper.myLooper() ?: throw IllegalStateException()
                }
                // 登録要求をキューへ送る
                fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, looper)
            }
        }
    }

    // 位置情報が取得された際に呼ばれる
    inner class LocationUpdateCallback : LocationCallback() {
        /**
         * Runs on the looper given at registration and pushes the last fix onto the map view.
         */
        override fun onLocationResult(locationResult: LocationResult) {
            // An empty c gives null, and the stored coordinates are kept; otherwise its last
            // element is used.
            val location = when (locationResult.locations.size) {
                0 -> null
                else -> locationResult.locations[locationResult.locations.size - 1]
            }
            if (location != null) {
                this@MapFragment.latitude = location.latitude
            }
            if (location != null) {
                this@MapFragment.longitude = location.longitude
            }
            // The view is updated even when c was empty, so it shows the previous fix, or 0.0
            // before any fix, and then redraws.
            if (mapView != null) {
                mapView!!.longitudeP = this@MapFragment.longitude
                mapView!!.latitudeP = this@MapFragment.latitude
                mapView!!.invalidate()
            }
        }
    }

    /**
     * Splits the width into thirds. For example, ux = 500 and w = 1080 gives about 0.46, which is
     * CENTER_HORIZONTAL. A width of 0 gives Infinity or NaN, and either falls through to RIGHT.
     */
    fun horizontalGravity(ux: Float, w: Int) = horizontalGravityFor(ux, w)

    fun verticalGravity(uy: Float, h: Int) = verticalGravityFor(uy, h)

    fun horizontalGravityFor(ux: Float, w: Int): Int {
        val ratio = (ux / w).toDouble()
        return when {
            ratio < 0.33 -> Gravity.LEFT
            ratio < 0.66 -> Gravity.CENTER_HORIZONTAL
            else -> Gravity.RIGHT
        }
    }

    // 縦ゾーン
    fun verticalGravityFor(uy: Float, h: Int): Int {
        // Same thirds split on the height: below 0.33 is TOP, below 0.66 is CENTER_VERTICAL, and
        // anything else, including NaN when h is 0, is BOTTOM.
        val ratio = (uy / h).toDouble()
        return when {
            ratio < 0.33 -> Gravity.TOP
            ratio < 0.66 -> Gravity.CENTER_VERTICAL
            else -> Gravity.BOTTOM
        }
    }

    /**
     * Sets the current nickname's entry in the JSON map stored under PREF_LASTWRITE_TIME and keeps
     * every other entry.
     */
    fun applyPreferences(pref: SharedPreferences) = saveLastWriteTime(pref)

    fun saveLastWriteTime(pref: SharedPreferences) {
        // timestampを更新
        val gsonType = GsonType()
        val nowTimeJson = pref.getString(getString(R.string.PREF_LASTWRITE_TIME), null)
        val nowTime: HashMap<String?, String?> =
            if (nowTimeJson != null) gsonType.HashMapFromJson(nowTimeJson) else HashMap()
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        nowTime[this.nickName] = timeStamp
        val nowTimeJson2 = gsonType.HashMapToJson(nowTime)
        pref.edit().putString(getString(R.string.PREF_LASTWRITE_TIME), nowTimeJson2).apply()
    }

    /**
     * Action 0 loads the saved north value into the view, and action 1 writes the view's value
     * into the record. Any other action only clears the editing flag.
     */
    fun syncNorthDirection(action: Int) {
        // 保存状態の取得
        val prefMap: SharedPreferences =
            requireContext().getSharedPreferences(getString(R.string.PREF_MAP_FILE), Context.MODE_PRIVATE)
        // The CSV is split into a mutable list so that field 10 can be replaced in place.
        var nowMapCsv = prefMap.getString(this.nickName, null)
        var nowMap = if (nowMapCsv != null) nowMapCsv.split(",").toMutableList() else null
        // A missing or short record restores a north value of 0.
        when (action) {
            0 -> {
                // 保存値を復元
                var northDirection = 0f
                if (nowMap != null && nowMap.size > 10) {
                    northDirection = nowMap[10].trim().toFloat()
                }
                mapView?.setNorthDirection(northDirection)
            }
            1 -> {
                // 保存
                val northDirection = mapView?.getNorthDirection()!!
                // The field is replaced only in records with at least 11 fields; otherwise the CSV
                // is written back unchanged, and it may be null.
                if (nowMap != null && nowMap.size > 10) {
                    nowMap[10] = northDirection.toString()
                    nowMapCsv = nowMap.joinToString(",")
                }
                // SharedPreferences treats putString with null like remove, so a missing record
                // stays missing. The write time is saved afterwards either way.
                prefMap.edit().putString(this.nickName, nowMapCsv).apply()
                saveLastWriteTime(prefMap)
            }
        }
        // Runs for every action, so the view always leaves editing mode.
        mapView?.setNorthDirectionEditing(0) // editフラグを解除
    }

    /**
     * Scales uniformly by the smaller of the two ratios, which keeps the aspect ratio and fits the
     * result inside the target box. For example, 200 x 100 into 50 x 50 gives ratios 0.25 and 0.5,
     * so the result is 50 x 25.
     */
    fun scaleBitmap(originalBitmap: Bitmap, newWidth: Int, newHeight: Int): Bitmap {
        // ビットマップのサイズを取得
        val width = originalBitmap.width
        val height = originalBitmap.height


        // Returns the original here when both sides are strictly smaller than the target. In every
        // other case the smaller ratio is at most 1, so the bitmap is never enlarged.
        if ((width < newWidth && height < newHeight)) return originalBitmap

        // 設定された項目が拡大縮小の値
        val scaleWidth = newWidth.toFloat() / width
        val scaleHeight = newHeight.toFloat() / height

        val matrix = Matrix().apply {
            postScale(min(scaleWidth.toDouble(), scaleHeight.toDouble()).toFloat(), min(scaleWidth.toDouble(), scaleHeight.toDouble()).toFloat())
        }

        // 変形行列に従ってbitmapを拡大縮小
        val bitmap = Bitmap.createBitmap(originalBitmap, 0, 0, width, height, matrix, false)
        // At a scale of exactly 1 createBitmap hands back the original itself, which is kept.
        if (bitmap === originalBitmap) return bitmap
        // もとの画像を破棄
        originalBitmap.recycle()

        // Once scaling has happened the original has been recycled, so callers must use only the
        // returned bitmap.
        return bitmap
    }

    private val layoutRunnable = Runnable { hideSystemBars() }

    /* すべてのUIを非表示 */
    fun hideSystemBars() {
        // The flags are set on the map view and isViewReady is marked before the action bar is
        // hidden.
        @Suppress("DEPRECATION")
        displayView?.systemUiVisibility = 0x00000600
        // * このタイミングで表示状態にする
        isViewReady = true

        // Removes pending hideBarsRunnable posts, then queues hideUiTask after 300 ms.
        handler.removeCallbacks(hideBarsRunnable)
        handler.postDelayed(hideUiTask, 300)

        // ActionBar（ここでは注意）
        val mainActivity = activity
        if (mainActivity is AppCompatActivity) {
            mainActivity.supportActionBar.let { ab ->
                if (ab != null) {
                    // The support action bar must be a DecorActionBar, or this cast throws
                    // ClassCastException.
                    val decorBar = ab as WindowDecorActionBar
                    // Hides the bar only when it is visible, so repeated calls do nothing.
                    decorBar.hide()
                }
            }
        }
    }

    companion object {
        const val NO_FLAGS = 0
    }
}