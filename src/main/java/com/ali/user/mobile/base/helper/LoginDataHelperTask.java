/*
 * Applies a successful login result off the main thread and announces it by broadcast. The
 * constructor parses the login payload into response data and gets the session. When the login
 * comes from an account switch and broadcasting is on, onPreExecute first announces a logout of
 * the previous account. doInBackground clears a session held by a different user, passes the data
 * to LoginDataHelper for the session and account history, and stores the serialized result in the
 * security data store. onPostExecute then sends a success or failure broadcast, depending on
 * whether a user id was recorded.
 */
package com.ali.user.mobile.base.helper;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.rpc.login.model.AliUserResponseData;
import com.ali.user.mobile.rpc.login.model.LoginReturnData;
import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.dynamicdatastore.IDynamicDataStoreComponent;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.constants.LoginConstants;
import com.taobao.login4android.constants.LoginStatus;
import com.taobao.login4android.session.ISession;
import com.taobao.login4android.session.SessionManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class LoginDataHelperTask extends AsyncTask{
    /**
     * When false, neither the logout broadcast before execution nor the success or failure
     * broadcast after it is sent.
     */
    public boolean sendBroadcast;
    public LoginReturnData loginData;
    public String message;
    public LoginParam loginParam;
    /**
     * nick and userId are set only after the session and history updates return without an
     * exception; onPostExecute treats an empty userId as a failed login.
     */
    private String nick;
    private String userId;
    /**
     * Parsed in the constructor; if that parse threw, doInBackground tries it again.
     */
    private AliUserResponseData data;
    private ISession session;
    public Map<String, String> ext;
    /**
     * Taken from ext in the background step; otherwise onPostExecute falls back to the server's
     * loginServiceExt value.
     */
    public String loginType = "";


    public LoginDataHelperTask(boolean sendBroadcast, LoginReturnData loginData, LoginParam loginParam, String message, Map<String, String> ext) {
        this.sendBroadcast = sendBroadcast;
        this.loginData = loginData;
        this.message = message;
        this.loginParam = loginParam;
        this.ext = ext;
        // Failures here are only printed, because doInBackground fills in a null data or session
        // again.
        try{
            data = JSON.parseObject(loginData.data, AliUserResponseData.class);
            session = SessionManager.getInstance(DataProviderFactory.getApplicationContext());
        }catch(Throwable e){
            e.printStackTrace();
        }
    }

    @Override
    public void onPreExecute(){
        if(LoginStatus.isFromChangeAccount() && sendBroadcast){
            // 发送账户已切换广播
            Map<String,String> map = new HashMap<String, String>();
            // The logout broadcast names the previous account through the session's old nick and
            // old user id.
            map.put("logoutType", LoginConstants.LogoutType.CHANGE_ACCOUNT.getType());
            map.put("nick", SessionManager.getInstance(DataProviderFactory.getApplicationContext()).getOldNick());
            map.put("uid", SessionManager.getInstance(DataProviderFactory.getApplicationContext()).getOldUserId());
            BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_LOGOUT, false, 0, message, map, "before recover account");
        }
    }

    @Override
    public Void doInBackground(Object... params) {
        try{
            if(null != ext && !TextUtils.isEmpty(ext.get("loginType"))){
                loginType = ext.get("loginType");
            }
            // An exception from this second parse goes to the outer catch, which reports
            // Event_LoginFail.
            if(null == data){
                data = JSON.parseObject(loginData.data, AliUserResponseData.class);
            }
            if(null == session){
                session = SessionManager.getInstance(DataProviderFactory.getApplicationContext());
            }
            // A stored session for a different user is cleared first; e.g. a stored userId "1"
            // with data.userId "2" triggers the clear, while an empty stored userId skips it.
            if(session != null && !TextUtils.isEmpty(session.getUserId()) && !TextUtils.equals(session.getUserId(), data.userId)){
                session.clearSessionInfo();
                try{
                    // A fixed 100 ms pause follows the clear before the new login is applied; an
                    // interrupt is only printed.
                    Thread.sleep(100);
                }catch(Throwable e){
                    e.printStackTrace();
                }
            }
            // The session update runs before handleHistory and before nick and userId are copied,
            // so an exception here leaves userId unset and onPostExecute reports failure.
            LoginDataHelper.onLoginSuccess(loginData, data, session);
            //处理历史账户
            LoginDataHelper.handleHistory(loginData, session, data, ext);
            nick = data.nick;
            userId = data.userId;
            try {
                // The whole login result is written as JSON only when a sid is present; errors in
                // this block are printed and do not undo the login already applied.
                if (!TextUtils.isEmpty(data.sid)) {
                    SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(DataProviderFactory.getApplicationContext());
                    if(securityGuardManager != null){
                        IDynamicDataStoreComponent dynamicDataStoreComponent = securityGuardManager.getDynamicDataStoreComp();
                        if(dynamicDataStoreComponent != null){
                            dynamicDataStoreComponent.putString("internal_session", JSON.toJSONString(loginData));
                            Context context = DataProviderFactory.getApplicationContext();
                            if (context != null) {
                                Intent intent = new Intent();
                                intent.setAction("aliuser_sync_session");
                                intent.putExtra("from", "login_sdk");
                                // setPackage limits the sync broadcast to this app's own package.
                                intent.setPackage(context.getPackageName());
                                context.sendBroadcast(intent);
                            }
                        }
                    }
                }
            } catch (SecException e) {
                e.printStackTrace();
            } catch(Throwable e){
                e.printStackTrace();
            }
        }catch(Exception exception){
            exception.printStackTrace();
            // The failure report carries the shown login id, the exception message and the app
            // key, each added only when non-empty.
            Properties pro = new Properties();
            if(!TextUtils.isEmpty(loginData.showLoginId)){
                pro.setProperty("username", loginData.showLoginId);
            }
            if(!TextUtils.isEmpty(exception.getMessage())){
                pro.setProperty("errorCode", exception.getMessage());
            }
            if(!TextUtils.isEmpty(DataProviderFactory.getDataProvider().getAppkey())) {
                pro.setProperty("appName", DataProviderFactory.getDataProvider().getAppkey());
            }
            UserTrackAdapter.sendUT("Event_LoginFail", pro);
        }

        return null;
    }

    @Override
    public void onPostExecute(Object result) {
        if(sendBroadcast){
            // A non-empty userId shows that the background step reached the point of copying the
            // response ids.
            if (!TextUtils.isEmpty(userId)) {
                Intent intent = new Intent("com.ali.user.sdk.login.SUCCESS");
                intent.putExtra("nick", nick);
                intent.putExtra("uid", userId);
                // A mergeAccount token type is passed on to receivers as the message extra.
                if(null != loginParam && !TextUtils.isEmpty(loginParam.tokenType) && "mergeAccount".equals(loginParam.tokenType)){
                    intent.putExtra("message", "mergeAccount");
                }
                // The upgrade flag is set only when extMap holds the exact string "true".
                if(loginData.extMap!=null&&"true".equals(loginData.extMap.get("upgrade"))){
                    intent.putExtra("upgrade", true);
                }
                if(null != data && null != data.loginServiceExt) {
                    // A loginType from ext takes priority; the server's value is only a fallback
                    // here, but it is also sent separately as serverLoginType.
                    if(TextUtils.isEmpty(loginType)){
                        loginType = data.loginServiceExt.get("loginType");
                    }
                    intent.putExtra("serverLoginType",data.loginServiceExt.get("loginType"));
                    
                }
                intent.putExtra("loginType", loginType);

                BroadCastHelper.sendLocalBroadCast(intent);
            } else {
                //发送登陆失败广播
                BroadCastHelper.sendLoginFailBroadcast(711, "");
                LoginStatus.resetLoginFlag();
            }
        }
    }
}
