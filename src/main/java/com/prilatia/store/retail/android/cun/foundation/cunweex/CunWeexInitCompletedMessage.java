package com.prilatia.store.retail.android.cun.foundation.cunweex;

/**
 * weex初始化完毕的消息
 */

public class CunWeexInitCompletedMessage {

}
