package com.prilatia.store.retail.android.cun.foundation.media.enumeration;

/**
 * @ProjectName: CunMedia
 */
public enum FileIdType {

    // 通用类型
    GENERAL(0),

    // Oss类型
    OSS(1);

    public final int id;

    FileIdType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * find the type with the given id
     *
     * @param id the id of the type
     * @return the matching FileIdType, or GENERAL if none matches
     */
    public static FileIdType ofFileIdType(int id) {
        for (FileIdType fileIdType : values()) {
            if (fileIdType.id == id) {
                return fileIdType;
            }
        }
        // An id with no matching constant falls back to GENERAL instead of failing, so callers
        // cannot tell an unknown id from 0.
        return GENERAL;
    }
}
