// Stand-in for the login SDK's password login fragment (not served): binds the account/password views of the given layout by their aliuser_* names and logs in through LoginController.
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
import com.ali.user.mobile.rpc.HistoryAccount;
import com.taobao.login4android.login.LoginController;

public class AliUserLoginFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "login.AliUserLoginFragment";

    protected EditText mAccountET;
    protected EditText mPasswordET;
    protected View mLoginBtn;
    protected View mSwitchSmsLoginBtn;

    /** 0 means the SDK's own layout, which is not shipped here; a plain empty page is shown then. */
    public int getLayoutContent() {
        return 0;
    }

    public boolean isHistoryMode() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        switchMode(isHistoryMode(), null);
    }

    /** Views are looked up by resource name because they live in the app's own layout. */
    protected final <T extends View> T findByName(View root, String name) {
        int id = root.getResources().getIdentifier(name, "id", root.getContext().getPackageName());
        return id == 0 ? null : (T) root.findViewById(id);
    }

    protected final int idOf(String name) {
        return getResources().getIdentifier(name, "id", requireContext().getPackageName());
    }

    public void initViews(View rootView) {
        mAccountET = findByName(rootView, "aliuser_login_account_et");
        mPasswordET = findByName(rootView, "aliuser_login_password_et");
        mLoginBtn = findByName(rootView, "aliuser_login_login_btn");
        mSwitchSmsLoginBtn = findByName(rootView, "aliuser_login_switch_smslogin");
        if (mLoginBtn != null) {
            mLoginBtn.setOnClickListener(this);
        }
        if (mSwitchSmsLoginBtn != null) {
            mSwitchSmsLoginBtn.setOnClickListener(this);
        }
    }

    public void switchMode(boolean isHistoryMode, HistoryAccount historyAccount) {
        if (historyAccount != null && mAccountET != null) {
            mAccountET.setText(historyAccount.loginAccount);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id != 0 && id == idOf("aliuser_login_login_btn")) {
            onLoginAction();
        } else if (id != 0 && id == idOf("aliuser_login_switch_smslogin")) {
            Activity activity = getActivity();
            if (activity instanceof UserLoginActivity) {
                ((UserLoginActivity) activity).gotoMobileLoginFragment();
            }
        }
    }

    protected void onLoginAction() {
        LoginParam param = new LoginParam();
        param.loginSourcePage = "Page_Login1";
        param.loginType = "passwordLogin";
        param.loginAccount = mAccountET == null ? null : mAccountET.getText().toString();
        param.loginPassword = mPasswordET == null ? null : mPasswordET.getText().toString();
        String error = LoginController.getInstance().login(param);
        if (error != null && getContext() != null) {
            Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
        }
    }
}
