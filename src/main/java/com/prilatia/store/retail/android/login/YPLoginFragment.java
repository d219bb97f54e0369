/*
 * Hosts the account login screen on top of the library login fragment, adding an agreement
 * checkbox that gates password, SMS and SSO login. Clicks from the logo, close button, SSO
 * container and library buttons all go through onClick, which hands login actions to
 * checkAgreement. checkAgreement runs them at once if the box is ticked, or after the user accepts
 * a dialog, which also ticks the box. Debug builds show a QR code entry and a debug route, and
 * five logo taps within DURATION open the QR screen in any build. The policy text becomes two
 * clickable spans that open agreement pages read from preferences.
 */
package com.prilatia.store.retail.android.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ali.user.mobile.login.ui.AliUserLoginFragment;
import com.ali.user.mobile.rpc.HistoryAccount;
import com.alibaba.fastjson.JSONException;
import com.sankuai.waimai.router.Router;
import com.taobao.android.sso.v2.launch.SsoLogin;
import com.prilatia.store.retail.android.R;
import com.prilatia.store.retail.android.ResultActivity;
import com.prilatia.store.retail.android.dialog.CommonDialog;
import com.prilatia.store.retail.android.zxing.QRCodeActivity;
import com.prilatia.store.retail.framework.login.YpSsoRemoteParam;
import com.prilatia.store.retail.framework.service.Logger;
import com.prilatia.store.retail.framework.service.YPreference;
import com.prilatia.store.retail.framework.utils.AppUtils;
import com.prilatia.store.retail.framework.utils.ToastUtils;

public class YPLoginFragment extends AliUserLoginFragment {
    /**
     * Set in initViews; checkAgreement treats a null value the same as an unticked box.
     */
    public CheckBox cbAllowAgreement;

    /**
     * Number of logo taps needed to open the QR screen; also sets the size of mHits.
     */
    public final int count = 5;
    /**
     * Window in milliseconds that all count taps must fall within.
     */
    public static final long DURATION = 5000;
    /**
     * Holds the last count tap times from SystemClock.uptimeMillis, oldest at index 0; starts as
     * zeros and is cleared after each trigger.
     */
    public long[] mHits = new long[count];

    @Override
    public int getLayoutContent() {
        return R.layout.fragment_login;
    }

