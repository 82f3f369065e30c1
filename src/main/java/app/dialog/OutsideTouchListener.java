/*
 * Listens for touches on a dialog's background view, ignores those on the visible content and
 * forwards the rest to the dialog as a copied event. The content bounds are the content view's
 * position shifted by the margins captured at construction. Outside them, ACTION_UP becomes
 * ACTION_OUTSIDE; before Android P the copy instead becomes ACTION_DOWN at a point past the window
 * touch slop. dialog.onTouchEvent then handles the copy.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public final class OutsideTouchListener implements View.OnTouchListener {
    public final Dialog dialog;
    public final int left;
    public final int top;
    public final int touchSlop;

    public OutsideTouchListener(final Dialog dialog, Rect margins) {
        this.dialog = dialog;
        this.left = margins.left;
        this.top = margins.top;
        final ViewConfiguration config = ViewConfiguration.get(dialog.getContext());
        // Slop scaled for the dialog's display, used to push the rewritten pre-P point out of
        // range.
        this.touchSlop = config.getScaledWindowTouchSlop();
    }

    @Override
    public final boolean onTouch(final View backgroungView, final MotionEvent motionEvent) {
        final View contentView = backgroungView.findViewById(android.R.id.content);
        // Example: margins.left 24, content left 0 and width 300 give x bounds from 24 to 324.
        final int left = this.left + contentView.getLeft();
        final int top = this.top + contentView.getTop();
        final int right = left + contentView.getWidth();
        final int bottom = top + contentView.getHeight();
        final RectF realBounds = new RectF(left, top, right, bottom);
        if (realBounds.contains(motionEvent.getX(), motionEvent.getY())) {
            // 実際のダイアログ表示領域内ではイベントを処理しない
            return false;
        }
        // Changes go to a copy, so the caller's event stays as it was.
        final MotionEvent newMotionEvent =
            MotionEvent.obtain(motionEvent);
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            newMotionEvent.setAction(MotionEvent.ACTION_OUTSIDE);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // This overrides the ACTION_OUTSIDE set above for an up event. Example: touchSlop 16
            // places the point at (-17, -17).
            newMotionEvent.setAction(MotionEvent.ACTION_DOWN);
            // 実際はダイアログ表示領域外だが、変更後の表示領域内では領域外とする
            newMotionEvent.setLocation(-touchSlop - 1, -touchSlop - 1);
        }
        backgroungView.performClick();
        return dialog.onTouchEvent(newMotionEvent);
    }
}
