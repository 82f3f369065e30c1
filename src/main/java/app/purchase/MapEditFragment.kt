/*
 * Lets the user pick an image, name it and save it as a map. Creating the fragment opens a
 * document picker for JPEG or PNG files. onActivityResult keeps read access to the chosen URI,
 * stores it in mapUriCode, fills the name field from the file's display name and hands the decoded
 * bitmap to the ImageFreeShowerView. onViewCreated sizes the text and installs a placeholder image
 * and three pins scaled from pin A. The save listener reads mapUriCode, which is only assigned in
 * onActivityResult, writes three shared-preference entries keyed by the map name, and then shows
 * MapListFragment.
 */
package app.purchase

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import java.util.Date
import java.util.Locale

import kotlin.math.max
import kotlin.math.min

import jp.syvirix.gocheong.selfmademaps.GsonType
import jp.syvirix.gocheong.selfmademaps.ImageFreeShowerView
import jp.syvirix.gocheong.selfmademaps.R
import jp.syvirix.gocheong.selfmademaps.ui.main.MapListFragment

class MapEditFragment : Fragment() {
    /**
     * Assigned in onViewCreated; on save its text becomes the key of every stored entry.
     */
    private lateinit var editTextMapName: EditText
    /**
     * The picked image's URI as a string, set in onActivityResult and stored under the map name on
     * save; lateinit, so reading it before an image is picked throws.
     */
    private lateinit var mapUriCode: String
    /**
     * Null until onViewCreated finds the view, so every call on it goes through ?. and is skipped
     * while it is null.
     */
    private var imageShower:  ImageFreeShowerView? = null
    /**
     * Sent with the picker intent in onCreate and matched in onActivityResult to recognise that
     * picker's result.
     */
    private val requestCode = 1001
    /**
     * Holds the scaled pin B bitmap passed to setPointB.
     */
    private var pinBitmap: Bitmap? = null
    val imageResource = ArrayList<Int>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_map_edit,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // text size follows the shorter side of the screen
        val outMetrics = Point()
        (this.context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
            .defaultDisplay.getRealSize(outMetrics)
        // TextView.textSize takes scaled pixels, so the pixel figure is divided by density; e.g. a
        // 1080 px short side at density 2.75 gives 67.5 / 2.75 ≈ 24.5.
        val minWidth = min(outMetrics.x, outMetrics.y)
        val textSize = minWidth.toFloat() / 16F /
                resources.displayMetrics.density

        val title: TextView = view.findViewById<TextView>(R.id.titleMapName)!!
        title.textSize = textSize
        editTextMapName = view.findViewById<EditText>(R.id.editTextMapName)!!
        editTextMapName.textSize = textSize

        val saveBut = view.findViewById<Button>(R.id.butPrefAdd)!!
        saveBut.textSize = textSize
        saveBut.setOnClickListener(saveClickListener)

        // The image view and pins are set up only while a context is attached.
        context?.let{ c ->

            imageShower =
                view.findViewById<ImageFreeShowerView>(R.id.imageFreeShowerView_main)
            val res = this.resources
            val bitmap: Bitmap = BitmapFactory.decodeResource(res,R.drawable.noimage)
            // The placeholder stands in as a one-item list until onActivityResult replaces it with
            // the picked image.
            val imageList:List<Bitmap> = listOf(bitmap)
            imageShower?.setBitmapList(imageList)
            imageShower?.setInvisiblePointer(true)

            val outMetrics = Point()
            (c.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
                .defaultDisplay.getRealSize(outMetrics)
            // Pin width bound is one twentieth of the longer screen side, e.g. 2340 / 20 = 117 px.
            val maxWidth:Float = max(outMetrics.x, outMetrics.y) / 20F
            val density:Float = resources.displayMetrics.density

            var bitmap1 = BitmapFactory.decodeResource(res,R.drawable.mappin_a)
            // all pins are scaled by the ratio of pin A
            var ratio = (maxWidth / bitmap1.width)
            // If pin A is 234 px wide, ratio is 0.5 and every pin is halved; with ratio above 1
            // the bounds exceed the bitmap, so scaleBitmap returns it unscaled and pins are never
            // enlarged.
            bitmap1 = scaleBitmap(bitmap1, (bitmap1.width * ratio).toInt(),
                (bitmap1.height * ratio).toInt())
            // 0f times any density is 0, so pin A starts at pixel (0, 0).
            val px:Float = 0f * density
            val py:Float = 0f * density
            val pxInt:Int = px.toInt()
            val pyInt:Int = py.toInt()
            imageShower?.setPointA(bitmap1, -180.0, 90.0,pxInt, pyInt)

            var bitmap2 = BitmapFactory.decodeResource(res,R.drawable.mappin_b)
            bitmap2 = scaleBitmap(bitmap2, (bitmap2.width * ratio).toInt(),
                (bitmap2.height * ratio).toInt())
            pinBitmap = bitmap2
            // Pin B's start uses the placeholder's size, not pin B's; a 200 × 150 placeholder at
            // density 2 gives (400, 300).
            val pxB:Float = bitmap.width * density
            val pyB:Float = bitmap.height * density
            val pxBInt:Int = pxB.toInt()
            val pyBInt:Int = pyB.toInt()
            imageShower?.setPointB(pinBitmap,
                180.0, -90.0,pxBInt, pyBInt)

            var bitmap3:Bitmap = BitmapFactory.decodeResource(res,R.drawable.mappin_p)
            bitmap3 = scaleBitmap(bitmap3, (bitmap3.width * ratio).toInt(),
                (bitmap3.height * ratio).toInt())
            imageShower?.setPointC(bitmap3)
        }
        // A recreated screen shows its picked image again; the name field then gets back its text.
        savedInstanceState?.getString("mapUriCode")?.let {
            onActivityResult(requestCode, Activity.RESULT_OK, Intent().setData(Uri.parse(it)))
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (::mapUriCode.isInitialized) outState.putString("mapUriCode", mapUriCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for other request codes are ignored.
        if (requestCode == this.requestCode) {
            // No data, for example when the picker is cancelled, closes this screen.
            if (data == null) {
                fragmentManager?.popBackStack()
                return
            }
            val uri = data.data
            // 永続的なパーミッションを取得するためのFlagsを設定
            val takeFlags = data.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION)
            Log.d("MapEditFragment", "takeFlags=" + takeFlags);
            // 永続的なパーミッションを取得
            uri?.let { u ->
                if (takeFlags > 0) {
                    context?.contentResolver
                        ?.takePersistableUriPermission(u, takeFlags);
                }
            }

            mapUriCode = uri.toString()
            Log.d("MapEditFragment", "uri.toString()=" + uri.toString())

            var strMapName = ""
            val cols = arrayOf(OpenableColumns.DISPLAY_NAME)
            // Asks the provider for the file's display name only, to suggest a map name.
            val cursor: Cursor? = requireContext().contentResolver.query(
                uri!!
                , cols
                , null, null, null
            )
            cursor?.let {
                if(it.moveToFirst()) {
                    // ex. MyImage.png
                    strMapName = it.getString(0)
                    Log.d("mapdev", strMapName)
                    // The extension is dropped: "MyImage.png" becomes "MyImage", while a name with
                    // no dot or a leading dot such as ".png" is kept whole.
                    val pos_dot = strMapName.lastIndexOf(".")
                    strMapName = if (pos_dot == -1 || pos_dot == 0) {
                        strMapName
                    }
                    else {
                        strMapName.substring(0, pos_dot)
                    }
                    editTextMapName.setText(strMapName)
                }
                cursor.close()
            }

            var bitmap: Bitmap? = null
            // If decoding fails, a toast is shown and the screen closes; bitmap stays null, so the
            // block below is skipped.
            try {
                bitmap = MediaStore.Images.Media.getBitmap(
                    context?.contentResolver,
                    uri
                )
            }
            catch (e: Exception) {
                Toast.makeText(activity, getString(R.string.ALERT_MEDIASTORE_EXCEPTION), Toast.LENGTH_SHORT).show()
                fragmentManager?.popBackStack()
            }

            bitmap?.let {
                val bitmapList:List<Bitmap> = listOf(bitmap)

                imageShower?.setBitmapList(bitmapList)

                // pxXB and pxYB receive the picked image's pixel size before computeScaleRatios is
                // called; pxX_n and pxY_n are then set to (width, 0), the image's top-right
                // corner.
                val px:Int = bitmap.width
                val py:Int = bitmap.height
                imageShower?.pxXB = px
                imageShower?.pxYB = py
                imageShower?.computeScaleRatios()
                imageShower?.pxX_n = px
                imageShower?.pxY_n = 0
                imageShower?.setInvisiblePointer(true)
                // The fit on the next draw starts over, not on top of the placeholder's fit.
                imageShower?.baseMatrix?.reset()
                imageShower?.setChangedFirstDraw(true)
                // Requests a redraw with the new image.
                imageShower?.invalidate()
            }
        }
    }

    /**
     * The picker is launched before any view exists, so the chosen file arrives later through
     * onActivityResult.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated screen keeps its pick (see onViewCreated), and a picker still open answers it.
        if (savedInstanceState != null) return
        val intent = Intent()
        intent.type = "*/*"
        val mimeTypes = arrayOf("image/jpg", "image/jpeg", "image/png")
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        intent.action = Intent.ACTION_OPEN_DOCUMENT
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        val msg = this.resources.getString(R.string.select_images)
        startActivityForResult(Intent.createChooser(intent, msg), requestCode)
    }

    /**
     * Does nothing when the name is empty or no context is attached.
     */
    private val  saveClickListener: View.OnClickListener = View.OnClickListener {
        if((editTextMapName.text.isNotEmpty())
            && (context != null)) {
            //
            // map files
            //
            val gson = GsonType()

            val sharePref = context!!.getSharedPreferences(
                getString(R.string.PREF_MAP_FILE),
                Context.MODE_PRIVATE
            )
            // PREF_MAP_DATA holds a JSON map from map name to URI string; a missing entry starts
            // an empty map.
            val mapJson = sharePref.getString(getString(R.string.PREF_MAP_DATA), null)

            val mMap: HashMap<String, String>
            mMap = if (mapJson == null)
                HashMap()
            else
                gson.HashMapFromJson(mapJson)

            val mapName_ = editTextMapName.text.toString()

            // Saving under an existing name overwrites that map's URI.
            mMap[mapName_] = mapUriCode
            val mapJson_ = gson.HashMapToJson(mMap)
            sharePref.edit()
                .putString(getString(R.string.PREF_MAP_DATA), mapJson_)
                .apply()

            // Eleven values in fixed order: A's x, y, longitude and latitude, then the same four
            // for B, then n's x and y and fNorthDirection; with imageShower null each becomes
            // "null".
            val l = arrayOf(imageShower?.pxX_a.toString(), imageShower?.pxY_a.toString(),
                 imageShower?.longitude_a.toString(), imageShower?.latitude_a.toString(),
                 imageShower?.pxX_b.toString(), imageShower?.pxY_b.toString(),
                 imageShower?.longitude_b.toString(), imageShower?.latitude_b.toString(),
                 imageShower?.pxX_n.toString(), imageShower?.pxY_n.toString(),
                 imageShower?.fNorthDirection.toString())

            val joined = l.joinToString(",")
            // The point data is stored under the map name itself as its key.
            sharePref.edit()
                .putString(mapName_, joined)
                .apply()

            // A second JSON map records each map name's creation time as a fixed-width
            // "yyyyMMdd_HHmmss" string in the default locale.
            val mapTimeJson = sharePref.getString(getString(R.string.PREF_CREATION_TIME)
                , null)
            val mMapTime: HashMap<String, String> =
                if (mapTimeJson == null)
                    HashMap() else gson.HashMapFromJson(mapTimeJson)

            val simpleDateFormat = java.text.SimpleDateFormat(
                "yyyyMMdd_HHmmss", Locale.getDefault())
            mMapTime[mapName_] =  simpleDateFormat.format(Date())

            val mapTimeJson_ = gson.HashMapToJson(mMapTime)

            sharePref.edit()
                .putString(getString(R.string.PREF_CREATION_TIME), mapTimeJson_)
                .apply()

            // Pops this screen, then replaces the container with a new MapListFragment added to
            // the back stack.
            fragmentManager?.popBackStack()
            val fragment =
                MapListFragment()
            // ⑦ FragmentTransaction クラスのオブジェクトを作成
            // ⑧ Fragment の追加／変更／削除、スタックに追加などのトランザクションを追加
            // ⑨ コミット処理。コミット処理の呼出を行わない限り、今までの動作時の変更は反映されない。
            val transaction = fragmentManager?.beginTransaction()
            transaction?.addToBackStack(null)
            transaction?.replace(R.id.container, fragment)
            transaction?.commit()
        }
    }

    /**
     * Shrinks a bitmap to fit inside the bounds, keeping its aspect ratio; e.g. 400 × 200 into 100
     * × 100 gives scale min(0.25, 0.5) = 0.25 and a 100 × 50 result.
     */
    fun scaleBitmap(bitmap: Bitmap, maxWidth: Int, maxHeight: Int): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        // already smaller than the bounds in both directions
        if (width < maxWidth && height < maxHeight) {
            // A bitmap strictly smaller in both directions is returned as is and not recycled.
            return bitmap
        }
        val scale = min(maxWidth.toFloat() / width, maxHeight.toFloat() / height)
        val matrix = Matrix()
        matrix.postScale(scale, scale)
        val scaled = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false)
        // At a scale of exactly 1 createBitmap hands back the input itself, which must stay usable.
        if (scaled === bitmap) return scaled
        // The input is recycled, so callers must use only the returned bitmap, as onViewCreated
        // does by reassigning its variables.
        bitmap.recycle()
        return scaled
    }

}
