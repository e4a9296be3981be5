/*
 * Holds display settings (texts, layout resources, a font size or font asset path, two animation
 * ids and a layout index) and carries them across a Parcel. The constructor fills defaults, and
 * the text and resource setters wrap what they are given in parcelable wrappers that the getters
 * return. The typeface is built from the asset path on first request and cached. writeToParcel and
 * the private Parcel constructor must keep the same field order.
 */
package com.lanravia.coffin.model.configuration;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;

import com.lanravia.coffin.AppResources;
import com.lanravia.coffin.model.configuration.i18n.HardCodeEnglishI18n;

public class AppearanceConfig implements Parcelable {
    private com.lanravia.coffin.model.configuration.i18n.ParcelableI18n i18n;
    private com.lanravia.coffin.model.configuration.resources.ParcelableStyleResources style;
    private int width;
    private boolean bold, isFatFont;
    /**
     * Not written to the Parcel, so an unparceled copy rebuilds the typeface on its first
     * getTypeface call.
     */
    private transient Typeface cachedTypeface;
    private String fontPath;
    private int dropIn, flyOff;
    private int layoutIndex;

    public AppearanceConfig() {
        i18n = new com.lanravia.coffin.model.configuration.i18n.ParcelableI18n(new HardCodeEnglishI18n());
        style = new com.lanravia.coffin.model.configuration.resources.ParcelableStyleResources(
                new com.lanravia.coffin.model.configuration.resources.ResourceIds());
        dropIn = AppResources.anim.drop_in;
        flyOff = AppResources.anim.fly_off;
        layoutIndex = 0;
        // Goes through setFontSize, so a fresh config already has hasFontSize true and isFatFont
        // false.
        setFontSize(AppResources.font.coffin_light);
    }

    public com.lanravia.coffin.model.configuration.i18n.I18n getTexts() {
        return i18n;
    }

    public com.lanravia.coffin.model.configuration.resources.ResourceIdProvider getLayouts() {
        return style;
    }

    public void setStyle(com.lanravia.coffin.model.configuration.resources.ResourceIdProvider resources) {
        style = new com.lanravia.coffin.model.configuration.resources.ParcelableStyleResources(resources);
    }

    public void setI18n(com.lanravia.coffin.model.configuration.i18n.I18n setI18n) {
        i18n = new com.lanravia.coffin.model.configuration.i18n.ParcelableI18n(setI18n);
    }

    private int fontSize;
    private boolean hasFontSize;

    public boolean isFontSizeSet() {
        // A size only counts while isFatFont is false; setFontSize clears that flag, but a
        // parceled-in true value hides the size.
        return hasFontSize && !isFatFont;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        hasFontSize = true;
        isFatFont = false;
        this.fontSize = fontSize;
    }

    public boolean hasIcon() {
        return bold;
    }

    public int getIconRes() {
        return width;
    }

    public Typeface getTypeface(Context context) {
        // The cache is checked first, so a later setFontPath has no effect once a typeface has
        // been built.
        if (cachedTypeface != null) return cachedTypeface;
        // Null and "" are treated alike; this matters because writeToParcel turns a null path into
        // "", so an unparceled config never holds null.
        if (fontPath != null && !"".equals(fontPath)) {
            cachedTypeface = Typeface.createFromAsset(context.getAssets(), fontPath);
            return cachedTypeface;
        }
        return null;
    }

    public void setFontPath(String path) {
        fontPath = path;
    }

    public int getDropIn() {
        return dropIn;
    }

    public int getFlyOff() {
        return flyOff;
    }

    public int getLayoutIndex() {
        return layoutIndex;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every value written here is read back in the same position by the Parcel constructor;
        // adding or reordering a field needs both changed together.
        dest.writeParcelable(i18n, flags);
        dest.writeParcelable(style, flags);
        dest.writeInt(width);
        // Booleans travel as ints 1 or 0 and are read back with "> 0".
        dest.writeInt(bold ? 1 : 0);
        dest.writeInt(isFatFont ? 1 : 0);
        dest.writeInt(fontSize);
        dest.writeInt(hasFontSize ? 1 : 0);
        dest.writeString(fontPath == null ? "" : fontPath);
        dest.writeInt(dropIn);
        dest.writeInt(flyOff);
        dest.writeInt(layoutIndex);
    }

    private AppearanceConfig(Parcel p) {
        // Both wrappers are resolved with this class's class loader.
        i18n = p.readParcelable(getClass().getClassLoader());
        style = p.readParcelable(getClass().getClassLoader());
        width = p.readInt();
        bold = p.readInt() > 0;
        isFatFont = p.readInt() > 0;
        fontSize = p.readInt();
        hasFontSize = p.readInt() > 0;
        fontPath = p.readString();
        dropIn = p.readInt();
        flyOff = p.readInt();
        layoutIndex = p.readInt();
    }

    public static final Creator<AppearanceConfig> CREATOR = new Creator<AppearanceConfig>() {
        @Override
        public AppearanceConfig createFromParcel(Parcel source) {
            return new AppearanceConfig(source);
        }

        @Override
        public AppearanceConfig[] newArray(int size) {
            return new AppearanceConfig[size];
        }
    };
}
