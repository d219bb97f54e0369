/*
 * Identifies a photo in the Android media store, keeping the number from its content URI and a
 * thumbnail kind alongside the photoId. Only the identity and cache-key getters return data. Both
 * write methods, the path lookup and the file-id getters throw NotSupportedException,
 * readOriginalPhotoData returns null, and the remove and clear calls do nothing. The bean holds no
 * storage, so a Parcel round trip carries its whole state.
 */
package com.prilatia.store.retail.android.cun.foundation.media.bean.photo;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.provider.MediaStore;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilatia.store.retail.android.cun.foundation.media.enumeration.ExPhenixSchemeType;
import com.prilatia.store.retail.android.cun.foundation.media.enumeration.FileIdType;
import com.prilatia.store.retail.android.cun.foundation.media.model.PhotoSize;

import java.io.InputStream;
import java.util.Locale;

public class MediaPhotoIdBean implements IPhotoIdBean {
    @NonNull private final String originPhotoId;
    @NonNull private final ExPhenixSchemeType photoIdScheme;
    @NonNull private final String photoId;
    @Nullable private final PhotoSize photoSize;
    /**
     * 将android content://media/external/images/media/1345 中的1345放在这个字段里保留
     */
    private final long systemMediaImageId;
    /**
     * 值只能是 {@link MediaStore.Images.Thumbnails#MINI_KIND} {@link MediaStore.Images.Thumbnails#FULL_SCREEN_KIND} {@link MediaStore.Images.Thumbnails#MICRO_KIND}
     */
    private final int systemMediaImageKind;

    /**
     * A media-store photo has no server file id, so this method and getFileIdType always throw.
     */
    @Nullable
    @Override
    public String getFileId() throws NotSupportedException {
        throw new NotSupportedException();
    }

    @NonNull
    @Override
    public FileIdType getFileIdType() throws NotSupportedException {
        throw new NotSupportedException();
    }

    @NonNull
    @Override
    public String getOriginPhotoId() {
        return originPhotoId;
    }

    @NonNull
    @Override
    public ExPhenixSchemeType getPhotoIdScheme() {
        return photoIdScheme;
    }

    @NonNull
    @Override
    public String getPhotoId() {
        return photoId;
    }

    /**
     * The memory key is photoId alone, so every size of a photo shares one memory entry.
     */
    @NonNull
    @Override
    public String getMemCacheKey() {
        return photoId;
    }

    /**
     * Uses the same string as the memory key, with 0 as the second part.
     */
    @NonNull
    @Override
    public Pair<String, Integer> getDiskCacheKey() {
        return new Pair<>(photoId, 0);
    }


    @Nullable
    @Override
    public PhotoSize getPhotoSize() throws NotSupportedException {
        return photoSize;
    }

    /**
     * Both write overloads throw, so a caller holding the interface must catch
     * NotSupportedException or use a bean that stores files.
     */
    @Override
    public boolean writeOriginalPhotoData(@NonNull InputStream inputStream) throws NotSupportedException {
        throw new NotSupportedException();
    }

    /**
     * 不支持
     *
     * @throws NotSupportedException 总是抛出
     */
    @Override
    public boolean writeOriginalPhotoData(Bitmap bitmap, @NonNull Bitmap.CompressFormat format, int quality) throws NotSupportedException {
        throw new NotSupportedException();
    }

    /**
     * Returns null rather than throwing, so callers that check the stream for null just see no
     * data.
     */
    @Nullable
    @Override
    public InputStream readOriginalPhotoData() throws NotSupportedException {
        return null;
    }

    /**
     * Throws where readOriginalPhotoData returns null, so callers of the interface must handle
     * both outcomes.
     */
    @Nullable
    @Override
    public String getPhotoFullPathInExFileDir(@Nullable PhotoSize photoSize) throws NotSupportedException {
        throw new NotSupportedException();
    }

    /**
     * This bean stores no files of its own, so removal and clearing have nothing to act on.
     */
    @Override
    public void removeTempPhotoInExFileDir(@Nullable PhotoSize photoSize) {

    }

