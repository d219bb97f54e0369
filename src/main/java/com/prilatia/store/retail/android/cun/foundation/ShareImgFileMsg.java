/*
 * Serializable message carrying a share channel number and an image file path, for sharing a
 * picture as a file.
 */
package com.prilatia.store.retail.android.cun.foundation;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 自定义的方式分享图片文件
 */
@Keep
public class ShareImgFileMsg implements Serializable {
    public int channel;
    public String imgFilePath;

    public ShareImgFileMsg(int channel, String filePath) {
        this.channel = channel;
        imgFilePath = filePath;
    }
}