    @Override
    public boolean isHistoryMode() {
        // Tells the base fragment not to use history-account mode.
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
        } catch (JSONException exception) {
            // JSON parse failures are ignored
        }
    }

    @Override
    public void switchMode(boolean isHistoryMode, HistoryAccount historyAccount) {
        // Any Throwable from the base switch or the layout change is logged at debug level and
        // dropped, so a mode switch does not crash the screen.
        try {
            super.switchMode(isHistoryMode, historyAccount);
            if (mSwitchSmsLoginBtn != null) {
                ViewGroup.LayoutParams params = mSwitchSmsLoginBtn.getLayoutParams();
                // The centring rule only applies inside a RelativeLayout; any other parent leaves
                // the button where the base placed it.
                if (params instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.CENTER_HORIZONTAL);
                    // Reassigning the params makes the view lay itself out again with the new
                    // rule.
                    mSwitchSmsLoginBtn.setLayoutParams(params);
                }
            }
        } catch (Throwable t) {
            Logger.d("LoginSDK_", "switchMode", t.getMessage());
        }
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        // The fragment itself listens for logo, close and SSO clicks; onClick tells them apart by
        // view id.
        rootView.findViewById(R.id.ivLoginLogo).setOnClickListener(this);
        rootView.findViewById(R.id.loginClose).setOnClickListener(this);
        cbAllowAgreement = rootView.findViewById(R.id.cb_allow_agreement);
        TextView qrCodeBtn = rootView.findViewById(R.id.aliuser_login_by_qrcode_btn);
        TextView debugBtn = rootView.findViewById(R.id.cundebug_switch_btn);

        // Debug builds show the QR entry and the debug route as underlined links; other builds
        // hide both.
        if (AppUtils.isAppDebug()) {
            qrCodeBtn.setVisibility(View.VISIBLE);
            qrCodeBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            qrCodeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), QRCodeActivity.class);
                    startActivity(intent);
                }
            });
            debugBtn.setVisibility(View.VISIBLE);
            debugBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            debugBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Router.startUri(getContext(), "tmypretail://debug/main");
                }
            });
        } else {
            qrCodeBtn.setVisibility(View.GONE);
            debugBtn.setVisibility(View.GONE);
        }


        View taobaoSso = rootView.findViewById(R.id.taobao_sso_login_container);
        // The SSO entry is only visible when the library reports support, but it gets the click
        // listener either way.
        boolean support = SsoLogin.isSupportTBSsoV2(rootView.getContext());
        taobaoSso.setOnClickListener(this);
        taobaoSso.setVisibility(support? View.VISIBLE: View.GONE);

        final TextView policyView = rootView.findViewById(R.id.tv_login_policy);
        policyView.setMovementMethod(LinkMovementMethod.getInstance());
        // Paints any hint text transparent so it does not show.
        policyView.setHintTextColor(getResources().getColor(android.R.color.transparent));
        try {
            String policy = policyView.getText().toString();
            SpannableStringBuilder policyBuilder = new SpannableStringBuilder(policy);
            // Characters 6 to 15 of the layout text become the privacy link, and 15 to the end
            // become the software agreement link, so these offsets are tied to the layout string's
            // wording. If the text is shorter, setSpan throws, and the catch leaves the plain text
            // with an empty click listener.
            policyBuilder.setSpan(new YPClickSpan(getResources().getColor(R.color.theme_color, null), false) {
                @Override
                public void onClick(@NonNull View widget) {
                    // The stored preference wins; an empty stored value falls back to the built-in
                    // address.
                    String policyUrl = YPreference.getString("config_privacy_agreement_url", "https://terms.alicdn.com/legal-agreement/terms/privacy_policy_full/20230926105948197/20230926105948197.html");
                    if (TextUtils.isEmpty(policyUrl)) policyUrl = "https://terms.alicdn.com/legal-agreement/terms/privacy_policy_full/20230926105948197/20230926105948197.html";
                    AppUtils.openWebContainer(getContext(), policyUrl);
                }
            }, 6, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            policyBuilder.setSpan(new YPClickSpan(getResources().getColor(R.color.theme_color, null), false) {
                @Override
                public void onClick(@NonNull View widget) {
                    String policyUrl = YPreference.getString("config_soft_agreement_url", "https://terms.alicdn.com/legal-agreement/terms/b_end_product_protocol/20230926115336610/20230926115336610.html");
                    if (TextUtils.isEmpty(policyUrl)) policyUrl = "https://terms.alicdn.com/legal-agreement/terms/b_end_product_protocol/20230926115336610/20230926115336610.html";
                    AppUtils.openWebContainer(getContext(), policyUrl);
                }
            }, 15, policy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            policyView.setText(policyBuilder);
        } catch (Throwable t) {
            policyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    @Override
    public void onClick(final View v) {
        // Login, SMS-switch and SSO clicks are deferred through checkAgreement and return early;
        // close and logo are handled here; every other id goes to the base handler.
        int id = v.getId();
        if (id == R.id.aliuser_login_login_btn
                || id == R.id.aliuser_login_switch_smslogin
        ) {
            // login requires the user to accept the agreement first
            checkAgreement(new Runnable() {
                @Override
                public void run() {
                    // Passes the original view to the base handler, so the library runs its own
                    // login once the agreement is accepted.
                    YPLoginFragment.super.onClick(v);
                }
            });
            return;
        } else if (id == R.id.taobao_sso_login_container) {
            checkAgreement(new Runnable() {
                @Override
                public void run() {
                    gotoTaoBaoSso();
                }
            });
            return;
        } else if (R.id.loginClose == id) {
            final Activity activity = getActivity();
            // With no activity, or one already finishing, there is nothing to close.
            if (null == activity || activity.isFinishing()) {
                return;
            }
            activity.finish();
        } else if (id == R.id.ivLoginLogo) {
            handleLogoClick();
        } else {
            super.onClick(v);
        }
    }

    // opens the QR code screen after several logo taps within DURATION
    public final void handleLogoClick() {
        // Shifts the times left, dropping the oldest tap, then stores the newest at the end. With
        // count 5 and DURATION 5000, taps at 1000, 2000, 3000, 4000 and 5500 leave mHits[0] =
        // 1000, which is at least 5500 − 5000 = 500, so the screen opens. If the first tap had
        // been at 400, it would not open.
        System.arraycopy(mHits, 1, mHits, 0, mHits.length-1);
        mHits[mHits.length-1] = SystemClock.uptimeMillis();
        if (mHits[0] >= (SystemClock.uptimeMillis() - DURATION)) {
            // Clearing the history means a full new run of taps is needed to trigger again.
            mHits = new long[count];
            Intent intent = new Intent(getContext(), QRCodeActivity.class);
            startActivity(intent);
        }
    }

    public final void checkAgreement(Runnable runnable) {
        if (null != cbAllowAgreement && cbAllowAgreement.isChecked()) {
            if (null != runnable) {
                runnable.run();
            }
        } else {
            // The dialog body gets two clickable spans over the fixed ranges 25–35 and 35–45, each
            // opening the matching agreement page. Any failure while setting them is swallowed,
            // and the dialog still appears.
            SpannableStringBuilder hint = new SpannableStringBuilder("为了更好地保障您的合法权益，请您阅读并同意以下协议《天猫店掌隐私政策》《软件许可使用协议》");
            try {
                hint.setSpan(new YPClickSpan(getResources().getColor(R.color.theme_color), false) {
                    @Override
                    public void onClick(@NonNull View widget) {
                        String policyUrl = YPreference.getString("config_privacy_agreement_url", "https://terms.alicdn.com/legal-agreement/terms/privacy_policy_full/20230926105948197/20230926105948197.html");
                        if (TextUtils.isEmpty(policyUrl)) policyUrl = "https://terms.alicdn.com/legal-agreement/terms/privacy_policy_full/20230926105948197/20230926105948197.html";
                        AppUtils.openWebContainer(getContext(), policyUrl);
                    }
                }, 25, 35, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                hint.setSpan(new YPClickSpan(getResources().getColor(R.color.theme_color), false) {
                    @Override
                    public void onClick(@NonNull View widget) {
                        String policyUrl = YPreference.getString("config_soft_agreement_url", "https://terms.alicdn.com/legal-agreement/terms/b_end_product_protocol/20230926115336610/20230926115336610.html");
                        if (TextUtils.isEmpty(policyUrl)) policyUrl = "https://terms.alicdn.com/legal-agreement/terms/b_end_product_protocol/20230926115336610/20230926115336610.html";
                        AppUtils.openWebContainer(getContext(), policyUrl);
                    }
                }, 35, 45, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Throwable t) {
            }
            // Declining passes no listener, so the deferred action does not run. Accepting ticks
            // the checkbox before running it, so later clicks pass straight through.
            new CommonDialog.Builder().setTitle("服务协议及隐私保护").setSpannableContent(hint).setNegative("不同意", null).setPositive("同意协议", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != cbAllowAgreement) {
                        cbAllowAgreement.setChecked(true);
                    }
                    if (null != runnable) {
                        runnable.run();
                    }
                }
            }).build().show(getChildFragmentManager(), "login_agreement_dialog");
        }
    }

    public final void gotoTaoBaoSso() {
        try {
            Activity activity = getActivity();
            if (null == activity || activity.isFinishing()) {
                return;
            }
            // Starts the SSO flow from the current activity, passing ResultActivity's class name.
            SsoLogin.launchTao(activity, new YpSsoRemoteParam(), ResultActivity.class.getName());
        } catch (Throwable t) {
            Logger.e("LoginSDK_", TAG, "tao bao sso login fail", t);
            ToastUtils.show("淘宝授权登录失败, 请稍后重试");
        }
    }

    /**
     * Uses the same activity guard as gotoTaoBaoSso, then launches the other SSO flow with a fixed
     * string argument; errors are logged and shown as a toast.
     */
    public final void gotoAlipaySso() {
        try {
            Activity activity = getActivity();
            if (null == activity || activity.isFinishing()) {
                return;
            }
            SsoLogin.launchAlipay(getActivity(), "authlogin_cunpartner_android_aes128");
        } catch (Throwable t) {
            Logger.e("LoginSDK_", TAG, "tao bao sso login fail", t);
            ToastUtils.show("支付宝授权登录失败, 请稍后重试");
        }
    }
}
