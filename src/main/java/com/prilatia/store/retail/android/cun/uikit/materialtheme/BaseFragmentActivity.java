/*
 * Base activity for screens that host support fragments. onCreate records the context and fragment
 * manager. A main-looper handler forwards messages to onHandleMessage, and one shared listener
 * passes clicks through fast-click filtering into overridable hooks. Back and menu keys go to
 * subclass hooks before default handling, and helpers replace fragments and start activities with
 * a relayed bundle and an optional transition. mFragmentManager is assigned only in onCreate, so
 * the fragment helpers need onCreate to have run first.
 */
package com.prilatia.store.retail.android.cun.uikit.materialtheme;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;

import androidx.annotation.AnimRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.prilatia.store.retail.android.cun.foundation.util.WeakReferenceHandler;
import com.prilatia.store.retail.android.cun.uikit.materialtheme.bean.MaterialThemeColorBean;
import com.prilatia.store.retail.android.cun.uikit.util.CommonUtils;
import com.prilatia.store.retail.android.cun.uikit.util.FastClickDetectionUtil;

import java.lang.reflect.Field;

/**
 * 徒手创建的基类Activity
 * 注意：此Activity专供页面中包含继承了support的Fragment使用
 */
@Deprecated
public abstract class BaseFragmentActivity extends AppCompatActivity {
    /**
     * 具体实现该接口的类可以亲自处理接收到的事件
     */
    public final Handler mBaseHandler;
    /**
     * 该接口回调提供了一些常用组件的事件回调监听，如列表项点击事件、列表项长安事件
     */
    public final BaseCommonCallbackListener mBaseCommonListener;
    /**
     * Taken once in the constructor and cleared in onDestroy; both click paths of
     * BaseCommonCallbackListener consult it before calling the click hooks.
     */
    public final FastClickDetectionUtil mFastClickDetectionUtil;
    public Context mContext;
    public FragmentManager mFragmentManager;
    
    public BaseFragmentActivity() {
        mBaseCommonListener = new BaseCommonCallbackListener();
        mFastClickDetectionUtil = FastClickDetectionUtil.getInstance();
        // Built in the constructor, so messages can be posted even before onCreate; they are
        // handled on the main looper.
        mBaseHandler = new BaseHandler(this);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Runs before the fields below are set; any reflection failure is only printed, so
        // creation always continues.
        hidePermanentMenuKey();
        mContext = this;
        // This is the only assignment, so getCompatFragmentManager returns null and
        // replaceFragments cannot work until onCreate has run.
        mFragmentManager = getSupportFragmentManager();
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        
        // Clears the click-detection state once the activity is destroyed.
        mFastClickDetectionUtil.clear();
    }
    
    public static class BaseHandler extends WeakReferenceHandler<BaseFragmentActivity> {
        
        private BaseHandler(final BaseFragmentActivity baseFragmentActivity) {
            super(Looper.getMainLooper(), baseFragmentActivity);
        }
        
        @Override
        public void handleMessage(final Message msg,
                @NonNull final BaseFragmentActivity baseFragmentActivity) {
            // Every message ends in the activity's onHandleMessage hook, which does nothing unless
            // a subclass overrides it.
            baseFragmentActivity.onHandleMessage(msg);
        }
        
    }
    
    public void onHandleMessage(Message msg) {
    
    }
    
    /**
     * 对于<code>findViewById</code>进行泛型处理
     * 减少强制类型转换，并且捕获相关异常。
     *
     * @param resourceId view的resource id
     * @param <T>        view的类型
     * @return target view
     */
    @SuppressWarnings("unchecked")
    public final <T extends View> T findView(final int resourceId) {
        try {
            // The cast is unchecked, so a mismatched T shows up as ClassCastException where the
            // caller uses the result; an id that is not found gives null.
            return (T) findViewById(resourceId);
        } catch (final ClassCastException ex) {
            throw new ClassCastException(ex.getMessage());
        }
    }
    
    /**
     * 通过反射将ViewConfiguration的sHasPermanentMenuKey置为false
     */
    @SuppressLint("SoonBlockedPrivateApi")
    @SuppressWarnings("JavaReflectionMemberAccess")
    public final void hidePermanentMenuKey() {
        try {
            final ViewConfiguration conf = ViewConfiguration.get(this);
            // If the field is missing or inaccessible, the exception goes to the catch below and
            // the menu-key setting is left as it was.
            final Field config3 = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            
            if (config3 != null) {
                config3.setAccessible(true);
                config3.setBoolean(conf, false);
            }
        } catch (final Exception ex) {
            ex.printStackTrace();
        }
    }
    
    public void onViewClick(final View view) {}
    
    public boolean onViewLongClick(final View view) {
        return false;
    }
    
    public void onAdapterViewItemClick(final AdapterView<?> parent,
            final View view, final int position, final long id) {}
    
    public boolean onAdapterViewItemLongClick(final AdapterView<?> parent,
            final View view, final int position, final long id) {
        return false;
    }
    
