/*
 * Maps a combination of font family, weight and style attribute values to an integer font id, then
 * turns that id into a Typeface loaded from the app's assets. getTypefaceForStyle runs
 * resolveFontId first and passes the id to getTypeface. getTypeface checks a static SparseArray
 * keyed by id and calls loadTypeface only on a miss, storing the result so each id is loaded once
 * per process. An unsupported combination throws IllegalArgumentException before any asset is
 * touched.
 */
package ir.dorrora.mobilepayment.binder.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseArray;

/**
 * Resolves typefaces from font attributes and caches the ones loaded from assets.
 */
class FontCache {

    /**
     * Shared by every caller for the life of the process and keyed by the resolved font id (20 to
     * 23), with an initial capacity of 2.
     */
    private static final SparseArray<Typeface> typefaces = new SparseArray<>(2);

    /**
     * Family 2 is the only family accepted. For it, weights Typeface.NORMAL (0), 4, 2 and 6 are
     * accepted, each only with style 0. For example, (2, 4, 0) yields 21, while (2, 4, 1) throws
     * with a message naming both the style and the weight.
     */
    private static int resolveFontId(int fontFamily, int textWeight, int textStyle) {
        int result;

        if (fontFamily == 2) {
            if (textWeight == Typeface.NORMAL) {
                if (textStyle == 0) {
                    result = 20;
                } else {
                    throw new IllegalArgumentException(
                            "`textStyle` attribute value "
                                    + textStyle
                                    + " is not supported for this fontFamily "
                                    + fontFamily
                                    + " and textWeight "
                                    + textWeight
                    );
                }
            } else if (textWeight == 4) {
                if (textStyle == 0) {
                    result = 21;
                } else {
                    throw new IllegalArgumentException(
                            "`textStyle` attribute value "
                                    + textStyle
                                    + " is not supported for this fontFamily "
                                    + fontFamily
                                    + " and textWeight "
                                    + textWeight
                    );
                }
            } else if (textWeight == 2) {
                if (textStyle == 0) {
                    result = 22;
                } else {
                    throw new IllegalArgumentException(
                            "`textStyle` attribute value "
                                    + textStyle
                                    + " is not supported for this fontFamily "
                                    + fontFamily
                                    + " and textWeight "
                                    + textWeight
                    );
                }
            } else if (textWeight == 6) {
                if (textStyle == 0) {
                    result = 23;
                } else {
                    throw new IllegalArgumentException(
                            "`textStyle` attribute value "
                                    + textStyle
                                    + " is not supported for this fontFamily "
                                    + fontFamily
                                    + " and textWeight "
                                    + textWeight
                    );
                }
            } else {
                // Any other weight under family 2 ends here, before the style is even looked at.
                throw new IllegalArgumentException(
                        "`textWeight` attribute value "
                                + textWeight
                                + " is not supported for this font family "
                                + fontFamily
                );
            }
        } else {
            // Any family other than 2 lands here, so a new family needs a branch above and
            // matching ids in loadTypeface.
            throw new IllegalArgumentException(
                    "Unknown `fontFamily` attribute value "
                            + fontFamily
            );
        }

        return result;
    }

    /**
     * The lookup uses the raw id. An id that did not come from resolveFontId must still be one of
     * the values loadTypeface knows, or it throws before anything is cached.
     */
    public static Typeface getTypeface(final Context context, final int typeface) {
        // use a cache for efficiency
        Typeface tf = typefaces.get(typeface);
        if (tf == null) {
            tf = loadTypeface(context, typeface);
            typefaces.put(typeface, tf);
        }
        return tf;
    }

    public static Typeface getTypefaceForStyle(Context context, int fontFamily, int textWeight, int textStyle) {
        return getTypeface(context, resolveFontId(fontFamily, textWeight, textStyle));
    }

    /**
     * Loads a particular typeface.
     */
    private static Typeface loadTypeface(final Context context, final int typeface) {
        String fontPath;
        // Ids 20, 22 and 23 all name the same regular font file, yet each id gets its own cache
        // entry and its own createFromAsset call.
        switch (typeface) {
            case 20:
                fontPath = "fonts/irsansregular.ttf";
                break;
            case 21:
                fontPath = "fonts/irsansbold.ttf";
                break;
            case 22:
                fontPath = "fonts/irsansregular.ttf";
                break;
            case 23:
                fontPath = "fonts/irsansregular.ttf";
                break;
            default:
                throw new IllegalArgumentException(
                        "Unknown `typeface` attribute value "
                                + typeface
                );
        }

        // If loading fails here, the failure propagates out of getTypeface and nothing is put in
        // the cache.
        return Typeface.createFromAsset(
                context.getAssets(),
                fontPath
        );
    }
}
