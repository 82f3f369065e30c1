/*
 * Shows the app's saved maps as lines of text and offers a button for creating a backup document.
 * The entries come from the map preferences file. Its PREF_MAP_DATA value is a JSON map from key
 * to extension, and each key also has its own preference entry holding a name, so every line reads
 * "key,name,ext". onViewCreated adds these lines to the backupLines field and, if there are any,
 * passes them to a BackupView after a title line. The document launcher is registered in the
 * constructor, and its callback rebuilds the same lines from preferences when a result comes back.
 */
package app.purchase

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

import jp.syvirix.gocheong.selfmademaps.BackupView
import jp.syvirix.gocheong.selfmademaps.GsonType
import jp.syvirix.gocheong.selfmademaps.R

class BackupFragment: Fragment() {
    companion object { const val DEFAULT_INDEX = 0 }
    /**
     * Registered during construction because AndroidX only accepts registerForActivityResult
     * before the fragment is created.
     */
    lateinit var activityResultLauncher: ActivityResultLauncher<String>
    /**
     * Assigned at the end of init, which Kotlin requires for a non-null property declared without
     * an initializer.
     */
    var backupLines: ArrayList<String>

    init {
        activityResultLauncher = registerForActivityResult(
                ActivityResultContracts.CreateDocument("application/*"),
                ActivityResultCallback<Uri?> { uri ->
                        val context = context
                        val backupLines = ArrayList<String>()
                        val gsonType = GsonType()

                        val activity = this.activity
                        // Requires the fragment to be attached when the result arrives, since
                        // activity!! throws otherwise.
                        val prefs: SharedPreferences =
                            activity!!.getSharedPreferences(
                                context?.getString(R.string.PREF_MAP_FILE),
                                Context.MODE_PRIVATE
                            )
                        val mapFileNames = prefs.getString(
                            context?.getString(R.string.PREF_MAP_DATA),
                            "{}" // no maps yet: "null" would make HashMapFromJson throw
                        ).toString()
                        Log.d("onActivityResult", "MapData: $mapFileNames")
                        val mf = gsonType.HashMapFromJson(mapFileNames)
                        val files = ArrayList(mf.keys)

                        for (key in files) {
                            var entity: String = key
                            val name: String? = prefs.getString(key, null)
                            val ext: String = mf.get(key) as String
                            // For example, key "a" with stored name "b" and extension "c" gives
                            // "a,b,c"; a missing name gives "a,null,c".
                            entity += (",$name,$ext")
                            backupLines.add(entity)
                        }

                        // A cancelled chooser gives a null Uri, so nothing is written.
                        uri?.let { u -> activity.contentResolver.openOutputStream(u)?.bufferedWriter()?.use { w ->
                            (listOf(activity.getString(R.string.FILE_BACKUP_TITLE)) + backupLines).forEach { w.write(it + "\n") } } }
                        Log.d("onActResult", "Import Result!")
                }
            )

        backupLines = ArrayList<String>()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_backup, container, false)
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        val size = Point()
        (context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealSize(size)
        val dividend = 16
        val screenWidth = size.x
        val screenHeight = size.y
        // Text size is one sixteenth of the smaller side over density, for example 1080/16/3 =
        // 22.5 sp.
        val screenSize: Float = Math.min(screenWidth, screenHeight).toFloat()
        val density = resources.displayMetrics.density
        val texSize = screenSize/dividend
        val sp = texSize / density

        var backupButton = v.findViewById<Button>(R.id.button_backup)!!
        backupButton.setTextSize(sp)
        backupButton.setOnClickListener(MenuClickListener(this, 0))

        val backupMap: HashMap<String, String> = HashMap<String, String>()
        val backupLines = ArrayList<String?>()
        // A view built again, as on return from the back stack, starts from no lines.
        this.backupLines.clear()
        if (context != null) {
            val gsonType = GsonType()
            val activity = requireContext()
            val prefs: SharedPreferences =
                activity.getSharedPreferences(
                    getString(R.string.PREF_MAP_FILE),
                    Context.MODE_PRIVATE
                )
            val strMap = prefs.getString(
                getString(R.string.PREF_MAP_DATA),
                null
            ).toString()
            // A missing preference comes back as null, and toString turns it into the text "null".
            // So this is the no-data case, and no lines are added.
            if (strMap == "null") backupMap.clear()
            else {
                Log.d("BackupFragment", backupMap.toString())
                val mf = gsonType.HashMapFromJson(strMap)
                val files = ArrayList(mf.keys)
                // Lines follow the key order of the map GsonType returns.
                for (key in files) {
                    var entity: String = key
                    val name: String? = prefs.getString(key, null)
                    val ext: String? = mf.get(key)
                    entity += (",$name,$ext")
                    // The "this." matters here: the local backupLines declared above shadows the
                    // field.
                    this.backupLines.add(entity)
                }
            }
        }

        // Draws only when there is at least one line. The title goes first, then each entry, and
        // invalidate asks the view to redraw.
        if(this.backupLines.size > 0) {
            val mapView = v.findViewById<View>(R.id.view_map_data) as BackupView?
            val title = getString(R.string.FILE_BACKUP_TITLE)
            mapView!!.setLineData(title)
            for (entity in this.backupLines) {
                mapView.setLineData(entity)
            }
            mapView.invalidate()
        }
    }
}
