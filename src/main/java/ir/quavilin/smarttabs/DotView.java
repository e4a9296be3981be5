/*
 * Custom view that paints a white disc with a thin black outline, centered in its measured bounds;
 * CircleTabIndicator uses one per page dot.
 */
package ir.quavilin.smarttabs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class DotView extends View {
    private Paint paint;

    public DotView(Context context) {
        super(context);
        initPaint();
    }

    private void initPaint() {
        if (paint == null) {
            paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        paint.setColor(Color.BLACK);
        // The radius comes from the width alone. For a 12px view, the black circle has radius 6
        // and the white one (12 - 2) / 2 = 5, leaving a 1px ring.
        canvas.drawCircle(width / 2, height / 2, width / 2, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(width / 2, height / 2, (width - 2) / 2, paint);
    }
}
