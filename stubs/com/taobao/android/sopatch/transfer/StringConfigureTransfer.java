// Stand-in for the so-patch SDK's configure (de)serializer (not served): SoPatchConfigure to and from JSON text.
package com.taobao.android.sopatch.transfer;

import android.text.TextUtils;

import com.taobao.android.sopatch.model.SoPatchConfigure;
import com.taobao.android.sopatch.model.SoPatchSoText;
import com.taobao.android.sopatch.model.SoPatchZipText;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class StringConfigureTransfer {

    /** Null for empty or malformed text. */
    public SoPatchConfigure transfer(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            SoPatchConfigure configure = new SoPatchConfigure(json.optString("appVersion"), json.optString("type"),
                    json.optInt("priority"), json.optBoolean("beta"));
            configure.setMd5(json.optString("md5", null));
            configure.setMode(json.optString("mode", "remote"));
            JSONArray zips = json.optJSONArray("zipTexts");
            if (zips != null) {
                List<SoPatchZipText> zipTexts = new ArrayList<>();
                for (int i = 0; i < zips.length(); i++) {
                    JSONObject zip = zips.getJSONObject(i);
                    SoPatchZipText zipText = new SoPatchZipText(zip.optString("patchUrl"), zip.optInt("patchVersion"),
                            zip.optString("md5"), zip.optLong("size"));
                    JSONArray sos = zip.optJSONArray("soTexts");
                    if (sos != null) {
                        List<SoPatchSoText> soTexts = new ArrayList<>();
                        for (int j = 0; j < sos.length(); j++) {
                            JSONObject so = sos.getJSONObject(j);
                            soTexts.add(new SoPatchSoText(so.optString("name"), so.optInt("patchVersion"),
                                    so.optString("md5"), so.optLong("size")));
                        }
                        zipText.setSoTexts(soTexts);
                    }
                    zipTexts.add(zipText);
                }
                configure.setZipTexts(zipTexts);
            }
            return configure;
        } catch (Exception e) {
            return null;
        }
    }

    /** Null for a null configure. */
    public String antiTransfer(SoPatchConfigure configure) {
        if (configure == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("appVersion", configure.appVersion());
            json.put("type", configure.type());
            json.put("priority", configure.priority());
            json.put("beta", configure.isBeta());
            json.put("md5", configure.md5());
            json.put("mode", configure.mode());
            if (configure.getZipTexts() != null) {
                JSONArray zips = new JSONArray();
                for (SoPatchZipText zipText : configure.getZipTexts()) {
                    JSONObject zip = new JSONObject();
                    zip.put("patchUrl", zipText.url());
                    zip.put("patchVersion", zipText.patchVersion());
                    zip.put("md5", zipText.md5());
                    zip.put("size", zipText.size());
                    if (zipText.getSoTexts() != null) {
                        JSONArray sos = new JSONArray();
                        for (SoPatchSoText soText : zipText.getSoTexts()) {
                            sos.put(new JSONObject().put("name", soText.name())
                                    .put("patchVersion", soText.patchVersion())
                                    .put("md5", soText.md5()).put("size", soText.size()));
                        }
                        zip.put("soTexts", sos);
                    }
                    zips.put(zip);
                }
                json.put("zipTexts", zips);
            }
            return json.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
