/*
 * Image view built on Volley's NetworkImageView that resolves image URLs through Prefixes before
 * loading and sizes itself by a fit mode read from XML attributes or set by the square
 * constructor. onMeasure picks a strategy by fitMode. It can keep the height and derive the width,
 * keep a given width and derive the height, or copy the width into the height. A strategy that
 * lacks the numbers it needs hands back to the default measurement. The aspect comes from the
 * shown bitmap or from an optional ratio, and a load listener hears about each non-null bitmap set
 * on the view.
 */
package com.lanravia.ace.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.lanravia.ace.core.AceResources;
import com.lanravia.ace.core.content.Dimensions;

import com.lanravia.nargeel.rtlizer.RtlState;
import ir.quavilin.smartutil.prefix.Prefixes;

public class IAImageView extends NetworkImageView {

    /**
     * Optional width-to-height ratio; stays null unless both XML ratio values are positive or
     * setImageRatio receives a non-null value.
     */
    private Dimensions imageRatio;
    /**
     * 0 uses default measuring, 1 derives width from height, 2 derives height from the
     * measure-spec width, 3 derives height from the cached screen width, 4 makes a square; any
     * other value also falls back to default.
     */
    private int fitMode = 0;
    private ImageLoadListener imageLoadListener;

    /**
     * Filled from the default display the first time any instance is constructed and then shared
     * by all instances; only fit mode 3 reads it.
     */
    private static DisplayMetrics screenMetrics;


    public IAImageView(Context context, boolean square) {
        super(context);
        // Set before readAttributes, which leaves fitMode alone when no attributes are given, so
        // the square mode survives.
        if (square) fitMode = 4;
        readAttributes(null);
    }

