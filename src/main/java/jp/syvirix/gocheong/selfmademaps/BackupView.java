/*
 * A custom view that holds an ordered list of strings and paints each one in a monospace face on
 * its own row, top to bottom. setLineData appends a string, but neither setter calls invalidate,
 * so a redraw has to be requested separately.
 */
package jp.syvirix.gocheong.selfmademaps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Objects;

public final class BackupView extends View {
    /**
     * setLineData appends to this list and setArrayList replaces the reference outright, so after
     * setArrayList, appends go into the caller's own list object.
     */
    public ArrayList<String> lines;

    public final ArrayList<String> getArrayList() {
        return lines;
    }

    public final void setArrayList(ArrayList<String> list) {
        Objects.requireNonNull(list, "<set-?>");
        this.lines = list;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Objects.requireNonNull(canvas, "canvas");
        canvas.save();
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.linerFourGround));
        paint.setTypeface(Typeface.MONOSPACE);
        paint.setAntiAlias(true);
        paint.setTextSize(50);
        // one line of text per 50px row
        for (int i = 0; i < this.lines.size(); i++) {
            // The y argument is the text baseline, so row i sits at (i + 1) * 50: index 0 has its
            // baseline at 50 and index 2 at 150, which keeps the first line's glyphs inside the
            // view.
            canvas.drawText(this.lines.get(i), 0.0f, (i + 1) * 50.0f, paint);
        }
        canvas.restore();
    }

    public final void setLineData(String str) {
        Objects.requireNonNull(str, "value");
        this.lines.add(str);
    }

    public BackupView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.lines = new ArrayList<>();
    }
}
