/*
 * Turns keyboard-style scanner input into whole scan strings and watches whether a scanner is
 * connected. Callers pass each KeyEvent to filterScanCode. It maps key-down codes to characters in
 * a shared buffer. On Enter or Tab, or after 500 ms with no key, a main-looper handler passes the
 * buffered text to the single listener. A broadcast receiver reacts to Bluetooth ACL connect and
 * disconnect events by rechecking hasScanGun 1.5 s later, and it shows a toast only when the
 * result changes.
 */
package com.prilatia.store.retail.android.cun.foundation;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.widget.Toast;

import com.prilatia.store.retail.framework.AppContext;
import com.prilatia.store.retail.framework.BundlePlatform;
import com.prilatia.store.retail.framework.service.Logger;
import com.prilatia.store.retail.framework.utils.ToastUtils;

import java.util.Set;

/**
 * 扫码枪
 * 直扫枪 外置 /Bluetooth 蓝牙枪
 * 简而言之就是只需要确定输入为键盘输入即可
 */
public class CunScanGunHelper {
    /**
     * Shared instance, created on the first getInstance call.
     */
    public static CunScanGunHelper instance = null;

    /**
     * Any keyboard setting other than KEYBOARD_NOKEYS counts as present, including an undefined
     * one.
     */
    public boolean isPeripheralsKeyboard(Context context) {
        if (context.getResources().getConfiguration().keyboard
                == Configuration.KEYBOARD_NOKEYS) {
            return false;
        } else {
            return true;
        }
    }


    public static CunScanGunHelper getInstance() {
        if (instance == null) {
            instance = new CunScanGunHelper();
        }
        return instance;
    }

    /**
     * Milliseconds without a key press after which the buffered input is delivered as one scan.
     */
    public static final int DELAY_TIME = 500;

    /**
     * 回车分割输入内容
     */
    public interface OnScanGunInputListener {
        void onScanGunInputComplete(String content);
    }

    public OnScanGunInputListener listener;

    public void registerOnScanInputListener(OnScanGunInputListener listener) {
        // A null listener is ignored, so this cannot clear the listener; a non-null one replaces
        // the previous one.
        if(null == listener) {
            return;
        }
        this.listener = listener;
    }

    public void unRegisterOnScanInputListener(OnScanGunInputListener listener) {
        if(null == listener) {
            return;
        }
        // The listener is cleared only if it is the one passed in, but the buffer and any pending
        // delivery are discarded either way.
        if(this.listener == listener) {
            this.listener = null;
        }
        if (inputStringBuffer != null) {
            inputStringBuffer.setLength(0);
        }
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * Last connection state reported by toast, so a toast shows only when the scanner check
     * changes.
     */
    public boolean isConnectingGun = false;
    public final BluetoothAdapter mBluetoothAdapter;
    public Handler connectStatusHandler = new Handler(Looper.getMainLooper());
    public Runnable connectStatusRunnable = new Runnable(){
        @Override
        public void run() {
            // The state flips even when no activity is current; only the toast is skipped then.
            if (!isConnectingGun && hasScanGun(BundlePlatform.getContext())) {
                isConnectingGun = true;
                if(null!=AppContext.getCurrentActivity()) {
                    ToastUtils.show("已连接蓝牙扫码枪", Toast.LENGTH_SHORT);
                }
            } else if (isConnectingGun && !hasScanGun(BundlePlatform.getContext())) {
                isConnectingGun = false;
                if(null!=AppContext.getCurrentActivity()) {
                    ToastUtils.show("已断开蓝牙扫码枪", Toast.LENGTH_SHORT);
                }
            }
        }
    };
    public String mDeviceName; // 绑定设备的名字

    /**
     * Empty input is cleared without a callback. With no listener the scan is dropped, so it is not
     * prepended to the next one.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Any message triggers delivery; its what value is not checked.
            super.handleMessage(msg);
            String content = inputStringBuffer.toString();
            // The buffer is emptied before the listener runs, so the next scan starts empty even
            // if the callback throws.
            inputStringBuffer.setLength(0);
            if (TextUtils.isEmpty(content)) {
                return;
            }
            if (listener != null) {
                listener.onScanGunInputComplete(content);
            }
        }
    };

    public BroadcastReceiver stateChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String actionStr = intent.getAction();
            if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(actionStr) || BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(actionStr)) {
                // Each connect or disconnect restarts a 1.5 s timer, so a burst of events leads to
                // one check.
                connectStatusHandler.removeCallbacks(connectStatusRunnable);
                connectStatusHandler.postDelayed(connectStatusRunnable, 1500);
            }
        }
    };
    /**
     * Characters of the scan in progress, written by filterScanCode and read and cleared by the
     * handler.
     */
    public StringBuffer inputStringBuffer = new StringBuffer();


    /**
     * 扫码枪扫码后输入内容以回车结尾 注意：出回车以外后输入内容 不会自动弹出软键盘进行焦点切换 请在之前进行手动切换
     */
    public void filterScanCode(KeyEvent event) {

        // Example: key-downs for A, 1 and Enter append 'a' and then '1', and each restarts the 500
        // ms timer. Enter adds no character and sends the message at once, so the listener gets
        // "a1".
        int keyCode = event.getKeyCode();
        // Shift state is updated for every event, down or up, before any character is mapped.
        checkLetterStatus(event);
        if (event.getAction() == KeyEvent.ACTION_DOWN) {

            char inputChar = getInputCode(event);
            // Keys that map to 0, such as Enter, Tab and Shift, add nothing but still fire or
            // restart the timer.
            if (inputChar != 0) { //排除功能按键
                inputStringBuffer.append(inputChar);
            }

            if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_TAB) {
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessage(200);
            } else {
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessageDelayed(200, DELAY_TIME);
            }
        }
    }

