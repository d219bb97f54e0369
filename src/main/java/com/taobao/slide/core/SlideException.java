/*
 * Checked exception that carries an integer error code alongside the usual message and cause;
 * every constructor requires the code, and getCode returns it.
 */
package com.taobao.slide.core;

public class SlideException extends Exception {
    
    public int errorCode;
    
    public SlideException(int code) {
        super();
        errorCode = code;
    }
    
    public SlideException(int code, String msg) {
        super(msg);
        errorCode = code;
    }
    
    public SlideException(int code, Throwable t) {
        super(t);
        errorCode = code;
    }
    
    public SlideException(int code, String msg, Throwable t) {
        super(msg, t);
        errorCode = code;
    }
    
    public int getCode() {
        return errorCode;
    }
    
}