    public IAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public IAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, AceResources.Styleable.IAImageView);
            fitMode = array.getInt(AceResources.Styleable.IAImageView_fitBy, 0);

            int w = array.getInt(AceResources.Styleable.IAImageView_ratioWidth, 0);
            int h = array.getInt(AceResources.Styleable.IAImageView_ratioHeight, 0);

            // A ratio is kept only when both parts are positive, so a missing or zero attribute
            // leaves imageRatio null and measuring falls back to the bitmap.
            if (w > 0 && h > 0) {
                imageRatio = new Dimensions(w, h);
            }


            int resId = array.getResourceId(AceResources.Styleable.IAImageView_defaultSrc, 0);
            setDefaultImageResId(resId);

            array.recycle();
        }

        if (screenMetrics == null) {
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            screenMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(screenMetrics);
        }


    }


    public void setOnImageLoadListener(ImageLoadListener imageLoadListener) {
        this.imageLoadListener = imageLoadListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean done = true;

        switch (fitMode) {
            default:
                done = false;
                break;
            case 1:
                done = measureByHeight(widthMeasureSpec, heightMeasureSpec);
                break;
            case 2:
                done = measureFitWidth(widthMeasureSpec, heightMeasureSpec, View.MeasureSpec.getSize(widthMeasureSpec));
                break;
            case 3:
                done = measureFitWidth(widthMeasureSpec, heightMeasureSpec, screenMetrics.widthPixels);
                break;
            case 4:
                done = measureSquare(widthMeasureSpec, heightMeasureSpec);
                break;
        }

        // Each strategy returns false when it cannot compute a size, for example a zero height or
        // no bitmap and no ratio, so the inherited measurement still sets a size.
        if (!done) super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private boolean measureSquare(int widthMeasureSpec, int heightMeasureSpec) {
        // Both sides come from the width spec and the height spec is ignored, so a 300 px wide
        // slot measures 300 by 300.
        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.getSize(widthMeasureSpec));
        return true;
    }


    /**
     * Keeps the height from the spec and derives the width from the bitmap's aspect, or from
     * imageRatio when no bitmap is shown; the width is capped at the display width.
     */
    private boolean measureByHeight(int widthMeasureSpec, int heightMeasureSpec) {
        Bitmap bitmap = null;
        Drawable drawable = this.getDrawable();
        if (drawable != null && drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        }

        double imageHeight = MeasureSpec.getSize(heightMeasureSpec);

        if (imageHeight == 0) {
            return false;
        }
        double imageWidth;
        if (bitmap == null) {
            if (null == imageRatio) return false;
            imageWidth = imageRatio.getWidth();
            double ratioHeight = imageRatio.getHeight();
            imageWidth = imageWidth / ratioHeight;
        } else {
            imageWidth = bitmap.getWidth() / (double) bitmap.getHeight();
        }

        // Example: a 2000 by 500 bitmap in a 250 px tall view gives an aspect of 4 and a width of
        // 1000.
        double width = Math.floor(imageHeight * imageWidth);
        double maxWidth = getResources().getDisplayMetrics().widthPixels;
        if (width > maxWidth) {
            // crop the bitmap so it fits the screen width
            if (bitmap != null) {
                // Despite its name this is a width in bitmap pixels: the part of the source that
                // fills maxWidth at the current scale. With the 2000 by 500 bitmap, height 250 and
                // a 720 px display, it is floor(500 * 720 / 250) = 1440.
                double newHeight = Math.floor(bitmap.getHeight() * (maxWidth / imageHeight));
                if (bitmap.getWidth() > newHeight) {
                    // The strip starts at the left edge in left-to-right layouts and at the right
                    // edge otherwise, so 1440 of 2000 pixels start at x 0 or x 560. setImageBitmap
                    // also passes the cropped bitmap to any load listener.
                    Bitmap process_bitmap = Bitmap.createBitmap(bitmap, RtlState.isLtr() ? 0 : bitmap.getWidth() - (int) newHeight, 0, (int) newHeight, bitmap.getHeight());
                    setImageBitmap(process_bitmap);
                }
            }

            // Capped even when no bitmap was cropped, such as when the width came from imageRatio.
            width = maxWidth;
        }


        setMeasuredDimension((int) width, (int) imageHeight);
        return true;
    }

    /**
     * Keeps the given width and derives the height, preferring imageRatio over the bitmap, the
     * reverse order of measureByHeight.
     */
    private boolean measureFitWidth(int widthMeasureSpec, int heightMeasureSpec, double screenWidth) {
        Bitmap bitmap = null;
        Drawable drawable = this.getDrawable();
        if (drawable != null && drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        }

        double imageWidth = screenWidth;

        if (imageWidth == 0) {
            return false;
        }
        double imageHeight;
        if (null == imageRatio) {
            if (bitmap == null) return false;
            imageHeight = Math.floor((bitmap.getHeight() * imageWidth) / bitmap.getWidth());
        } else {
            // Example: a 16:9 ratio and a width of 1080 give floor(9 * 1080 / 16) = 607.
            imageHeight = Math.floor((imageRatio.getHeight() * imageWidth) / imageRatio.getWidth());
        }

        // Mode 3 takes its measured width from the resources' display metrics, while the height
        // above was derived from the cached screenMetrics width.
        if (fitMode == 3) {
            // fit to the screen width
            setMeasuredDimension(getResources().getDisplayMetrics().widthPixels, (int) imageHeight);
        } else {
            setMeasuredDimension((int) imageWidth, (int) imageHeight);
        }

        return true;
    }



    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // A null bitmap, such as when the view is cleared, is shown but not reported.
        if (imageLoadListener != null && bm != null) {
            imageLoadListener.onImageLoaded(bm);
        }
    }

    protected void onImageLoadError(VolleyError volleyError) {
        // Only listeners that also implement ImageLoadErrorListener are told of a failure; a plain
        // ImageLoadListener gets no callback.
        if (imageLoadListener instanceof ImageLoadErrorListener) {
            ((ImageLoadErrorListener) imageLoadListener).onLoadFailed();
        }
    }

    /**
     * Resolves the url before loading it.
     */
    @Override
    public void setImageUrl(String imageUrl, ImageLoader listener) {
        imageUrl = Prefixes.resolveUrl(getContext(), imageUrl);
        super.setImageUrl(imageUrl, listener);
    }

    public final void loadWithRatio(String imageUrl, Dimensions ratio, ImageLoader listener) {
        this.setImageRatio(ratio);
        imageUrl = Prefixes.resolveUrl(getContext(), imageUrl);
        // Calls the parent directly so the URL, already resolved above, is not resolved a second
        // time by the overriding setImageUrl.
        super.setImageUrl(imageUrl, listener);
    }

    public void setImageRatio(Dimensions ratio) {
        // A null ratio is ignored, so once set the ratio cannot be cleared through this method.
        if (null == ratio) return;
        this.imageRatio = ratio;
    }

    public interface ImageLoadListener {
        void onImageLoaded(Bitmap bitmap);
    }

    public interface ImageLoadErrorListener extends ImageLoadListener {
        void onLoadFailed();

    }
}