    /**
     * getKey字符
     */
    public final char getInputCode(KeyEvent event) {
        int keyCode = event.getKeyCode();
        char aChar = 0;
        // Letter and digit key codes run in order, so the offset from KEYCODE_A or KEYCODE_0 picks
        // the character. For example, KEYCODE_C gives 'c', or 'C' while Shift is held.
        if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z) {

            aChar = (char) ((isCaps ? 'A' : 'a') + keyCode - KeyEvent.KEYCODE_A);
        } else if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            aChar = (char) ('0' + keyCode - KeyEvent.KEYCODE_0);
        } else {
            switch (keyCode) {
                case KeyEvent.KEYCODE_PERIOD:
                    aChar = '.';
                    break;
                case KeyEvent.KEYCODE_MINUS:
                    // Shift changes only minus and backslash; other unmapped keys return 0 and are
                    // dropped.
                    aChar = isCaps ? '_' : '-';
                    break;
                case KeyEvent.KEYCODE_BACKSLASH:
                    aChar = isCaps ? '|' : '\\';
                    break;
                case KeyEvent.KEYCODE_SLASH:
                    aChar = '/';
                    break;
                default:
                    break;
            }
        }
        return aChar;
    }

    /**
     * True from a Shift key-down until the next Shift event that is not a key-down; caps lock is
     * not tracked.
     */
    public boolean isCaps;

    /**
     * 用来判断大小写状态
     */
    public final void checkLetterStatus(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_SHIFT_LEFT
                || keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                isCaps = true;
            } else {
                isCaps = false;
            }
        }
    }

    /**
     * @param context 在fragment中需要传application类型的context  防止fragment执行unregisterReceiver(stateChangeReceiver);退出页面时报错
     */
    public void registerBluetoothBroadcastReceiver(Context context) {
        IntentFilter intentConnectFilter = new IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED);
        IntentFilter intentDisconnectFilter = new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        // 注册广播接收者，接收消息
        context.registerReceiver(stateChangeReceiver, intentConnectFilter);
        context.registerReceiver(stateChangeReceiver, intentDisconnectFilter);
    }

    /**
     * @param context 在fragment中需要传application类型的context  防止fragment执行unregisterReceiver(stateChangeReceiver);退出页面时报错
     */
    public void unRegisterBluetoothBroadcastReceiver(Context context) {
        // Context.unregisterReceiver throws IllegalArgumentException if the receiver was not
        // registered with this context.
        context.unregisterReceiver(stateChangeReceiver);
    }

    public boolean hasScanGun(Context context) {
        // A hardware keyboard in the configuration is taken as a scanner without checking
        // Bluetooth.
        if (isPeripheralsKeyboard(context)) {
            return true;
        }

        if (mBluetoothAdapter == null) {
            return false;
        }
        Set<BluetoothDevice> devices = mBluetoothAdapter.getBondedDevices();
        if (devices == null || devices.size() <= 0) {
            return false;
        } else {
            for (BluetoothDevice bonddevice : devices) {
                if (bonddevice.getBluetoothClass() == null) {
                    continue;
                }
                // Only bonded devices of the peripheral major class count, and only when an
                // attached input device has the same name; others are skipped.
                if (bonddevice.getBluetoothClass().getMajorDeviceClass() == BluetoothClass.Device.Major.PERIPHERAL) {
                    mDeviceName = bonddevice.getName();
                    if(isInputDeviceExist(mDeviceName)) {
                        return true;
                    } else {
                        continue;
                    }
                }
            }
            return false;
        }
    }

    public CunScanGunHelper()
    {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    public final boolean isInputDeviceExist(String name) {
        if(TextUtils.isEmpty(name)) {
            return false;
        }
        int[] devices = InputDevice.getDeviceIds();
        for(int deviceId : devices) {
          if(InputDevice.getDevice(deviceId)==null) {
              continue;
          }
          // Names must match exactly; ids whose device lookup returns null are skipped.
          if(name.equals(InputDevice.getDevice(deviceId).getName())) {
              Logger.i("CunScanGunHelper", "InputDeviceExist");
              return true;
          }
        }
        return false;
    }
}
