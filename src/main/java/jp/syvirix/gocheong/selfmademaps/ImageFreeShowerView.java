/*
 * Displays the first bitmap of a list, fitted to the view, with overlays: a rotatable direction
 * arrow and three markers A, B and P, each optionally labelled with longitude/latitude and pixel
 * position. A and B each pair a longitude/latitude with a pixel position on the image. On every
 * draw, P's pixel position is interpolated linearly from its own longitude/latitude between them,
 * corrected by the rLon/rLat ratios and rotated by the north direction. setPointA, setPointB and
 * setNorthDirection recompute the orientation flags, the ratios and the south flag; the plain
 * setters only store values, without recomputing or redrawing. Touches go first to a
 * GestureDetector, then to a ScaleGestureDetector, each built around a listener that is
 * constructed with this view.
 */
package jp.syvirix.gocheong.selfmademaps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import app.mapui.MapGestureListener;
import app.mapui.ScaleListener;

import app.purchase.MapFragment;

public final class ImageFreeShowerView extends View {
    /**
     * While null, no arrow is drawn at all; arrowEditingBitmap takes its place whenever
     * northDirectionEditing is 1.
     */
    public Bitmap arrowBitmap;
    public final Matrix arrowMatrix;
    public Bitmap arrowEditingBitmap;
    /**
     * Rotation pivot inside the arrow bitmap. onDraw also subtracts it, so this pivot lands on the
     * screen position of (pxX_n, pxY_n).
     */
    public float anCenterX;
    public float anCenterY;
    /**
     * Added to the first bitmap's width and height when computing the fit scale on the first draw.
     */
    public int baseOffsetX;
    public int baseOffsetY;
    /**
     * Maps image pixel coordinates to view coordinates. Markers are placed using only its scale
     * entries (indices 0 and 4) and translation entries (indices 2 and 5).
     */
    public final Matrix baseMatrix;
    /**
     * Only element 0 is drawn. lastBitmapIndex tracks size minus one, and drawing is skipped while
     * it is negative.
     */
    public List<Bitmap> bitmapList;
    /**
     * True until the first draw fits the image. Setting it true again applies the fit once more on
     * top of baseMatrix, because postScale and postTranslate compose with the existing transform.
     */
    public boolean changedFirstDraw;
    /**
     * P's rotated pixel position. onDraw writes it only while the north direction is nonzero.
     */
    public double dgx;
    public double dgy;
    public final Paint fillPaint;
    public float focusX;
    public float focusY;
    /**
     * Starts at 1. updateSouthDirection only ever lowers it to -1, so it returns to 1 only through
     * setFSouthDirection.
     */
    public int fSouthDirection;
    public final MapGestureListener gestureListener;
    public GestureDetector gestureDetector;
    public boolean invisiblePointer;
    public double latitudeA;
    public double latitudeB;
    public double latitudeP;
    /**
     * size - 1 of bitmapList, or -1 while empty; a negative value makes onDraw return immediately.
     */
    public int lastBitmapIndex;
    /**
     * Fit scale chosen on the first draw; it is 1 before then.
     */
    public float lastScaleFactor;
    public float lastTouchX;
    public float lastTouchY;
    public double longitudeA;
    public double longitudeB;
    public double longitudeP;
    public MapFragment mMapFragment;
    /**
     * -1 when B lies north of A, otherwise 1. It decides which of A and B is the base of P's
     * interpolation and which is the pivot of its correction and rotation.
     */
    public int mTurnedBack;
    public int mUpsideDown;
    /**
     * 1 selects the editing arrow bitmap; any other value selects the normal one.
     */
    public int northDirectionEditing;
    /**
     * North direction in degrees. At 0, the arrow is not rotated, the ratios are 0 and P is not
     * rotated.
     */
    public float fNorthDirection;
    public Bitmap pointABitmap;
    /**
     * Horizontal center and bottom edge of marker A's bitmap, so the marker's bottom-center sits
     * on the point.
     */
    public float pointAAnchorX;
    public float pointAAnchorY;
    public final Matrix pointAMatrix;
    public Bitmap pointBBitmap;
    public float pointBAnchorX;
    public float pointBAnchorY;
    public final Matrix pointBMatrix;
    public Bitmap pointPBitmap;
    public float pointPAnchorX;
    public float pointPAnchorY;
    public final Matrix pointPMatrix;
    /**
     * Pixel positions of A, B and P in image coordinates, before baseMatrix is applied; pxXP and
     * pxYP are overwritten on each draw.
     */
    public int pxXA;
    public int pxXB;
    public int pxXP;
    public int pxYA;
    public int pxYB;
    public int pxYP;
    /**
     * Image-space position of the direction arrow.
     */
    public int pxX_n;
    public int pxY_n;
    /**
     * Correction ratios from computeScaleRatios; a value of 0 means onDraw applies no correction
     * on that axis.
     */
    public double rLat;
    public double rLon;
    public final ScaleListener scaleListener;
    public ScaleGestureDetector scaleDetector;
    public final Paint strokePaint;
    public boolean showAngle;
    public boolean showLonLat;
    public boolean showPixel;
    public int scaleState;
    public final Paint whitePaint;

