// Stand-in for the AUS uploader's error (not served): code, sub code and message.
package com.uploader.export;

public class TaskError {

    public String code;
    public String subcode;
    public String info;

    public TaskError(String code, String subcode, String info) {
        this.code = code;
        this.subcode = subcode;
        this.info = info;
    }
}