    @Override
    public void clearAllCache() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes six fields; the id and kind must stay after photoSize, in the order the Parcel
     * constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.originPhotoId);
        dest.writeInt(this.photoIdScheme.getId());
        dest.writeString(this.photoId);
        dest.writeParcelable(this.photoSize, flags);
        dest.writeLong(this.systemMediaImageId);
        dest.writeInt(this.systemMediaImageKind);
    }

    /**
     * Reads in writeToParcel's order; the kind read here does not go through the builder's check.
     */
    private MediaPhotoIdBean(Parcel in) {
        this.originPhotoId = in.readString();
        this.photoIdScheme = ExPhenixSchemeType.ofPhotoIdScheme(in.readInt());
        this.photoId = in.readString();
        this.photoSize = in.readParcelable(PhotoSize.class.getClassLoader());
        this.systemMediaImageId = in.readLong();
        this.systemMediaImageKind = in.readInt();
    }

    public static final Creator<MediaPhotoIdBean> CREATOR = new Creator<MediaPhotoIdBean>() {
        @Override
        public MediaPhotoIdBean createFromParcel(Parcel source) {
            return new MediaPhotoIdBean(source);
        }

        @Override
        public MediaPhotoIdBean[] newArray(int size) {
            return new MediaPhotoIdBean[size];
        }
    };

    /**
     * The kind check lives only in the builder's setter, so a builder that never called it passes
     * its default 0 straight through.
     */
    private MediaPhotoIdBean(Builder builder) {
        this.originPhotoId = builder.originPhotoId;
        this.photoIdScheme = builder.photoIdScheme;
        this.photoId = builder.photoId;
        this.photoSize = builder.photoSize;
        this.systemMediaImageId = builder.systemMediaImageId;
        this.systemMediaImageKind = builder.systemMediaImageKind;
    }

    public static class Builder {
        public String originPhotoId;

        public ExPhenixSchemeType photoIdScheme;
        public String photoId;
        public PhotoSize photoSize;
        public long systemMediaImageId;
        public int systemMediaImageKind;

        public Builder setOriginPhotoId(String originPhotoId) {
            this.originPhotoId = originPhotoId;
            return this;
        }

        public Builder setPhotoIdScheme(ExPhenixSchemeType photoIdScheme) {
            this.photoIdScheme = photoIdScheme;
            return this;
        }

        public Builder setPhotoId(String photoId) {
            this.photoId = photoId;
            return this;
        }

        /**
         * Returns void, unlike the other setters, so it has to be called as its own statement
         * rather than in a chain.
         */
        public void setPhotoSize(PhotoSize photoSize) {
            this.photoSize = photoSize;
        }

        public Builder setSystemMediaImageId(long systemMediaImageId) {
            this.systemMediaImageId = systemMediaImageId;
            return this;
        }

        /**
         * Accepts only MINI_KIND, FULL_SCREEN_KIND or MICRO_KIND; any other value throws
         * IllegalArgumentException naming the value and the allowed ones.
         */
        public Builder setSystemMediaImageKind(int systemMediaImageKind) {
            if (systemMediaImageKind != MediaStore.Images.Thumbnails.MINI_KIND
                    && systemMediaImageKind != MediaStore.Images.Thumbnails.FULL_SCREEN_KIND
                    && systemMediaImageKind != MediaStore.Images.Thumbnails.MICRO_KIND) {
                throw new IllegalArgumentException(
                        String.format(Locale.US, "the argument %1$d is illegal, must be one of %2$d %3$d %4$d",
                                systemMediaImageKind, MediaStore.Images.Thumbnails.MINI_KIND,
                                MediaStore.Images.Thumbnails.FULL_SCREEN_KIND,
                                MediaStore.Images.Thumbnails.MICRO_KIND));
            }
            this.systemMediaImageKind = systemMediaImageKind;
            return this;
        }

        public MediaPhotoIdBean build() {
            return new MediaPhotoIdBean(this);
        }
    }
}
