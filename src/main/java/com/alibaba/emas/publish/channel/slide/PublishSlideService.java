/*
 * Subscribes to Slide configuration names and turns the Slide result for one name into a
 * PublishSlideResponse. registSlide hands a single-name array and a subscriber to the SlideLoad
 * singleton. parseResult takes a map of Slide results keyed by name, reads the entry for the given
 * name, and parses its peaExtra JSON text with fastjson into a pea id, a list of update entries
 * and a peak-shaving block. The response is marked successful only when a version, an update list
 * and a peak-shaving block were all filled; otherwise it carries one of three client error codes.
 */
package com.alibaba.emas.publish.channel.slide;

import android.util.Log;

import com.alibaba.emas.publish.Constants;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.slide.api.SlideLoad;
import com.taobao.slide.api.SlideSubscriber;
import com.taobao.slide.model.ResultDO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Slide Service
 */
public class PublishSlideService {

    /**
     * Log tag shared by every log call in this class.
     */
    public static final String tag = "EPublish.Slide";

    /**
     * The name is wrapped in a one-element array because subscribe takes an array; any exception
     * from SlideLoad propagates to the caller.
     */
    public void registSlide(String name, SlideSubscriber subscriber) throws Exception {
        String[] names = {name};
        SlideLoad.getInstance().subscribe(names, subscriber);
    }

