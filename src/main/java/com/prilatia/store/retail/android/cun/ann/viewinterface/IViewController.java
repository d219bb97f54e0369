/*
 * Methods an activity forwards to a page controller: its lifecycle stages, key down and up, and
 * activity results, the last three returning a boolean to the caller.
 */
package com.prilatia.store.retail.android.cun.ann.viewinterface;

import android.content.Intent;
import android.view.KeyEvent;

/**
 * 页面生命周期接口
 */
public interface IViewController {

    void onActivityStart();

    void onActivityResume();

    void onActivityPause();

    void onActivityStop();

    void onActivityDestroy();

    void onActivityCreate();

    boolean onKeyDown(int keyCode, KeyEvent event);

    boolean onKeyUp(int keyCode, KeyEvent event);

    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