    // Derives mUpsideDown from the north direction and mTurnedBack from the order of the two latitudes.
    public final void updateOrientation() {
        float direction = this.fNorthDirection;
        // The first and last ranges give 1 and the middle ones give -1: 45 and 300 give 1, while
        // 135 and 200 give -1. A direction below 0, or 360 and above, matches no branch and leaves
        // mUpsideDown unchanged.
        if (0.0d <= direction && direction < 90.0d) {
            this.mUpsideDown = 1;
        } else if ((90.0d <= direction && direction < 180.0d) || (180.0d <= direction && direction < 270.0d)) {
            this.mUpsideDown = -1;
        } else if (270.0d <= direction && direction < 360.0d) {
            this.mUpsideDown = 1;
        }
        // Equal latitudes count as not turned back and give 1.
        if (this.latitudeB > this.latitudeA) {
            this.mTurnedBack = -1;
        } else {
            this.mTurnedBack = 1;
        }
    }

    /**
     * Sets fSouthDirection to -1 only when both A and B have negative latitude; a later move back
     * north leaves it at -1.
     */
    public final void updateSouthDirection() {
        if (this.latitudeB < 0.0d && this.latitudeA < 0.0d) {
            this.fSouthDirection = -1;
        }
    }

    /**
     * Never returns null: if no fragment has been set, the method ends by throwing instead of
     * returning.
     */
    public final MapFragment getMMapFragment() {
        MapFragment mapFragment = this.mMapFragment;
        if (mapFragment != null) {
            return mapFragment;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mMapFragment");
        throw null;
    }

    public final void setMMapFragment(MapFragment mapFragment) {
        Intrinsics.checkNotNullParameter(mapFragment, "<set-?>");
        this.mMapFragment = mapFragment;
    }

    public final void setMapFragment(MapFragment mapFragment) {
        Intrinsics.checkNotNullParameter(mapFragment, "mapFragment");
        setMMapFragment(mapFragment);
    }

    /**
     * Unlike setFNorthDirection, this recomputes orientation, ratios and the south flag; it still
     * does not request a redraw.
     */
    public final void setNorthDirection(float direction) {
        this.fNorthDirection = direction;
        updateOrientation();
        computeScaleRatios();
        updateSouthDirection();
    }

    /**
     * The marker anchor is bottom-center: a 40x60 bitmap gives (20, 60), and integer division
     * rounds odd widths down (41 gives 20). The derived fields are then recomputed using the new
     * A.
     */
    public final void setPointA(Bitmap bitmap, double longitude, double latitude, int pxX, int pxY) {
        this.pointABitmap = bitmap;
        Intrinsics.checkNotNull(bitmap);
        this.pointAAnchorX = (float) (bitmap.getWidth() / 2);
        Bitmap bitmap2 = this.pointABitmap;
        Intrinsics.checkNotNull(bitmap2);
        this.pointAAnchorY = (float) bitmap2.getHeight();
        this.longitudeA = longitude;
        this.latitudeA = latitude;
        this.pxXA = pxX;
        this.pxYA = pxY;
        updateOrientation();
        computeScaleRatios();
        updateSouthDirection();
    }

    /**
     * Same as setPointA, but for B. The ratios depend on both points, so they only reflect the
     * final pair after both setters have run.
     */
    public final void setPointB(Bitmap bitmap, double longitude, double latitude, int pxX, int pxY) {
        this.pointBBitmap = bitmap;
        Intrinsics.checkNotNull(bitmap);
        this.pointBAnchorX = (float) (bitmap.getWidth() / 2);
        Bitmap bitmap2 = this.pointBBitmap;
        Intrinsics.checkNotNull(bitmap2);
        this.pointBAnchorY = (float) bitmap2.getHeight();
        this.longitudeB = longitude;
        this.latitudeB = latitude;
        this.pxXB = pxX;
        this.pxYB = pxY;
        updateOrientation();
        computeScaleRatios();
        updateSouthDirection();
    }

    /**
     * Sets only P's marker and resets its longitude and latitude to 0. Its pixel position is
     * worked out in onDraw, and, unlike A and B, no derived field is recomputed here.
     */
    public final void setPointC(Bitmap bitmap) {
        this.pointPBitmap = bitmap;
        Intrinsics.checkNotNull(bitmap);
        this.pointPAnchorX = (float) (bitmap.getWidth() / 2);
        Bitmap bitmap2 = this.pointPBitmap;
        Intrinsics.checkNotNull(bitmap2);
        this.pointPAnchorY = (float) bitmap2.getHeight();
        this.longitudeP = 0.0d;
        this.latitudeP = 0.0d;
    }

    public final float getFNorthDirection() {
        return this.fNorthDirection;
    }

    public final float getLastScaleFactor() {
        return this.lastScaleFactor;
    }

    // The names MapGestureListener reads these fields under.
    public final Matrix getTabMatrix() {
        return this.baseMatrix;
    }

    public final Matrix getOriginalPointMatrix() {
        return this.pointAMatrix;
    }

    public final Matrix getEqMatrix() {
        return this.arrowMatrix;
    }

    public final int getMapEditingState() {
        return this.northDirectionEditing;
    }

    public final int getSpareIntG() {
        return this.scaleState;
    }

    public final float getSpareFloatD() {
        return this.lastTouchX;
    }

    public final void setSpareFloatD(float x) {
        this.lastTouchX = x;
    }

    public final float getSpareFloatE() {
        return this.lastTouchY;
    }

    public final void setSpareFloatE(float y) {
        this.lastTouchY = y;
    }

    public final float getNorthDirection() {
        return this.fNorthDirection;
    }

    public final double getLatitude_a() {
        return this.latitudeA;
    }

    public final double getLatitude_b() {
        return this.latitudeB;
    }

    public final double getLatitude_p() {
        return this.latitudeP;
    }

    public final double getLongitude_a() {
        return this.longitudeA;
    }

    public final double getLongitude_b() {
        return this.longitudeB;
    }

    public final double getLongitude_p() {
        return this.longitudeP;
    }

    public final double getRLat() {
        return this.rLat;
    }

    public final double getRLon() {
        return this.rLon;
    }

    public final double getDgx() {
        return this.dgx;
    }

    public final double getDgy() {
        return this.dgy;
    }

    public final float getAnCenter_X() {
        return this.anCenterX;
    }

    public final float getAnCenter_Y() {
        return this.anCenterY;
    }

    public final int getFSouthDirection() {
        return this.fSouthDirection;
    }

    public final int getMUpsideDown() {
        return this.mUpsideDown;
    }

    public final int getMTurnedBack() {
        return this.mTurnedBack;
    }

    public final int getPxX_a() {
        return this.pxXA;
    }

    public final int getPxX_b() {
        return this.pxXB;
    }

    public final int getPxX_n() {
        return this.pxX_n;
    }

    public final int getPxX_p() {
        return this.pxXP;
    }

    public final int getPxY_a() {
        return this.pxYA;
    }

    public final int getPxY_b() {
        return this.pxYB;
    }

    public final int getPxY_n() {
        return this.pxY_n;
    }

    public final int getPxY_p() {
        return this.pxYP;
    }

    /**
     * Each event goes first to the gesture detector. The scale detector, and then the base View
     * handler, are tried only if it declines, so an event the gesture detector consumes never
     * reaches the scale detector.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        GestureDetector gestureDetector = this.gestureDetector;
        Intrinsics.checkNotNull(gestureDetector);
        if (!gestureDetector.onTouchEvent(event)) {
            ScaleGestureDetector scaleDetector = this.scaleDetector;
            Intrinsics.checkNotNull(scaleDetector);
            if (!scaleDetector.onTouchEvent(event) && !super.onTouchEvent(event)) {
                return false;
            }
        }
        return true;
    }

    public final void setAnCenter_X(float anCenterX) {
        this.anCenterX = anCenterX;
    }

    public final void setAnCenter_Y(float anCenterY) {
        this.anCenterY = anCenterY;
    }

    /**
     * Stores the list reference itself. An empty list makes lastBitmapIndex -1, so onDraw then
     * draws nothing.
     */
    public final void setBitmapList(List<Bitmap> list) {
        Intrinsics.checkNotNullParameter(list, "bitmapList");
        this.bitmapList = list;
        this.lastBitmapIndex = list.size() - 1;
    }

    public final void setChangedFirstDraw(boolean changedFirstDraw) {
        this.changedFirstDraw = changedFirstDraw;
    }

    public final void setDISP_SETTINGS_ANGLE(boolean show) {
        this.showAngle = show;
    }

    public final void setDISP_SETTINGS_GUIDE(boolean show) {
    }

    public final void setDISP_SETTINGS_LONLAT(boolean show) {
        this.showLonLat = show;
    }

    public final void setDISP_SETTINGS_PIXEL(boolean show) {
        this.showPixel = show;
    }

    public final void setDgx(double dgx) {
        this.dgx = dgx;
    }

    public final void setDgy(double dgy) {
        this.dgy = dgy;
    }

    /**
     * Only stores the angle. Orientation and ratios stay as they were until setNorthDirection or a
     * point setter runs.
     */
    public final void setFNorthDirection(float direction) {
        this.fNorthDirection = direction;
    }

    public final void setFSouthDirection(int direction) {
        this.fSouthDirection = direction;
    }

    /**
     * Labels are drawn twice, first with strokePaint as an 8-pixel black outline and then with
     * whitePaint as white fill on top; both receive their text size only here.
     */
    public final void setGuideSize(float size) {
        Paint paint = this.whitePaint;
        paint.setStyle(Paint.Style.FILL);
        // -1 as an ARGB int is opaque white, and -16777216 below is opaque black.
        paint.setColor(-1);
        paint.setTypeface(Typeface.MONOSPACE);
        paint.setAntiAlias(true);
        paint.setTextSize(size);
        Paint paint2 = this.strokePaint;
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setStrokeWidth(8.0f);
        paint2.setColor(-16777216);
        paint2.setTypeface(Typeface.MONOSPACE);
        paint2.setAntiAlias(true);
        paint2.setTextSize(size);
    }

    public final void setInvisiblePointer(boolean invisible) {
        this.invisiblePointer = invisible;
    }

    public final void setLatitude_a(double latitude) {
        this.latitudeA = latitude;
    }

    public final void setLatitude_b(double latitude) {
        this.latitudeB = latitude;
    }

    public final void setLatitude_p(double latitude) {
        this.latitudeP = latitude;
    }

    public final void setLongitude_a(double longitude) {
        this.longitudeA = longitude;
    }

    public final void setLongitude_b(double longitude) {
        this.longitudeB = longitude;
    }

    public final void setLongitude_p(double longitude) {
        this.longitudeP = longitude;
    }

    public final void setMTurnedBack(int turnedBack) {
        this.mTurnedBack = turnedBack;
    }

    public final void setMUpsideDown(int upsideDown) {
        this.mUpsideDown = upsideDown;
    }

    /**
     * The only setter in this view that requests a redraw.
     */
    public final void setNorthDirectionEditing(int editing) {
        this.northDirectionEditing = editing;
        invalidate();
    }

    public final void setPxX_a(int pxX) {
        this.pxXA = pxX;
    }

    public final void setPxX_b(int pxX) {
        this.pxXB = pxX;
    }

    public final void setPxX_n(int pxX) {
        this.pxX_n = pxX;
    }

    public final void setPxX_p(int pxX) {
        this.pxXP = pxX;
    }

    public final void setPxY_a(int pxY) {
        this.pxYA = pxY;
    }

    public final void setPxY_b(int pxY) {
        this.pxYB = pxY;
    }

    public final void setPxY_n(int pxY) {
        this.pxY_n = pxY;
    }

    public final void setPxY_p(int pxY) {
        this.pxYP = pxY;
    }

    public final void setRLat(double rLat) {
        this.rLat = rLat;
    }

    public final void setRLon(double rLon) {
        this.rLon = rLon;
    }

    /**
     * Draws the base image, then the arrow, then A, B and P with their labels, placing each one by
     * mapping image pixels through baseMatrix. It also writes pxXP/pxYP, and dgx/dgy when rotated,
     * so those fields hold the results of the last draw.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        if (this.lastBitmapIndex < 0) {
            return;
        }
        if (this.changedFirstDraw) {
            // fit the first bitmap into the view and center it vertically
            int width = this.bitmapList.get(0).getWidth() + this.baseOffsetX;
            float scaleX = (float) getWidth() / width;
            int height = this.bitmapList.get(0).getHeight() + this.baseOffsetY;
            // Takes the smaller of the two axis scales so the whole image fits. For a 1080x1920
            // view and a 2000x1000 image with zero offsets, scaleX is 0.54 and scaleY is 1.92, so
            // 0.54 is used.
            float min = Math.min(scaleX, (float) getHeight() / height);
            this.lastScaleFactor = min;
            this.baseMatrix.postScale(min, min, 0.0f, 0.0f);
            // Centers the image vertically: in the example, 960 - 500 * 0.54 = 690. height / 2 is
            // integer division, so an odd height loses half a pixel.
            this.baseMatrix.postTranslate(0.0f, (float) getHeight() / 2 - height / 2 * this.lastScaleFactor);
            this.changedFirstDraw = false;
        }
        canvas.save();
        canvas.drawBitmap(this.bitmapList.get(0), this.baseMatrix, this.fillPaint);
        StringBuilder sb = new StringBuilder();
        Bitmap bitmap = null;
        if (this.arrowBitmap != null) {
            float[] values = new float[9];
            this.baseMatrix.getValues(values);
            // setTranslate and setRotate each replace the whole matrix, so the rotation does not
            // build up across frames.
            this.arrowMatrix.setTranslate(0.0f, 0.0f);
            if (this.fNorthDirection != 0.0f) {
                this.arrowMatrix.setRotate(this.fNorthDirection, this.anCenterX, this.anCenterY);
            }
            // Maps the arrow's image position through scale and translation. With scale 0.54 and
            // translation (0, 690), pxX_n = 1000 and pxY_n = 500 land at (540, 960).
            float arrowX = (values[0] * ((float) this.pxX_n)) + values[2];
            float arrowY = (values[4] * ((float) this.pxY_n)) + values[5];
            // Moves the rotation pivot (anCenterX, anCenterY) onto that screen point.
            this.arrowMatrix.postTranslate(arrowX - this.anCenterX, arrowY - this.anCenterY);
            if (this.northDirectionEditing == 1) {
                bitmap = this.arrowEditingBitmap;
            } else {
                bitmap = this.arrowBitmap;
            }
            Intrinsics.checkNotNull(bitmap);
            canvas.drawBitmap(bitmap, this.arrowMatrix, this.fillPaint);
            if (this.showAngle) {
                sb.setLength(0);
                sb.append("（");
                sb.append(String.valueOf(this.fNorthDirection));
                sb.append("°）");
                // Outline first and fill second, so the white text sits on a black border.
                canvas.drawText(sb.toString(), arrowX, arrowY, this.strokePaint);
                canvas.drawText(sb.toString(), arrowX, arrowY, this.whitePaint);
            }
        }
        // Hides all three markers and their labels; the arrow above is drawn regardless.
        if (!this.invisiblePointer) {
            float[] pointAValues = new float[9];
            this.baseMatrix.getValues(pointAValues);
            float pointAX = (pointAValues[0] * ((float) this.pxXA)) + pointAValues[2];
            float pointAY = (pointAValues[4] * ((float) this.pxYA)) + pointAValues[5];
            // Subtracting the anchor places the marker's bottom-center on the point.
            this.pointAMatrix.setTranslate(pointAX - this.pointAAnchorX, pointAY - this.pointAAnchorY);
            Bitmap bitmap2 = this.pointABitmap;
            Intrinsics.checkNotNull(bitmap2);
            canvas.drawBitmap(bitmap2, this.pointAMatrix, this.fillPaint);
            if (this.showLonLat) {
                sb.setLength(0);
                sb.append(String.valueOf(this.longitudeA));
                // The tests are strictly greater than 0, so a longitude or latitude of exactly 0
                // is labelled W or S.
                if (this.longitudeA > 0.0d) {
                    sb.append("\"E");
                } else {
                    sb.append("\"W");
                }
                sb.append(",");
                sb.append(String.valueOf(this.latitudeA));
                if (this.latitudeA > 0.0d) {
                    sb.append("\"N");
                } else {
                    sb.append("\"S");
                }
                canvas.drawText(sb.toString(), pointAX, pointAY, this.strokePaint);
                canvas.drawText(sb.toString(), pointAX, pointAY, this.whitePaint);
            }
            if (this.showPixel) {
                sb.setLength(0);
                sb.append("(");
                sb.append(String.valueOf(this.pxXA));
                sb.append(",");
                sb.append(String.valueOf(this.pxYA));
                sb.append(")");
                canvas.drawText(sb.toString(), pointAX, pointAY + this.strokePaint.getTextSize(), this.strokePaint);
                canvas.drawText(sb.toString(), pointAX, pointAY + this.whitePaint.getTextSize(), this.whitePaint);
            }
            float[] pointBValues = new float[9];
            this.baseMatrix.getValues(pointBValues);
            float pointBX = (pointBValues[0] * ((float) this.pxXB)) + pointBValues[2];
            float pointBY = (pointBValues[4] * ((float) this.pxYB)) + pointBValues[5];
            // Same placement as A, using B's pixel position and anchor.
            this.pointBMatrix.setTranslate(pointBX - this.pointBAnchorX, pointBY - this.pointBAnchorY);
            Bitmap bitmap3 = this.pointBBitmap;
            Intrinsics.checkNotNull(bitmap3);
            canvas.drawBitmap(bitmap3, this.pointBMatrix, this.fillPaint);
            if (this.showLonLat) {
                sb.setLength(0);
                sb.append(String.valueOf(this.longitudeB));
                if (this.longitudeB > 0.0d) {
                    sb.append("\"E");
                } else {
                    sb.append("\"W");
                }
                sb.append(",");
                sb.append(String.valueOf(this.latitudeB));
                if (this.latitudeB > 0.0d) {
                    sb.append("\"N");
                } else {
                    sb.append("\"S");
                }
                canvas.drawText(sb.toString(), pointBX, pointBY, this.strokePaint);
                canvas.drawText(sb.toString(), pointBX, pointBY, this.whitePaint);
            }
            if (this.showPixel) {
                sb.setLength(0);
                sb.append("(");
                sb.append(String.valueOf(this.pxXB));
                sb.append(",");
                sb.append(String.valueOf(this.pxYB));
                sb.append(")");
                canvas.drawText(sb.toString(), pointBX, pointBY + this.strokePaint.getTextSize(), this.strokePaint);
                canvas.drawText(sb.toString(), pointBX, pointBY + this.whitePaint.getTextSize(), this.whitePaint);
            }
            float[] pointPValues = new float[9];
            this.baseMatrix.getValues(pointPValues);
            // interpolate the pixel position of P from its longitude/latitude between A and B
            double pointX;
            double pointY;
            // Example with A at lon 135, lat 36, px (100, 800) and B at lon 140, lat 40, px (600,
            // 200); B is north, so this branch runs. For P at lon 137.5, lat 38: pointX = 2.5 / 5
            // * 500 + 100 = 350, and pointY = 800 + (200 - 800) * 0.5 = 500.
            if (this.mTurnedBack == -1) {
                double lonOffset = this.longitudeP - this.longitudeA;
                double lonSpan = this.longitudeB - this.longitudeA;
                double pxSpan = this.pxXB - this.pxXA;
                pointX = lonOffset / lonSpan * pxSpan + this.pxXA;
                // retry with the longitude shifted by 360 degrees when the result falls off the left edge
                double wrappedX = this.pxXA + pxSpan * ((lonOffset + 360) / lonSpan);
                // With A at lon 170, px 100 and B at lon 180, px 600, P at lon -175 gives pointX =
                // -345 / 10 * 500 + 100 = -17150 and wrappedX = 100 + 500 * 1.5 = 850. The wrapped
                // value is kept only if it lies inside the first bitmap's width.
                if (pointX < 0.0d && wrappedX > 0.0d && wrappedX < this.bitmapList.get(0).getWidth()) {
                    pointX = wrappedX;
                }
                // Scales P's distance from B's x by 1 / rLon. For pointX 350, pxXB 600 and rLon
                // 0.5: (350 - 600) / 0.5 + 600 = 100. An rLon of 0 leaves pointX as it is.
                if (this.rLon != 0.0d) {
                    pointX = (pointX - this.pxXB) / this.rLon + this.pxXB;
                }
                double latRatio = (this.latitudeP - this.latitudeA) / (this.latitudeB - this.latitudeA);
                pointY = this.pxYA + (this.pxYB - this.pxYA) * latRatio;
                if (this.rLat != 0.0d) {
                    pointY = (pointY - this.pxYB) / this.rLat + this.pxYB;
                }
            } else {
                // Mirror of the branch above: B is the interpolation base and A the pivot for
                // correction.
                double lonOffset = this.longitudeP - this.longitudeB;
                double lonSpan = this.longitudeA - this.longitudeB;
                double pxSpan = this.pxXA - this.pxXB;
                pointX = lonOffset / lonSpan * pxSpan + this.pxXB;
                // retry with the longitude shifted by 360 degrees when the result falls off the left edge
                double wrappedX = this.pxXB + pxSpan * ((lonOffset + 360) / lonSpan);
                if (pointX < 0.0d && wrappedX > 0.0d && wrappedX < this.bitmapList.get(0).getWidth()) {
                    pointX = wrappedX;
                }
                if (this.rLon != 0.0d) {
                    pointX = (pointX - this.pxXA) / this.rLon + this.pxXA;
                }
                double latRatio = (this.latitudeP - this.latitudeB) / (this.latitudeA - this.latitudeB);
                pointY = this.pxYB + (this.pxYA - this.pxYB) * latRatio;
                if (this.rLat != 0.0d) {
                    pointY = (pointY - this.pxYA) / this.rLat + this.pxYA;
                }
            }
            if (this.fNorthDirection != 0.0f) {
                // rotate P around the reference point by the north direction
                if (this.mTurnedBack == -1) {
                    // Rotates P about B by the north direction. With B at (600, 200), P at (700,
                    // 200) and a direction of 90: acos(1) = 0, 0 + 90 = 90, so dgx/dgy become
                    // (600, 300).
                    // The angle is taken with atan2, which gives that same 0 here, keeps the side
                    // of P above or below B that acos would lose, and gives 0 for P on B.
                    double dx = pointX - this.pxXB;
                    double hypot = Math.hypot(dx, pointY - this.pxYB);
                    double degrees = Math.toDegrees(Math.atan2(pointY - this.pxYB, dx)) + this.fNorthDirection;
                    double cos = Math.cos(Math.toRadians(degrees));
                    double sin = Math.sin(Math.toRadians(degrees));
                    this.dgx = cos * hypot + this.pxXB;
                    this.dgy = sin * hypot + this.pxYB;
                } else {
                    // Same rotation, but about A, for the other orientation.
                    double dx = pointX - this.pxXA;
                    double hypot = Math.hypot(dx, pointY - this.pxYA);
                    double degrees = Math.toDegrees(Math.atan2(pointY - this.pxYA, dx)) + this.fNorthDirection;
                    double cos = Math.cos(Math.toRadians(degrees));
                    double sin = Math.sin(Math.toRadians(degrees));
                    this.dgx = cos * hypot + this.pxXA;
                    this.dgy = sin * hypot + this.pxYA;
                }
                pointX = this.dgx;
                pointY = this.dgy;
            }
            float pointPX = (pointPValues[0] * ((float) pointX)) + pointPValues[2];
            float pointPY = (pointPValues[4] * ((float) pointY)) + pointPValues[5];
            // Stores P's image position truncated toward zero by the int cast; the screen position
            // above uses the unrounded value.
            this.pxXP = (int) pointX;
            this.pxYP = (int) pointY;
            this.pointPMatrix.setTranslate(pointPX - this.pointPAnchorX, pointPY - this.pointPAnchorY);
            Bitmap bitmap4 = this.pointPBitmap;
            Intrinsics.checkNotNull(bitmap4);
            canvas.drawBitmap(bitmap4, this.pointPMatrix, this.fillPaint);
            if (this.showLonLat) {
                sb.setLength(0);
                sb.append(String.valueOf(this.longitudeP));
                if (this.longitudeP > 0.0d) {
                    sb.append("\"E");
                } else {
                    sb.append("\"W");
                }
                sb.append(",");
                sb.append(String.valueOf(this.latitudeP));
                if (this.latitudeP > 0.0d) {
                    sb.append("\"N");
                } else {
                    sb.append("\"S");
                }
                canvas.drawText(sb.toString(), pointPX, pointPY, this.strokePaint);
                canvas.drawText(sb.toString(), pointPX, pointPY, this.whitePaint);
            }
            if (this.showPixel) {
                sb.setLength(0);
                sb.append("(");
                sb.append(String.valueOf(this.pxXP));
                sb.append(",");
                sb.append(String.valueOf(this.pxYP));
                sb.append(")");
                canvas.drawText(sb.toString(), pointPX, pointPY + this.strokePaint.getTextSize(), this.strokePaint);
                canvas.drawText(sb.toString(), pointPX, pointPY + this.whitePaint.getTextSize(), this.whitePaint);
            }
        }
        canvas.restore();
    }

    // Ratios between the A-B pixel offsets and the same offsets rotated by the north direction.
    public final void computeScaleRatios() {
        float direction = this.fNorthDirection;
        // A direction of 0 sets both ratios to 0, which onDraw reads as no correction.
        if (direction == 0.0f) {
            this.rLon = 0.0d;
            this.rLat = 0.0d;
            return;
        }
        // Example: A (100, 800), B (600, 200), direction 10. atan2(-600, 500) ≈ -50.19°, minus 10
        // gives -60.19°; hypot ≈ 781.0. rLon = 500 / (cos(-60.19°) * 781.0) ≈ 1.29, and rLat =
        // -600 / (781.0 * sin(-60.19°)) ≈ 0.885.
        double degrees = Math.toDegrees(Math.atan2((double) (this.pxYB - this.pxYA), (double) (this.pxXB - this.pxXA))) - ((double) direction);
        double hypot = Math.hypot((double) (this.pxXB - this.pxXA), (double) (this.pxYB - this.pxYA));
        this.rLon = ((double) (this.pxXB - this.pxXA)) / (Math.cos(Math.toRadians(degrees)) * hypot);
        this.rLat = ((double) (this.pxYB - this.pxYA)) / (hypot * Math.sin(Math.toRadians(degrees)));
    }

    /**
     * All three label kinds start shown and both orientation flags start at 1. lastBitmapIndex of
     * -1 keeps drawing off until setBitmapList, and changedFirstDraw makes the first draw fit the
     * image. The detectors are created last, after the listeners they use.
     */
    public ImageFreeShowerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        this.lastScaleFactor = 1.0f;
        this.bitmapList = new ArrayList<>();
        this.lastBitmapIndex = -1;
        this.baseMatrix = new Matrix();
        this.changedFirstDraw = true;
        this.fillPaint = new Paint();
        this.whitePaint = new Paint();
        this.strokePaint = new Paint();
        this.arrowMatrix = new Matrix();
        this.pointAMatrix = new Matrix();
        this.fSouthDirection = 1;
        this.lastTouchX = -1.0f;
        this.lastTouchY = -1.0f;
        this.showPixel = true;
        this.showLonLat = true;
        this.showAngle = true;
        this.mUpsideDown = 1;
        this.mTurnedBack = 1;
        this.pointBMatrix = new Matrix();
        this.pointPMatrix = new Matrix();
        this.scaleListener = new ScaleListener(this);
        this.gestureListener = new MapGestureListener(this);
        this.scaleDetector = new ScaleGestureDetector(getContext(), this.scaleListener);
        this.gestureDetector = new GestureDetector(getContext(), this.gestureListener);
    }
}