    /**
     * Never returns null: every path fills the same freshly created response, either with parsed
     * data and success true or with success false plus a client code and message telling which
     * stage failed.
     */
    public PublishSlideResponse parseResult(String name, Map<String, ResultDO> resultDOs) throws Exception {
        final PublishSlideResponse response = new PublishSlideResponse();
        // A null or empty map, or one with no entry for this name, skips parsing entirely and
        // yields the content error code and message.
        if (resultDOs != null && resultDOs.size() > 0 && resultDOs.get(name) != null) {
            final ResultDO resultDO = resultDOs.get(name);
            try {
                // Stays false unless the data array has at least one element, so an object with an
                // empty or missing data array reports no update.
                Boolean hasUpdate = false;
                // Copied before any parsing, so the version is kept on the response even if the
                // JSON parse below throws.
                response.version = resultDO.version;

                String content = resultDO.peaExtra;
                Log.e(tag, "slide version is " + response.version + "slide response is " + content);

                // Malformed text throws and lands in the catch below; a null result makes every
                // later lookup skip, which ends in the parse-check error.
                JSONObject jsonObject = JSON.parseObject(content);
                // A missing peaId is only logged; the field keeps whatever value the response was
                // built with.
                if (jsonObject != null && jsonObject.containsKey("peaId")) {
                    response.peaId = jsonObject.getLongValue("peaId");
                } else {
                    Log.e(tag, "pea id is null");
                }
                if (jsonObject != null && jsonObject.containsKey("data")) {
                    JSONArray data = jsonObject.getJSONArray("data");
                    if (data != null && data.size() > 0) {
                        hasUpdate = true;
                        // One entry per array element, in array order; each field is read only
                        // when its key is present, so an element like {"productId":5} gives
                        // productId 5 and leaves the rest at their defaults.
                        List<PublishSlideUpdateInfo> updateInfos = new ArrayList<PublishSlideUpdateInfo>();
                        for (int i = 0; i < data.size(); i++) {
                            PublishSlideUpdateInfo updateInfo = new PublishSlideUpdateInfo();

                            // A null element still adds an entry, with every field at its default,
                            // because each read is guarded by the same null check.
                            JSONObject object = data.getJSONObject(i);
                            if (object != null && object.containsKey("productId")) {
                                updateInfo.productId = object.getLongValue("productId");
                            } else {
                                Log.e(tag, "product id is null");
                            }
                            if (object != null && object.containsKey("applicationId")) {
                                updateInfo.applicationId = object.getLongValue("applicationId");
                            } else {
                                Log.e(tag, "applicationId id is null");
                            }
                            if (object != null && object.containsKey("batchId")) {
                                updateInfo.batchId = object.getLongValue("batchId");
                            } else {
                                Log.e(tag, "batch id is null");
                            }
                            if (object != null && object.containsKey("bizType")) {
                                updateInfo.bizType = object.getString("bizType");
                            } else {
                                Log.e(tag, "biz type is null");
                            }
                            if (object != null && object.containsKey("version")) {
                                updateInfo.version = object.getString("version");
                            } else {
                                Log.e(tag, "version is null");
                            }
                            if (object != null && object.containsKey("needSendMtop")) {
                                updateInfo.needSendMtop = object.getBooleanValue("needSendMtop");
                            } else {
                                Log.e(tag, "needSendMtop is null");
                            }
                            updateInfos.add(updateInfo);
                        }
                        // Reached only for a non-empty array, so an empty data array leaves
                        // updateInfos unassigned here.
                        response.updateInfos = updateInfos;
                    } else {
                        Log.e(tag, "pea data is null");
                    }
                }
                response.hasUpdate = hasUpdate;
                if (jsonObject != null && jsonObject.containsKey("peakShaving")) {
                    JSONObject peakShavingObj = jsonObject.getJSONObject("peakShaving");
                    if (peakShavingObj != null) {
                        PublishSlidePeakShaving peakShaving = new PublishSlidePeakShaving();
                        // Stamped with the device clock at parse time, not taken from the JSON.
                        peakShaving.currentTimestamp = System.currentTimeMillis();
                        if (peakShavingObj.containsKey("version")) {
                            peakShaving.version = peakShavingObj.getString("version");
                        } else {
                            Log.e(tag, "peak shaving version is null");
                        }
                        if (peakShavingObj.containsKey("md5")) {
                            peakShaving.md5 = peakShavingObj.getString("md5");
                        } else {
                            Log.e(tag, "peak shaving md5 is null");
                        }
                        // The JSON uses snake_case keys here, matching the field names on the
                        // peak-shaving object.
                        if (peakShavingObj.containsKey("bucket_cnt")) {
                            peakShaving.bucket_cnt = peakShavingObj.getIntValue("bucket_cnt");
                        } else {
                            Log.e(tag, "peak shaving bucketCnt is null");
                        }
                        if (peakShavingObj.containsKey("batch_cnt")) {
                            peakShaving.batch_cnt = peakShavingObj.getIntValue("batch_cnt");
                        } else {
                            Log.e(tag, "peak shaving batchCnt is null");
                        }
                        if (peakShavingObj.containsKey("rate")) {
                            peakShaving.rate = peakShavingObj.getDoubleValue("rate");
                        } else {
                            Log.e(tag, "peak shaving rate is null");
                        }
                        if (peakShavingObj.containsKey("interval")) {
                            peakShaving.interval = peakShavingObj.getIntValue("interval");
                        } else {
                            Log.e(tag, "peak shaving interval is null");
                        }
                        if (peakShavingObj.containsKey("batchs")) {
                            JSONArray batchsData = peakShavingObj.getJSONArray("batchs");
                            if (batchsData != null && batchsData.size() > 0) {
                                // For example "batchs":[3,7] becomes the list [3,7]; a missing or
                                // empty array leaves batchs unassigned.
                                List<Integer> batchsList = new ArrayList<Integer>();
                                for (int i = 0; i < batchsData.size(); i++) {
                                    batchsList.add(batchsData.getIntValue(i));
                                }
                                if (batchsList.size() > 0) {
                                    peakShaving.batchs = batchsList;
                                }
                            } else {
                                Log.e(tag, "peak shaving batchs size <= 0");
                            }
                        } else {
                            Log.e(tag, "peak shaving batchs is null");
                        }
                        response.peakShaving = peakShaving;
                    }
                }
                // Success needs all three fields non-null, so a response with hasUpdate true but
                // no peak-shaving block still gets the parse-check error.
                if (response.version != null && response.updateInfos != null && response.peakShaving != null) {
                    response.success = true;
                } else {
                    response.success = false;
                    response.clientRetCode = Constants.slide_code_parse_check_error;
                    response.clientRetMsg = Constants.slide_msg_parse_check_error;
                }
            } catch (Exception e) {
                // Any exception during parsing, such as malformed JSON or a value of the wrong
                // type, ends here; fields already set stay on the response, but success is false
                // with the parse error code.
                Log.e(tag, "Slide response error: ", e);
                response.success = false;
                response.clientRetCode = Constants.slide_code_parse_error;
                response.clientRetMsg = Constants.slide_msg_parse_error;
            }
        } else {
            Log.e(tag, "resultDOs size == 0");
            response.success = false;
            response.clientRetCode = Constants.slide_code_content_error;
            response.clientRetMsg = Constants.slide_msg_content_error;
        }
        return response;
    }

}
