package com.taobao.android.sopatch;

public final class R {
    private R() {
    }
}
