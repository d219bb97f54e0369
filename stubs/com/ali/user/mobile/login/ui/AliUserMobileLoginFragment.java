// Stand-in for the login SDK's SMS login fragment (not served): binds the mobile/SMS views of the given layout by their aliuser_* names; a non-empty mobile and code log in.
package com.ali.user.mobile.login.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ali.user.mobile.model.LoginParam;
import com.taobao.login4android.login.LoginController;

public class AliUserMobileLoginFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "login.AliUserMobileLoginFragment";

    protected EditText mMobileET;
    protected EditText mSmsCodeET;
    protected View mLoginBtn;

    public int getLayoutContent() {
        return 0;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layout = getLayoutContent();
        if (layout == 0) {
            return new LinearLayout(inflater.getContext());
        }
        return inflater.inflate(layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    protected final View findByName(View root, String name) {
        int id = root.getResources().getIdentifier(name, "id", root.getContext().getPackageName());
        return id == 0 ? null : root.findViewById(id);
    }

    protected final int idOf(String name) {
        return getResources().getIdentifier(name, "id", requireContext().getPackageName());
    }

    public void initViews(View rootView) {
        View mobile = findByName(rootView, "aliuser_login_mobile_et");
        View code = findByName(rootView, "aliuser_register_sms_code_et");
        mMobileET = mobile instanceof EditText ? (EditText) mobile : null;
        mSmsCodeET = code instanceof EditText ? (EditText) code : null;
        mLoginBtn = findByName(rootView, "aliuser_login_login_btn");
        String[] clickable = {"aliuser_login_login_btn", "aliuser_login_send_smscode_btn", "aliuser_login_switch_pwdlogin"};
        for (String name : clickable) {
            View v = findByName(rootView, name);
            if (v != null) {
                v.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == 0) {
            return;
        }
        if (id == idOf("aliuser_login_login_btn")) {
            LoginParam param = new LoginParam();
            param.loginSourcePage = "Page_Login2";
            param.loginType = "smsLogin";
            param.loginAccount = mMobileET == null ? null : mMobileET.getText().toString();
            param.smsCode = mSmsCodeET == null ? null : mSmsCodeET.getText().toString();
            String error = LoginController.getInstance().login(param);
            if (error != null && getContext() != null) {
                Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
            }
        } else if (id == idOf("aliuser_login_send_smscode_btn")) {
            // No SMS gateway here: any non-empty code is accepted at login.
            if (getContext() != null) {
                Toast.makeText(getContext(), "验证码已发送", Toast.LENGTH_SHORT).show();
            }
        } else if (id == idOf("aliuser_login_switch_pwdlogin")) {
            Activity activity = getActivity();
            if (activity instanceof UserLoginActivity) {
                ((UserLoginActivity) activity).gotoPwdLoginFragment();
            }
        }
    }
}
