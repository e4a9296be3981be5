/*
 * Fills a five-point star in one colour, sized to the smaller side of its bounds after padding.
 * The path is rebuilt only in onBoundsChange, so setPadding must come before setBounds, as
 * SmartRatingBar does; setColor takes effect at the next draw.
 */
package ir.quavilin.smartrating;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;

public class StarDrawable extends ShapeDrawable {
    private int paddingLeft = 0;
    private int paddingRight = 0;
    private int paddingTop = 0;
    private int paddingBottom = 0;
    private Paint paint;
    private Path path;

    public StarDrawable() {
        super();
        paint = new Paint();
        paint.setAntiAlias(true);
        path = new Path();
    }

    public void setColor(int narutal_malachite) {
        this.paint.setColor(narutal_malachite);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        int widthR = bounds.width() - paddingLeft - paddingRight;
        int hightR = bounds.height() - paddingTop - paddingBottom;
        // The star fits a square of the smaller inner side; 100 px bounds with no padding give a
        // sideLength of 100.
        double sideLength = Math.min(widthR, hightR);
        double nC = Math.cos(Math.toRadians(18.0));
        // For a sideLength of 100, hB is about 32.5, half the gap between the two bottom points;
        // nB is about 40.2, nD about 12.4 and dC about 38.2, so the side points lie about 50.6 px
        // left and right of centre and 38.2 px below the top.
        double hB = sideLength * Math.tan(Math.toRadians(18.0));
        double nB = sideLength
                / Math.cos(Math.toRadians(18.0))
                / (Math.cos(Math.toRadians(72.0)) + 2.0 + Math.cos(Math.toRadians(72.0)));
        double nD = nB * Math.cos(Math.toRadians(72.0));
        double dC = nB * Math.sin(Math.toRadians(72.0));

        // The top point sits at the horizontal centre of the top edge of the padded area.
        int fX = bounds.left + paddingLeft + widthR / 2;
        int fY = bounds.top + paddingTop;
        path.reset();
        path.moveTo(fX, fY);
        // The path visits alternate points (top, bottom right, left, right, bottom left) and so
        // draws a pentagram in one stroke; coordinates are truncated to ints, and the default
        // winding fill also fills the inner pentagon.
        path.lineTo((int) (fX + hB), (int) (fY + sideLength));
        path.lineTo((int) (fX - nD - dC), (int) (fY + dC));
        path.lineTo((int) (fX + nD + dC), (int) (fY + dC));
        path.lineTo((int) (fX - hB), (int) (fY + sideLength));
        path.lineTo(fX, fY);
        path.close();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
