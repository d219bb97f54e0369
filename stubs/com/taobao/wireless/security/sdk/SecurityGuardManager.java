// Stand-in for the SecurityGuard SDK (not served): app keys and extra data from the app's assets/sdk_settings.json ("securityGuard" section), a dynamic store kept in SharedPreferences, real AES-128 (javax.crypto), and a file signature check that always refuses.
package com.taobao.wireless.security.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.taobao.wireless.security.sdk.dynamicdatastore.IDynamicDataStoreComponent;
import com.taobao.wireless.security.sdk.indiekit.IIndieKitComponent;
import com.taobao.wireless.security.sdk.initialize.IInitializeComponent;
import com.taobao.wireless.security.sdk.staticdataencrypt.IStaticDataEncryptComponent;
import com.taobao.wireless.security.sdk.staticdatastore.IStaticDataStoreComponent;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SecurityGuardManager {
    public static final String TAG = "SecurityGuard";
    public static final String SETTINGS_ASSET = "sdk_settings.json";
    /** The algorithm selector for AES-128, the one the app passes. */
    public static final int AES128 = 16;
    /** initialize() code when the settings file carries no app key. */
    public static final int ERROR_NO_APP_KEY = 123;

    private static volatile SecurityGuardManager sInstance;

    private final Context context;
    private final JSONObject settings;

    private SecurityGuardManager(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        this.settings = readSettings(this.context);
    }

    public static IInitializeComponent getInitializer() {
        return new IInitializeComponent() {
            @Override
            public int initialize(Context context) {
                if (context == null) {
                    return ERROR_NO_APP_KEY;
                }
                synchronized (SecurityGuardManager.class) {
                    sInstance = new SecurityGuardManager(context);
                }
                JSONArray keys = sInstance.settings.optJSONArray("appKeys");
                return keys != null && keys.length() > 0 && keys.optString(0).length() > 0 ? 0 : ERROR_NO_APP_KEY;
            }
        };
    }

    public static SecurityGuardManager getInstance(Context context) {
        SecurityGuardManager instance = sInstance;
        if (instance == null || (context != null && instance.context != context.getApplicationContext()
                && instance.context != context)) {
            if (context == null) {
                return instance;
            }
            synchronized (SecurityGuardManager.class) {
                sInstance = instance = new SecurityGuardManager(context);
            }
        }
        return instance;
    }

    public IStaticDataStoreComponent getStaticDataStoreComp() {
        return new IStaticDataStoreComponent() {
            @Override
            public String getAppKeyByIndex(int index) {
                JSONArray keys = settings.optJSONArray("appKeys");
                if (keys == null || index < 0 || index >= keys.length()) {
                    return null;
                }
                String key = keys.optString(index, null);
                return key == null || key.length() == 0 ? null : key;
            }

            @Override
            public String getExtraData(String key) {
                JSONObject extra = settings.optJSONObject("extraData");
                if (extra == null || key == null || !extra.has(key)) {
                    return null;
                }
                return extra.optString(key, null);
            }
        };
    }

    public IDynamicDataStoreComponent getDynamicDataStoreComp() {
        final SharedPreferences sp = context.getSharedPreferences("SGDynamicDataStore", Context.MODE_PRIVATE);
        return new IDynamicDataStoreComponent() {
            @Override
            public boolean putStringDDpEx(String key, String value, int flag) {
                if (key == null) {
                    return false;
                }
                return sp.edit().putString(storeKey(key, flag), value).commit();
            }

            @Override
            public String getStringDDpEx(String key, int flag) {
                return key == null ? null : sp.getString(storeKey(key, flag), null);
            }

            @Override
            public void removeStringDDpEx(String key, int flag) {
                if (key != null) {
                    sp.edit().remove(storeKey(key, flag)).commit();
                }
            }
        };
    }

    /** Entries written with one flag are only seen by reads with the same flag. */
    static String storeKey(String key, int flag) {
        return flag == 0 ? key : flag + ":" + key;
    }

    public IStaticDataEncryptComponent getStaticDataEncryptComp() {
        return new IStaticDataEncryptComponent() {
            @Override
            public String staticSafeEncrypt(int mode, String key, String data) {
                if (data == null) {
                    return null;
                }
                byte[] out = aes(Cipher.ENCRYPT_MODE, mode, key, data.getBytes(StandardCharsets.UTF_8));
                return out == null ? null : Base64.encodeToString(out, Base64.NO_WRAP);
            }

            @Override
            public String staticSafeDecrypt(int mode, String key, String data) {
                if (data == null || data.length() == 0) {
                    return null;
                }
                try {
                    byte[] out = aes(Cipher.DECRYPT_MODE, mode, key, Base64.decode(data, Base64.NO_WRAP));
                    return out == null ? null : new String(out, StandardCharsets.UTF_8);
                } catch (IllegalArgumentException e) {
                    return null;
                }
            }

            @Override
            public byte[] staticBinarySafeEncrypt(int mode, String key, byte[] data) {
                return aes(Cipher.ENCRYPT_MODE, mode, key, data);
            }

            @Override
            public byte[] staticBinarySafeDecrypt(int mode, String key, byte[] data) {
                return aes(Cipher.DECRYPT_MODE, mode, key, data);
            }
        };
    }

    public IIndieKitComponent getIndieKitComp() {
        return new IIndieKitComponent() {
            @Override
            public int validateFileSignature(String filePath, String signature, String certificate) {
                // The signing keys live in the vendor's image file, which is not shipped: refuse.
                return 0;
            }
        };
    }

    /**
     * AES-128/CBC/PKCS5 with a random IV put in front of the cipher text. The key bytes are the
     * first 16 bytes of SHA-256 of the key name. Null for a wrong selector, a missing key or
     * data that does not decrypt.
     */
    static byte[] aes(int cipherMode, int mode, String key, byte[] data) {
        if (mode != AES128 || key == null || key.length() == 0 || data == null) {
            return null;
        }
        try {
            byte[] keyBytes = Arrays.copyOf(MessageDigest.getInstance("SHA-256")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 16);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKeySpec spec = new SecretKeySpec(keyBytes, "AES");
            if (cipherMode == Cipher.ENCRYPT_MODE) {
                byte[] iv = new byte[16];
                new SecureRandom().nextBytes(iv);
                cipher.init(Cipher.ENCRYPT_MODE, spec, new IvParameterSpec(iv));
                byte[] body = cipher.doFinal(data);
                byte[] out = new byte[iv.length + body.length];
                System.arraycopy(iv, 0, out, 0, iv.length);
                System.arraycopy(body, 0, out, iv.length, body.length);
                return out;
            }
            if (data.length < 32 || data.length % 16 != 0) {
                return null;
            }
            cipher.init(Cipher.DECRYPT_MODE, spec, new IvParameterSpec(data, 0, 16));
            return cipher.doFinal(data, 16, data.length - 16);
        } catch (Exception e) {
            Log.w(TAG, "aes failed: " + e.getMessage());
            return null;
        }
    }

    static JSONObject readSettings(Context context) {
        try (InputStream in = context.getAssets().open(SETTINGS_ASSET)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            JSONObject section = new JSONObject(out.toString("UTF-8")).optJSONObject("securityGuard");
            return section == null ? new JSONObject() : section;
        } catch (Exception e) {
            Log.w(TAG, "no readable " + SETTINGS_ASSET, e);
            return new JSONObject();
        }
    }
}
