/*
 * Turns a RatingBar into a row of filled five-point stars drawn in two colours at a pixel size.
 * The size comes from the starSize attribute or from the size constructor. setStarSize builds a
 * three-layer drawable, or reuses one cached for that size, in which the background and progress
 * star bitmaps become horizontally repeating shader tiles. The progress layers are clipped from
 * the left, so the rating shows as a partly filled row. onMeasure then sets the width to the star
 * size times the star count.
 */
package ir.quavilin.smartrating;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.widget.RatingBar;

public class SmartRatingBar extends RatingBar {

    private int starSize;

    @SuppressLint({"InlinedApi", "NewApi"})
    public static int resolveSize(int size, int measureSpec, int childMeasuredState) {
        int result = size;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.AT_MOST:
                if (specSize < size) {
                    result = specSize | MEASURED_STATE_TOO_SMALL;

                } else {
                    result = size;
                }
                break;
            case MeasureSpec.EXACTLY:
                // With no break, control falls into the empty UNSPECIFIED case and result stays
                // specSize.
                result = specSize;

            case MeasureSpec.UNSPECIFIED:

        }
        return result | (childMeasuredState & MEASURED_STATE_MASK);
    }


    /**
     * Keyed only by the size in pixels, so a drawable built once for a size is returned again for
     * any later request at that size.
     */
    private SparseArray<Drawable> drawableCache = new SparseArray<>();
    private int backgroundColor = Color.parseColor("#ffe5e5e5");
    private int progressColor = Color.parseColor("#ff000000");

    public SmartRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        applyAttributes(attrs);
    }

    public SmartRatingBar(Context context, int size) {
        super(context);

        starSize = size;
        applyAttributes(null);
    }

    public SmartRatingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        applyAttributes(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SmartRatingBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attributeSet) {

        // In the layout editor no attributes are read and no drawable is built.
        if (isInEditMode()) return;

        if (attributeSet != null) {
            TypedArray styledAttributes = getContext().obtainStyledAttributes(attributeSet, R.styleable.SmartRatingBar);

            // The dimension is truncated to whole pixels and defaults to 0; a zero size from
            // either constructor path throws below.
            starSize = (int) styledAttributes.getDimension(R.styleable.SmartRatingBar_starSize, 0);
            backgroundColor = styledAttributes.getColor(R.styleable.SmartRatingBar_ratingBackground, Color.parseColor("#ffe5e5e5"));
            progressColor = styledAttributes.getColor(R.styleable.SmartRatingBar_ratingProgress, Color.parseColor("#ff000000"));

            styledAttributes.recycle();
        }
        if (starSize == 0)
            throw new RuntimeException("couldn't find star size attribute.");

        setStarSize(starSize);
    }

    public void setStarSize(int starSize) {
        this.starSize = starSize;
        if (getLayoutParams() != null)
            getLayoutParams().height = starSize;
        setProgressDrawable(getStarDrawable(this.starSize));
    }

    /**
     * Set from the first bitmap buildDrawable sees; onMeasure uses starSize as the width per star.
     */
    Bitmap tileBitmap;

    @SuppressLint("NewApi")
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // tileBitmap is set once a star drawable has been built, so the width override applies
        // only after setStarSize has run; the height keeps the base measurement.
        if (tileBitmap != null) {
            setMeasuredDimension(
                    resolveSize(
                            starSize * getNumStars(), widthMeasureSpec, 0),
                    getMeasuredHeight()
            );
        }
    }

    public Drawable getStarDrawable(int size) {
        Drawable drawable = drawableCache.get(size);
        if (drawable == null) {
            drawable = createStarDrawable(size);
            drawableCache.append(size, drawable);
        }
        return drawable;
    }

    private Drawable createStarDrawable(int size) {

        LayerDrawable layerDrawable;

        StarDrawable starDrawable = new StarDrawable();
        // The view's padding insets the star inside its size-by-size bitmap, so padding shrinks
        // each star rather than the row.
        starDrawable.setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
        starDrawable.setBounds(0, 0, size, size);

        {
            //background
            Drawable[] layerDrawables = new Drawable[3];
            starDrawable.setColor(backgroundColor);
            // One bitmap in the background colour serves as both the background layer and the
            // secondary progress layer.
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            starDrawable.draw(canvas);
            layerDrawables[0] = new BitmapDrawable(getContext().getResources(), bitmap);
            layerDrawables[1] = new BitmapDrawable(getContext().getResources(), bitmap);

            //progress
            starDrawable.setColor(progressColor);
            Bitmap bitmap2 = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas progressCanvas = new Canvas(bitmap2);
            starDrawable.draw(progressCanvas);
            layerDrawables[2] = new BitmapDrawable(getContext().getResources(), bitmap2);

            layerDrawable = new LayerDrawable(layerDrawables);

            layerDrawable.setId(0, android.R.id.background);
            layerDrawable.setId(1, android.R.id.secondaryProgress);
            layerDrawable.setId(2, android.R.id.progress);
        }


        // The layers are still plain bitmaps at this point; buildDrawable turns them into the
        // tiled and clipped form that RatingBar draws.
        return buildDrawable(layerDrawable, false);
    }


    /**
     * Recurses through the layers and keeps each layer's id; the progress and secondaryProgress
     * layers are wrapped in a ClipDrawable from the left so RatingBar's level shows the filled
     * part, while the background is not clipped.
     */
    private Drawable buildDrawable(Drawable drawable, boolean clip) {
        if (drawable instanceof LayerDrawable) {

            LayerDrawable layerDrawable = (LayerDrawable) drawable;
            final int length = layerDrawable.getNumberOfLayers();
            Drawable[] layerDrawables = new Drawable[length];
            for (int i = 0; i < length; i++) {
                int id = layerDrawable.getId(i);
                layerDrawables[i] = buildDrawable(
                        layerDrawable.getDrawable(i),
                        id == android.R.id.progress || id == android.R.id.secondaryProgress
                );
            }
            LayerDrawable result = new LayerDrawable(layerDrawables);
            for (int i = 0; i < length; i++) {
                result.setId(i, layerDrawable.getId(i));
            }
            return result;

        } else if (drawable instanceof BitmapDrawable) {

            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            // Layer 0, the background bitmap, is the first one reached, so it becomes tileBitmap.
            if (tileBitmap == null)
                tileBitmap = bitmap;
            ShapeDrawable shapeDrawable = new ShapeDrawable();
            BitmapShader shader =
                    new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
            shapeDrawable.getPaint().setShader(shader);
            return clip ? new ClipDrawable(shapeDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL) : shapeDrawable;

        }
        return drawable;
    }

    /**
     * Only the field changes here; the colour is used the next time createStarDrawable runs for a
     * size not yet cached.
     */
    public void setColorBackground(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setColorProgress(int progressColor) {
        this.progressColor = progressColor;
    }
}
