/*
 * Parcelable width and height pair in which 0x0 means the original, unscaled size. checkLegal
 * accepts either 0x0 or both sides positive, so sizes such as (0, 5) or (-1, -1) are rejected.
 * checkActualSize also rejects 0x0.
 */
package com.prilatia.store.retail.android.cun.foundation.media.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

public final class PhotoSize implements Parcelable {

    public static final int MAX_WIDTH = 2000;
    public static final int MAX_HEIGHT = 2000;

    public final int width;
    public final int height;

    public PhotoSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * 检查大小是否合法。
     * <p>合法的大小要么为原图，或者宽高均为正数。</p>
     *
     * @return true if the sizes can be recognized, or false
     */
    public boolean checkLegal() {
        return (width == 0 && height == 0) || (width > 0 && height > 0);
    }

    /**
     * 检查是否是真实有效的大小。
     *
     * @return true if sizes are valid, or false
     */
    public boolean checkActualSize() {
        return width > 0 && height > 0;
    }

    public boolean isOriginalSize() {
        return this.width == 0 && this.height == 0;
    }

    /**
     * 重写相等比较。
     * <p>对于原图，始终满足：(new PhotoSize(0, 0).equals(new PhotoSize(0, 0)) == true)</p>
     *
     * @param o other size
     * @return true if both have the same width and height, or false
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        }
        return o instanceof PhotoSize
                && width == ((PhotoSize) o).width
                && height == ((PhotoSize) o).height;
    }

    @Override
    public int hashCode() {
        // Rotates width by 16 bits and XORs in height. For example, width 1 and height 2 give
        // 0x10000 ^ 2 = 65538, so swapped pairs such as (1, 2) and (2, 1) usually hash
        // differently.
        return height ^ ((width << 16) | (width >>> 16));
    }

    @Override
    public String toString() {
        // Includes the identity string from Object.toString, so two equal sizes still print
        // differently before the {width-height} part.
        return String.format(Locale.US, "[%1$s]{%2$d-%3$d}", super.toString(), width, height);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes width first, then height. The Parcel constructor reads the two values back in the
        // same order.
        dest.writeInt(width);
        dest.writeInt(height);
    }

    private PhotoSize(Parcel in) {
        width = in.readInt();
        height = in.readInt();
    }

    public static final Creator<PhotoSize> CREATOR = new Creator<PhotoSize>() {

        @Override
        public PhotoSize createFromParcel(Parcel source) {
            return new PhotoSize(source);
        }

        @Override
        public PhotoSize[] newArray(int size) {
            return new PhotoSize[size];
        }

    };

}
