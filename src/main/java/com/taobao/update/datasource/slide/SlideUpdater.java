/*
 * Collects slide subscription results, builds an update description from each pod's peaExtra, and
 * sends one merged JSON string to the registered listeners. For the main pod, the peaExtra JSON
 * itself is the response. For other pods, peaExtra holds a url, and the response is fetched over
 * HTTP and parsed. A response counts only when its data object has hasUpdate true. The first such
 * data object becomes the result, and later ones copy their object-valued entries onto it. When
 * nothing counts, no dispatch happens, and a foreground check shows a toast on the main thread
 * instead.
 */
package com.taobao.update.datasource.slide;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.slide.api.SlideSubscriber;
import com.taobao.slide.model.ResultDO;
import com.taobao.update.datasource.IUpdater;
import com.taobao.update.datasource.UpdateConstant;
import com.taobao.update.datasource.UpdateDataSource;
import com.taobao.update.datasource.data.UpdateDataListener;
import com.taobao.update.datasource.logger.Log;
import com.taobao.update.datasource.logger.LoggerWrapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SlideUpdater implements IUpdater {
    public List<UpdateDataListener> mListeners = new ArrayList<UpdateDataListener>();
    /**
     * Replaced as a whole by onNotify with the last non-empty notification map, and exposed
     * through getmResultDos.
     */
    public Map<String, ResultDO> mResultDos = new HashMap<>();
    public Log log = LoggerWrapper.getLog(SlideUpdater.class, null);
    public Handler handler;

    public SlideUpdater(Handler handler) {
        this.handler = handler;
    }

    public Map<String, ResultDO> getmResultDos() {
        return mResultDos;
    }

    public Handler getHandler() {
        return handler;
    }

    @Override
    public void dispatchUpdate(String from, boolean manual, String data, String... extra) {
        List<UpdateDataListener> result = new ArrayList<UpdateDataListener>(mListeners);
        for (UpdateDataListener listener : result) {
            listener.onUpdate(from, null, manual, data, extra);
        }
    }

    @Override
    public void registerDataListener(UpdateDataListener updateDataListener) {
        synchronized (mListeners) {
            mListeners.add(updateDataListener);
        }
    }

    @Override
    public void unRegisterDataListener(UpdateDataListener updateDataListener) {
        synchronized (mListeners) {
            mListeners.remove(updateDataListener);
        }
    }

    @Override
    public String from() {
        return UpdateConstant.SLIDE;
    }

    /**
     * Returns json unchanged when peaExtra is empty, when no response is obtained, when the
     * response lacks data, or when hasUpdate is missing or false; otherwise it returns the
     * accumulated result.
     */
    public final JSONObject parsePeaExtra(ResultDO resultDO, JSONObject json, String podName) {
        if (!TextUtils.isEmpty(resultDO.peaExtra)) {
            JSONObject response = null;
            try {
                JSONObject extra = JSON.parseObject(resultDO.peaExtra);
                if (podName.equals("main")) {
                    response = extra;
                } else {
                    // A non-main pod needs a non-empty "url" in peaExtra; without one, response
                    // stays null and json comes back as it was.
                    if (extra.containsKey("url")) {
                        String url = extra.getString("url");
                        if (!TextUtils.isEmpty(url)) {
                            response = JSON.parseObject(downloadAndRead(url));
                        }

                    }

                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (response != null && response.containsKey("data")) {
                JSONObject data = response.getJSONObject("data");
                if (data != null && data.containsKey("hasUpdate") && data.getBoolean("hasUpdate")) {
                    // The first qualifying pod's data object becomes the accumulator itself.
                    // Example: main data {"hasUpdate":true,"a":{..}} and then pod data
                    // {"hasUpdate":true,"b":{..}} give {"hasUpdate":true,"a":{..},"b":{..}}.
                    if (json == null) {
                        json = response.getJSONObject("data");
                    } else {
                        mergeJson(json, response.getJSONObject("data"));
                    }
                    log.e("merge slide response:"+json.toJSONString());
                }else {
                    log.e("no update slide response:"+(data == null ? null : data.toJSONString()));
                }
            }
        } else {
            log.e("peaExtra == null" );
        }
        return json;
    }

    /**
     * Copies only JSONObject values from json1 into json. Scalar keys such as hasUpdate are
     * skipped, and an object key already present is overwritten by json1's value.
     */
    public final void mergeJson(JSONObject json, JSONObject json1) {
        Set<String> keys = json1.keySet();
        for (String key : keys) {
            Object o = json1.get(key);
            if (o != null) {
                if (o instanceof JSONObject) {
                    json.put(key, o);
                }
            }
        }
    }

    public final String downloadAndRead(String url) throws IOException {
        URL file = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) file.openConnection();
        // Timeouts are in milliseconds: 3 s to connect and 8 s to read, after which an IOException
        // is thrown.
        connection.setConnectTimeout(3000);
        connection.setRequestMethod("GET");
        connection.setReadTimeout(8000);
        InputStream is = connection.getInputStream();
        byte[] buffer = readInputStream(is);
        // The bytes are decoded with the platform default charset.
        return new String(buffer);
    }

    public static byte[] readInputStream(InputStream is) throws IOException {
        // Reads in 1024-byte chunks until read returns -1, holding the whole body in memory; for
        // example, a 2500-byte body arrives as 1024 + 1024 + 452.
        byte[] buffer = new byte[1024];
        int len = 0;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        while ((len = is.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        bos.close();
        return bos.toByteArray();
    }

    public final void toast(String msg) {
        // Posting to a main-looper handler lets toast be called from any thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(UpdateDataSource.getInstance().getApplication(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    public class DefaultSlideSubscriber extends SlideSubscriber {
        /**
         * Marks an automatic check. It is passed as the manual argument of dispatchUpdate and
         * suppresses the "already latest" toast.
         */
        public boolean background;

        public DefaultSlideSubscriber(@Nullable Handler handler, boolean background) {
            super(handler);
            this.background = background;
        }

        @Override
        public void onNotify(Map<String, ResultDO> resultDOs) {
            if (resultDOs != null && resultDOs.size() > 0) {
                // Stored before parsing, so it is kept even if no pod qualifies.
                mResultDos = resultDOs;
                JSONObject json = null;
                // The map's iteration order decides which pod supplies the base object and which
                // one wins on a shared object key.
                for (Map.Entry<String, ResultDO> entry : resultDOs.entrySet()) {
                    log.e(entry.getKey() + ":" + entry.getValue());
                    if (entry.getValue() == null) {
                        continue;
                    }
                    ResultDO resultDO = entry.getValue();
                    // The main pod's key comes from PodNameGetter for the current group; a match
                    // parses peaExtra directly, while any other key is handled as a url-bearing
                    // pod.
                    if (entry.getKey().equals(PodNameGetter.create(UpdateDataSource.sGroup).getPodName("main"))) {
                        json = parsePeaExtra(resultDO, json, "main");
                    } else {
                        json = parsePeaExtra(resultDO, json, entry.getKey());
                    }
                }
                if (json != null) {
                    log.e("dispatch slide response:"+json.toJSONString());
                    dispatchUpdate(UpdateConstant.SLIDE, background, json.toJSONString());
                } else {
                    // Only a foreground check tells the user there is nothing new.
                    if (!background) {
                        toast("您使用的版本已是最新的了哦");
                    }
                }
            } else {
                log.e("resultDOs size == 0");
                if (!background) {
                    toast("您使用的版本已是最新的了哦");
                }

            }
        }
    }

}