    /**
     * Returning true consumes the back key; returning false lets onKeyDown fall through to the
     * default handling.
     */
    public abstract boolean onBackKeyDown();
    
    public boolean onMenuKeyDown() {
        return false;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent keyEvent) {
        // Example: back pressed and onBackKeyDown returns false, so the switch breaks and
        // super.onKeyDown handles the key; returning true stops it here.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (onBackKeyDown()) {
                    return true;
                }
                
                break;
            case KeyEvent.KEYCODE_MENU:
                if (onMenuKeyDown()) {
                    return true;
                }
                
                break;
            default:
                break;
        }
        
        return super.onKeyDown(keyCode, keyEvent);
    }
    
    @Nullable
    public final FragmentManager getCompatFragmentManager() {
        return mFragmentManager;
    }
    
    /**
     * 完成Fragment切换
     *
     * @param viewGroupId     显示Fragment的ViewGroup Id
     * @param afterFragment   切换到哪个Fragment
     * @param afterFragmentId 切换到Fragment对应的Id
     */
    public final void replaceFragments(final int viewGroupId, final Fragment afterFragment,
            final String afterFragmentId, final int enterAnimRes, final int exitAnimRes) {
        // Any fragment already tagged with afterFragmentId is removed in the same transaction, so
        // the replace leaves just afterFragment under that tag.
        final Fragment beforeFragment = mFragmentManager.findFragmentByTag(afterFragmentId);
        
        final FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        if (beforeFragment != null) {
            fragmentTransaction.remove(beforeFragment);
        }
        
        // Custom animations apply only to operations added after this call, so it has to come
        // before replace.
        fragmentTransaction.setCustomAnimations(enterAnimRes, exitAnimRes);
        fragmentTransaction.replace(viewGroupId, afterFragment, afterFragmentId);
        // commit is asynchronous, and the framework rejects it once the activity's state has been
        // saved.
        fragmentTransaction.commit();
    }
    
    public final void startNewActivity(@NonNull final Class<? extends Activity> activityClass,
            @AnimRes final int enterAnimRes, @AnimRes final int exitAnimRes,
            final boolean bKillSelf, @Nullable final Bundle state) {
        final Intent intent = new Intent(this, activityClass);
        Bundle relayState = state;
        // A null bundle becomes an empty one, so mergeContextParameter always has a target and the
        // intent always carries extras.
        if (relayState == null) {
            relayState = new Bundle();
        }
        CommonUtils.mergeContextParameter(relayState, this);
        intent.putExtras(relayState);
        startActivity(intent);
        
        // Passing -1 for either resource keeps the default transition; for example (someAnim, -1)
        // applies no override.
        if (enterAnimRes != -1 && exitAnimRes != -1) {
            overridePendingTransition(enterAnimRes, exitAnimRes);
        }
        
        // finish comes after startActivity, so the new screen is already launching when this one
        // closes.
        if (bKillSelf) {
            finish();
        }
    }
    
    public final void startNewActivityForResult(@NonNull final Class<? extends Activity> activityClass,
            @AnimRes final int enterAnimRes, @AnimRes final int exitAnimRes,
            final int requestCode, @Nullable final Bundle state) {
        final Intent intent = new Intent(this, activityClass);
        Bundle relayState = state;
        if (relayState == null) {
            relayState = new Bundle();
        }
        CommonUtils.mergeContextParameter(relayState, this);
        intent.putExtras(relayState);
        // Unlike startNewActivity there is no finish option, since this activity must stay alive
        // to receive the result for requestCode.
        startActivityForResult(intent, requestCode);
    
        if (enterAnimRes != -1 && exitAnimRes != -1) {
            overridePendingTransition(enterAnimRes, exitAnimRes);
        }
    }
    
    /**
     * Empty hook; subclasses override it to recolor their views from the palette.
     */
    public void applyMaterialTheme(@NonNull final MaterialThemeColorBean materialThemeColorBean) {}
    
    /**
     * An inner class, so it can reach the activity's hooks and click util; the single
     * mBaseCommonListener can be set on many views.
     */
    public class BaseCommonCallbackListener implements View.OnClickListener, View.OnLongClickListener,
            AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
        
        private BaseCommonCallbackListener() {}
        
        /**
         * {@inheritDoc}
         */
        @Override
        public void onClick(final View view) {
            // View clicks are filtered per view and item clicks per position; long clicks are not
            // filtered, and their hook's return value tells whether the event is consumed.
            if (mFastClickDetectionUtil.isValidClick(view)) {
                onViewClick(view);
            }
        }
        
        /**
         * {@inheritDoc}
         */
        @Override
        public boolean onLongClick(final View view) {
            return onViewLongClick(view);
        }
        
        /**
         * {@inheritDoc}
         */
        @Override
        public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
            if (mFastClickDetectionUtil.isValidClick(position)) {
                onAdapterViewItemClick(parent, view, position, id);
            }
        }
        
        /**
         * {@inheritDoc}
         */
        @Override
        public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id) {
            return onAdapterViewItemLongClick(parent, view, position, id);
        }
    }
}
