// Stand-in for the Alipay SDK's payment task (not served; billing): every payment answers unpaid, the user cancelled (6001), unless a test sets another answer with setAnswerForTest.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile Map<String, String> sTestAnswer;
    private static volatile boolean sTestAnswerSet;
    private static volatile String sLastOrderInfo;

    private final Activity mActivity;

    public PayTask(Activity activity) {
        mActivity = activity;
    }

    /** Blocks like the SDK; answers with resultStatus, memo and result. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        // Returns at once, ignoring showPayLoading; the Alipay SDK opens its payment page and
        // blocks until the user finishes.
        sLastOrderInfo = orderInfo;
        if (sTestAnswerSet) {
            return sTestAnswer == null ? null : new HashMap<>(sTestAnswer);
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户中途取消");
        result.put("result", "");
        return result;
    }

    public String getVersion() {
        // Fixed here; the SDK reports its version.
        return "stand-in";
    }

    /** For tests only: the answer of later payments (null answer: the SDK gives nothing back). */
    public static void setAnswerForTest(Map<String, String> answer) {
        sTestAnswer = answer;
        sTestAnswerSet = true;
    }

    /** For tests only: back to the unpaid answer. */
    public static void resetForTest() {
        sTestAnswer = null;
        sTestAnswerSet = false;
        sLastOrderInfo = null;
    }

    /** The order string of the last payment, so a run can see what the app sent. */
    public static String getLastOrderInfo() {
        return sLastOrderInfo;
    }
}
