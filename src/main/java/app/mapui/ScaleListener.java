/*
 * Pinch-zoom handler for ImageFreeShowerView. When a gesture starts it records the focal point and
 * sets scaleState to 1. Each scale step post-multiplies the view's baseMatrix around that fixed
 * focus and redraws, and the end resets scaleState to 0.
 */
package app.mapui;

import android.view.ScaleGestureDetector;

import jp.syvirix.gocheong.selfmademaps.ImageFreeShowerView;

public final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final ImageFreeShowerView imageView;

    public ScaleListener(ImageFreeShowerView imageView) {
        super();
        this.imageView = imageView;
    }

    @Override
    public final boolean onScale(final ScaleGestureDetector detector) {
        // Scaling is skipped while northDirectionEditing is nonzero, but the event is still
        // reported as handled.
        if (imageView.northDirectionEditing == 0) {
            imageView.lastScaleFactor = detector.getScaleFactor();
            imageView.baseMatrix.postScale(imageView.lastScaleFactor, imageView.lastScaleFactor, imageView.focusX, imageView.focusY);
            imageView.invalidate();
        }
        super.onScale(detector);
        // Returning true makes the detector measure the next factor from this event, so each
        // factor is relative to the last step and the postScale calls compound; for example, 1.1
        // then 1.1 gives 1.21.
        return true;
    }

    @Override
    public final boolean onScaleBegin(final ScaleGestureDetector detector) {
        imageView.focusX = detector.getFocusX();
        imageView.focusY = detector.getFocusY();
        imageView.scaleState = 1;
        return super.onScaleBegin(detector);
    }

    @Override
    public final void onScaleEnd(final ScaleGestureDetector detector) {
        imageView.scaleState = 0;
        super.onScaleEnd(detector);
    }
}
