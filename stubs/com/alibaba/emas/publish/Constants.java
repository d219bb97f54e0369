// Stand-in for the EMAS publish SDK's constants (not served): client result codes and the AppMonitor page/point of update records.
package com.alibaba.emas.publish;

public final class Constants {
    public static final String slide_code_content_error = "-1001";
    public static final String slide_msg_content_error = "slide content empty";
    public static final String slide_code_parse_error = "-1002";
    public static final String slide_msg_parse_error = "slide content parse error";
    public static final String slide_code_parse_check_error = "-1003";
    public static final String slide_msg_parse_check_error = "slide content check error";

    public static final String ut_page_update = "emas_publish";
    public static final String ut_monitor_update = "update";

    private Constants() {
    }
}
