// Stand-in for the PHA SDK's error types (not served).
package com.taobao.pha.core.error;

public enum PHAErrorType {
    CLIENT_ERROR,
    REFERENCE_ERROR,
    TYPE_ERROR
}
