/*
 * Reads bundled app assets and character streams into Strings. loadAsset opens an asset through
 * the SDK-wide context via loadAssetStream, then drains it with readStreamToString, which closes
 * the stream itself. Failures in the asset path are printed and become null or "" instead of being
 * thrown. readFully is different: it lets IOException propagate but still closes the reader.
 */
package com.taobao.pha.core.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.pha.core.PHASDK;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;

public class FileUtils {
    /**
     * Returns null when the asset cannot be opened (no context yet, empty name, or open failure),
     * and "" when opening works but reading fails.
     */
    public static String loadAsset(String assetName) {
        InputStream inputStream = loadAssetStream(assetName);
        if (inputStream == null) return null;
        return readStreamToString(inputStream);
    }

    public static InputStream loadAssetStream(String assetName) {
        Context context = PHASDK.context();
        InputStream inputStream = null;
        // A null context, as before the SDK holds one, or an empty name skips opening and yields
        // null.
        if (context != null && !TextUtils.isEmpty(assetName)) {
            try {
                // Ownership of the opened stream passes to the caller, who must close it.
                inputStream = context.getAssets().open(assetName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return inputStream;
    }

    public static String readStreamToString(@NonNull InputStream inputStream) {
        BufferedReader bufferedReader = null;
        try {
            // available() is only an estimate used to size the builder; for example, 500 available
            // bytes gives capacity 510, and reading still runs to end of stream whatever the
            // estimate.
            StringBuilder sb = new StringBuilder(inputStream.available() + 10);
            // No charset is given, so the platform default is used, which is UTF-8 on Android.
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            char[] buffer = new char[4096];
            int count = 0;
            while ((count = bufferedReader.read(buffer)) > 0) {
                sb.append(buffer, 0, count);
            }
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the reader also closes inputStream; the separate close below still matters
            // when available() threw before the reader was built.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        // Reached only after an IOException, so callers cannot tell a failed read from an empty
        // asset.
        return "";
    }

    /**
     * Copies 1024 chars at a time until read returns -1, and closes the reader even when an
     * IOException escapes.
     */
    public static String readFully(Reader reader) throws IOException {
        try {
            StringWriter writer = new StringWriter();
            char[] buffer = new char[1024];
            for (int count; (count = reader.read(buffer)) != -1; ) {
                writer.write(buffer, 0, count);
            }
            return writer.toString();
        } finally {
            reader.close();
        }
    }
}
