/*
 * Turns gestures on an ImageFreeShowerView into map actions. A drag pans three matrices together
 * or, while the north direction is being edited, turns it by the angle swept around the
 * north-direction marker. Outside that mode a long press hit-tests markers A, B and the
 * north-direction marker on screen and opens the matching dialog, else a map dialog; in that mode
 * a single tap opens a confirm dialog. onDown stores the touch start in spareFloatD and
 * spareFloatE, which the rotation then reads and advances.
 */
package app.mapui

import android.content.Context
import android.graphics.Matrix
import android.graphics.Point
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.WindowManager
import app.purchase.ConfirmDialog
import app.purchase.LonLatDialogFragment
import app.purchase.NorthDirectionDialog
import app.purchase.PointMenuDialogFragment
import jp.syvirix.gocheong.selfmademaps.ImageFreeShowerView
import jp.syvirix.gocheong.selfmademaps.R
import kotlin.math.atan2

class MapGestureListener(private val view: ImageFreeShowerView) : GestureDetector.SimpleOnGestureListener() {
    override fun onDown(e: MotionEvent): Boolean {
        if (e != null) {
            view.spareFloatD = e.x
            view.spareFloatE = e.y
        }
        return super.onDown(e)
    }

    override fun onLongPress(e: MotionEvent) {
        if (e == null) return
        // get tabMatrix data
        val matrixValues = FloatArray(9)
        // Only the scale and translate entries are used, so the conversion below undoes
        // translation and scaling alone; e.g. TRANS_X 100, SCALE_X 2 and e.x 300 give xInBlock
        // 100.
        view.tabMatrix.getValues(matrixValues)
        // tap position in image coordinates
        val xInBlock =
            (e.x - matrixValues[TRANS_X]) / matrixValues[SCALE_X]
        val yInBlock =
            (e.y - matrixValues[TRANS_Y]) / matrixValues[SCALE_Y]
        // Stays 0 until a marker is hit, and the later tests run only while it is 0, so markers
        // are checked in the order A, B, north and the first hit wins where boxes overlap.
        var flagTextPressed = 0
        // Outside north direction editing, a long press opens the editor of the marker under it, else the map dialog
        if (view.mapEditingState != NORTH_DIRECTION_EDITING) {
            val mf = view.mMapFragment
            // Marker A's screen box is centred on its image pixel mapped through the matrix and
            // reaches the anchor distance each way, edges excluded; e.g. TRANS_X 100, pxX_a 50,
            // SCALE_X 2 and anchor 20 give a box from 180 to 220.
            val pointALeft: Float =
                matrixValues[TRANS_X] + view.pxX_a * matrixValues[SCALE_X] - view.pointAAnchorX
            val pointATop: Float =
                matrixValues[TRANS_Y] + view.pxY_a * matrixValues[SCALE_Y] - view.pointAAnchorY
            if (e.x > pointALeft && e.x < pointALeft + 2 * view.pointAAnchorX && e.y > pointATop && e.y < pointATop + 2 * view.pointAAnchorY) {
                flagTextPressed = POINT_A
                // The tap's image coordinates are stored on the fragment before its dialog opens,
                // as in every branch.
                mf.xInBlock = xInBlock
                mf.yInBlock = yInBlock
                val point = Point()
                val windowManager = mf.context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                // The full display size and the tap position go to the fragment's gravity helpers,
                // whose results are OR-ed into the gravity passed to the dialog.
                windowManager.defaultDisplay.getRealSize(point)
                val gravity = mf.horizontalGravity(e.x, point.x) or mf.verticalGravity(e.y, point.y)
                val sharedPreferences = mf.requireContext().getSharedPreferences(
                    mf.getString(R.string.PREF_MAP_FILE), Context.MODE_PRIVATE
                )
                val mapName = sharedPreferences.getString(mf.prefKey, null).toString()
                Log.d(mf.logTag, "DispALonLatEditDialog pressed!")
                val dialog = LonLatDialogFragment(gravity, mf, mapName, mf.pointData, mf.mapData)
                // With no fragment manager no dialog is shown, though the coordinates are already
                // stored.
                mf.fragmentManager?.let { dialog.show(it, "DispALonLatEditDialog") }
            }
            if (flagTextPressed == 0) {
                val pointBLeft: Float =
                    matrixValues[TRANS_X] + view.pxX_b * matrixValues[SCALE_X] - view.pointBAnchorX
                val pointBTop: Float =
                    matrixValues[TRANS_Y] + view.pxY_b * matrixValues[SCALE_Y] - view.pointBAnchorY
                if (e.x > pointBLeft && e.x < pointBLeft + 2 * view.pointBAnchorX && e.y > pointBTop && e.y < pointBTop + 2 * view.pointBAnchorY) {
                    flagTextPressed = POINT_B
                    mf.xInBlock = xInBlock
                    mf.yInBlock = yInBlock
                    val point = Point()
                    val windowManager = mf.context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                    windowManager.defaultDisplay.getRealSize(point)
                    val gravity = mf.horizontalGravity(e.x, point.x) or mf.verticalGravity(e.y, point.y)
                    val sharedPreferences = mf.requireContext().getSharedPreferences(
                        mf.getString(R.string.PREF_MAP_FILE), Context.MODE_PRIVATE
                    )
                    val mapName = sharedPreferences.getString(mf.prefKey, null).toString()
                    Log.d(mf.logTag, "DispBLonLatEditDialog pressed!")
                    // This is the same dialog class as the empty-area case below; only the last
                    // argument differs, 0 here and 1 there.
                    val dialog = PointMenuDialogFragment(gravity, mf, mapName, mf.pointData, mf.mapData, 0)
                    mf.fragmentManager?.let { dialog.show(it, "DispBLonLatEditDialog") }
                }
            }
            if (flagTextPressed == 0) {
                // The north-direction box reaches anCenter_X and anCenter_Y each way around its
                // mapped pixel.
                val pnLeft: Float =
                    matrixValues[TRANS_X] + view.pxX_n * matrixValues[SCALE_X] - view.anCenter_X
                val pnTop: Float =
                    matrixValues[TRANS_Y] + view.pxY_n * matrixValues[SCALE_Y] - view.anCenter_Y
                if (e.x > pnLeft && e.x < pnLeft + 2 * view.anCenter_X && e.y > pnTop && e.y < pnTop + 2 * view.anCenter_Y) {
                    flagTextPressed = NORTH_DIRECTION
                    mf.xInBlock = xInBlock
                    mf.yInBlock = yInBlock
                    val point = Point()
                    val windowManager = mf.context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                    windowManager.defaultDisplay.getRealSize(point)
                    val gravity = mf.horizontalGravity(e.x, point.x) or mf.verticalGravity(e.y, point.y)
                    val sharedPreferences = mf.requireContext().getSharedPreferences(
                        mf.getString(R.string.PREF_MAP_FILE), Context.MODE_PRIVATE
                    )
                    val mapName = sharedPreferences.getString(mf.prefKey, null).toString()
                    Log.d(mf.logTag, "NorthDirectionEditDialog pressed!")
                    val dialog = NorthDirectionDialog(gravity, mf, mapName)
                    mf.fragmentManager?.let { dialog.show(it, "NorthDirectionEditDialog") }
                }
            }
            if (flagTextPressed == 0) {
                mf.xInBlock = xInBlock
                mf.yInBlock = yInBlock
                val point = Point()
                val windowManager = mf.context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                windowManager.defaultDisplay.getRealSize(point)
                val gravity = mf.horizontalGravity(e.x, point.x) or mf.verticalGravity(e.y, point.y)
                val sharedPreferences = mf.requireContext().getSharedPreferences(
                    mf.getString(R.string.PREF_MAP_FILE), Context.MODE_PRIVATE
                )
                val mapName = sharedPreferences.getString(mf.prefKey, null).toString()
                Log.d(mf.logTag, "DispMapDialog pressed!")
                val dialog = PointMenuDialogFragment(gravity, mf, mapName, mf.pointData, mf.mapData, 1)
                mf.fragmentManager?.let { dialog.show(it, "DispMapDialog") }
            }
        }
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        // The drag is handled only when both events report the same id for their first pointer;
        // otherwise nothing moves and no redraw is requested.
        if (e1?.getPointerId(0) == e2.getPointerId(0)) {
            if (view.mapEditingState == NORTH_DIRECTION_EDITING) {
                // When spareIntG is not 0, the drag in this mode neither rotates nor pans, but it
                // still redraws.
                if (view.spareIntG == 0) {
                    val matrixValues = FloatArray(9)
                    view.tabMatrix.getValues(matrixValues)
                    // Screen position of the north-direction pixel, the centre that the angles are
                    // measured around.
                    val pnX=matrixValues[TRANS_X] + view.pxX_n * matrixValues[SCALE_X]
                    val pnY=matrixValues[TRANS_Y] + view.pxY_n * matrixValues[SCALE_Y]
                    val e2X=e2.x
                    val e2Y=e2.y
                    // Angles of the previous and the current touch points around that centre, in
                    // degrees from -180 to 180 as atan2 gives them.
                    val As0=Math.toDegrees(atan2((view.spareFloatE - pnY).toDouble(),(view.spareFloatD - pnX).toDouble())).toFloat()
                    val As1=Math.toDegrees(atan2((e2Y - pnY).toDouble(),(e2X - pnX).toDouble())).toFloat()
                    var newAngle=As1-As0
                    // Wraps the step into -180 to 180 so that crossing atan2's ±180 seam doesn't
                    // count as almost a full turn; e.g. As0 170 and As1 -170 give -340, corrected
                    // to 20.
                    if(newAngle<-180f){
                        newAngle+=360f
                    }
                    else if (newAngle>180f){
                        newAngle-=360f
                    }
                    view.fNorthDirection=view.fNorthDirection+newAngle
                    // Keeps fNorthDirection in 0 to 360; one correction suffices when it was
                    // already in range, since the step is within ±180; e.g. 350 plus 20 gives 10.
                    if (view.fNorthDirection<0f){
                        view.fNorthDirection+=360f
                    }
                    else if (view.fNorthDirection>=360f){
                        view.fNorthDirection-=360f
                    }
                    // The current point becomes the previous one, so each call adds only the angle
                    // swept since the last call.
                    view.spareFloatD=e2X
                    view.spareFloatE=e2Y
                    // re-computing the rotation matrix
                    view.updateOrientation()
                    view.computeScaleRatios()
                    view.updateSouthDirection()
                }
            } else {
                // GestureDetector reports the distance as last position minus current, so the
                // negated values move the content with the finger, and all three matrices shift by
                // the same amount.
                view.tabMatrix.postTranslate(-distanceX, -distanceY)
                view.originalPointMatrix.postTranslate(-distanceX, -distanceY)
                view.eqMatrix.postTranslate(-distanceX, -distanceY)
            }
            view.invalidate()
        }
        return super.onScroll(e1, e2, distanceX, distanceY)
    }

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        // get tabMatrix data
        val matrixValues = FloatArray(9)
        view.tabMatrix.getValues(matrixValues)
        val xInBlock =
            (e.x - matrixValues[TRANS_X]) / matrixValues[SCALE_X]
        val yInBlock =
            (e.y - matrixValues[TRANS_Y]) / matrixValues[SCALE_Y]
        // A single tap does something only during north direction editing, where it opens the
        // confirm dialog, placed like the long-press dialogs.
        if (view.mapEditingState == NORTH_DIRECTION_EDITING) {
            val mf = view.mMapFragment
            mf.xInBlock = xInBlock
            mf.yInBlock = yInBlock
            val point = Point()
            val windowManager = mf.context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            windowManager.defaultDisplay.getRealSize(point)
            val gravity = mf.horizontalGravity(e.x, point.x) or mf.verticalGravity(e.y, point.y)
            Log.d(mf.logTag, "NorthDirectionFinishDialog pressed!")
            val dialog = ConfirmDialog(gravity, mf)
            mf.fragmentManager?.let { dialog.show(it, "NorthDirectionFinishDialog") }
        }
        // The tap is always reported as not consumed.
        return false
    }
}

/**
 * Indices into the nine values that Matrix.getValues fills.
 */
private const val SCALE_X = Matrix.MSCALE_X
private const val TRANS_X = Matrix.MTRANS_X
private const val SCALE_Y = Matrix.MSCALE_Y
private const val TRANS_Y = Matrix.MTRANS_Y

private const val NORTH_DIRECTION_EDITING = 1

// which marker a long press hit
private const val POINT_A = 3
/**
 * Only whether flagTextPressed is still 0 is ever checked, so these nonzero values just tell the
 * hits apart.
 */
private const val POINT_B = 2
private const val NORTH_DIRECTION = 1