// Stand-in for the Pexode decoder (not served): decoding is done by BitmapFactory in the Phenix stand-in, so this only keeps its setup.
package com.taobao.pexode;

import android.content.Context;

import com.taobao.phenix.bytes.BytesPool;

public class Pexode {

    private static volatile BytesPool sBytesPool;
    private static volatile Context sContext;

    public static void setBytesPool(BytesPool bytesPool) {
        sBytesPool = bytesPool;
    }

    public static void prepare(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }
}
