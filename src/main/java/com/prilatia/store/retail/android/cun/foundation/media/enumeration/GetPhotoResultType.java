package com.prilatia.store.retail.android.cun.foundation.media.enumeration;

/**
 * the <code>enum</code> is allowed for combinative flag. 针对getPhoto接口,type用于指示结果如何返回、
 * 处理加密问题的参数。
 *
 * @ProjectName: CunMedia
 */

@SuppressWarnings("unused")
public enum GetPhotoResultType {

    // bitmap
    BITMAP(0x00000001),
    // file path
    FILEPATH(0x00000002),
    // return upload H5 interface parameter
    H5STRING(0x00000004),
    // return base64 format of image data
    BASE64(0x00000008);
    /**
     * combinative bit-sequence flag
     */
    public final int mask;
    /**
     * total bit-sequence flag
     */
    public static int TOTAL_MASK = 0;

    static {
        // Built once at class load from every constant, so a new constant is covered by the mask
        // without further edits; with the four shown it is 0x0F.
        GetPhotoResultType[] types = GetPhotoResultType.values();
        for (GetPhotoResultType type : types) {
            TOTAL_MASK |= type.mask;
        }
    }

    GetPhotoResultType(int mask) {
        this.mask = mask;
    }

    /**
     * 判断某一返回结果是否被支持
     *
     * @param resultTypes the combinative flag
     * @return true 是支持的
     */
    public boolean isSupport(int resultTypes) {
        // True if this constant's bit is set anywhere in the combined flag, whatever other bits
        // are also set.
        return (resultTypes & mask) != 0;
    }

    /**
     * Make combinative result type,note: may be illegal resultType bit sequence
     *
     * @param types the result types to combine
     * @return the integer value after calculation
     */
    public static int combineResultType(GetPhotoResultType... types) {
        int resultType = 0;
        for (GetPhotoResultType destType : types) {
            // An empty argument list yields 0, which checkResultTypesBitSet reports as illegal.
            resultType |= destType.mask;
        }
        return resultType;
    }

    /**
     * Checkout the sequence is legal of not
     *
     * @param resultTypesBitSet the flag that will be request getPhoto
     * @return true if legal sequence
     */
    public static boolean checkResultTypesBitSet(int resultTypesBitSet) {
        // Legal means at least one known bit is set; unknown bits alongside a known one do not
        // make it illegal.
        return (resultTypesBitSet & TOTAL_MASK) != 0;
    }

    /**
     * filter illegal sequence
     *
     * @param resultTypesBitSet the flag that will be request getPhoto
     * @return the integer value after calculation
     */
    public static int filterLegalResultTypesBitSet(int resultTypesBitSet) {
        // Drops every bit outside the known types, e.g. 0x13 becomes 0x03.
        return resultTypesBitSet & TOTAL_MASK;
    }

}
