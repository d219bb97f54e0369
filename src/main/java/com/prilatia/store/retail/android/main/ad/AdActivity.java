/*
 * Full-screen splash that shows the cached launch ad, counts down, and then opens MainActivity
 * with the launch intent's data copied over. Without a cached ad file it forwards at once, before
 * any layout is set. Tapping the skip label and the timer running out both call the same forward
 * step, which finishes this activity. The back key is swallowed, and the timer is cancelled on
 * destroy.
 */
package com.prilatia.store.retail.android.main.ad;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.prilatia.store.retail.android.R;
import com.prilatia.store.retail.android.gesture.SkipLockScreen;
import com.prilatia.store.retail.android.main.MainActivity;
import com.prilatia.store.retail.framework.BaseActivity;
import com.prilatia.store.retail.framework.service.Logger;
import com.prilatia.store.retail.framework.service.YPreference;
import com.prilatia.store.retail.framework.utils.IntentUtils;

import java.io.File;

@SkipLockScreen
public class AdActivity extends BaseActivity {

    public TextView mTvSkip;
    public CountDownTimer mTimer;
    public static final String TAG = "AdActivity";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lets the layout extend under the status bar; onResume then makes the bar transparent so
        // the ad fills the screen.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        File adFile = AdManager.getInstance().getAdFile();
        if (adFile == null || !adFile.exists()) {
            gotoMainPage();
            return;
        }
        setContentView(R.layout.activity_ad);
        mTvSkip = findViewById(R.id.tvSkip);
        mTvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.d(AdManager.MODULE, TAG, "skip count down timer.");
                gotoMainPage();
            }
        });
        // Counts down for getCountDownTime milliseconds and ticks once per second.
        mTimer = new CountDownTimer(getCountDownTime(), 1000) {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds the label up: 4999 ms left gives 4 + 1 = 5, and 999 ms left gives 0 + 1 =
                // 1.
                int display = (int)(millisUntilFinished / 1000) + 1;
                mTvSkip.setText("快速跳过 " + display);
            }

            @Override
            public void onFinish() {
                // Cleared first, so that onDestroy does not cancel a timer that has already
                // finished.
                mTimer = null;
                gotoMainPage();
            }
        };
        mTimer.start();

        ImageView ivAd = findViewById(R.id.ivAd);
        Glide.with(this).load(adFile).into(ivAd);
    }

    public final long getCountDownTime() {
        // Length of the ad in milliseconds, read from the "config_ad_time" preference, with 5000
        // when it is unset.
        return YPreference.getLong("config_ad_time", 5000L);
    }

    @Override
    public void onResume() {
        super.onResume();
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    public final void gotoMainPage() {
        Intent intent = new Intent(this, MainActivity.class);
        // IntentUtils.copyData carries the launch intent over to the MainActivity intent.
        IntentUtils.copyData(intent, getIntent());
        startActivity(intent);
        finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        // Consumes the back-key press, so the user can leave the ad only through the skip label or
        // the timer; other keys pass through.
        if (keyCode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_DOWN) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
