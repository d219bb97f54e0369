/*
 * Stores typed values in one named Android SharedPreferences file, optionally passing keys and
 * values through StorageUtil's encrypt and decrypt helpers. The stored key always comes from
 * generateKeyWithUserId with isForUser, and on the string-based paths it is then passed through
 * encryptValue, so reads, writes and removals must use the same flags to reach the same entry.
 * Ints and booleans use native putInt/putBoolean when unencrypted, but go through saveString as
 * text when encrypted. String lists go through fastjson, and Serializable objects go through Java
 * serialization plus Base64; both end in saveString. Writes use apply, while cleanModule commits
 * synchronously.
 */
package com.prilatia.store.retail.android.cun.foundation.storage.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.prilatia.store.retail.android.cun.foundation.storage.ISpStorage;
import com.prilatia.store.retail.android.cun.foundation.storage.util.StorageUtil;
import com.prilatia.store.retail.android.cun.foundation.util.Base64;
import com.prilatia.store.retail.framework.AppContext;
import com.prilatia.store.retail.framework.service.Logger;
import com.prilatia.store.retail.framework.utils.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.util.List;

public class SPStorageImpl implements ISpStorage {
    public static final String TAG = "SPStorageImpl";
    /**
     * Opened in the constructor with MODE_PRIVATE, and used by every read and write in this class.
     */
    public SharedPreferences sharedPreferences;
    /**
     * Passed to generateKeyWithUserId for every key this instance touches.
     */
    public boolean isForUser = false;
    /**
     * Chooses between native typed puts and string-encoded storage in the int and boolean methods,
     * and is forwarded to encryptValue and decryptValue.
     */
    public boolean isEncrypt = false;
    /**
     * Always replaced by the constructor argument, since the constructor assigns it
     * unconditionally.
     */
    public String encryptKey = "YOUR_ENCRYPT_KEY";

    public SPStorageImpl(String name, boolean isForUser, boolean isEncrypt, String encryptKey) {
        // Android returns one SharedPreferences object per name within a process, so any other
        // instance opened with this name shares the same in-memory map.
        sharedPreferences = AppContext.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
        this.isForUser = isForUser;
        this.isEncrypt = isEncrypt;
        this.encryptKey = encryptKey;
    }

    @Override
    public SharedPreferences.Editor saveString(String key, String value) {
        // A null key is logged and gives a null editor rather than an exception; every save method
        // here follows this rule.
        if (key == null) {
            Logger.e(TAG, "key is null");
            return null;
        }
        SharedPreferences.Editor edit = this.sharedPreferences.edit();
        // The derived key and the value are each passed through encryptValue separately, with the
        // same secret.
        edit.putString(StorageUtil.encryptValue(isEncrypt, encryptKey, StorageUtil.generateKeyWithUserId(key, isForUser)),
                StorageUtil.encryptValue(isEncrypt, encryptKey, value));
        // apply updates memory at once and writes to disk in the background, so the returned
        // editor has already been applied and carries no success flag.
        edit.apply();
        return edit;
    }

    @Override
    public String getString(String key, String defaultValue) {
        if (key == null) {
            Logger.e(TAG, "key is null");
            return defaultValue;
        }
        // The local variable shadows the field, which is why the secret is read as
        // this.encryptKey; the key must be built exactly as saveString builds it, or the entry is
        // not found.
        String encryptKey = StorageUtil.encryptValue(isEncrypt, this.encryptKey, StorageUtil.generateKeyWithUserId(key, isForUser));
        // A null default lets a missing entry reach decryption as null, and that null is then
        // mapped to the caller's default.
        String value = this.sharedPreferences.getString(encryptKey, null);
        // 解密
        value = StorageUtil.decryptValue(isEncrypt, this.encryptKey, value);
        return value == null ? defaultValue : value;
    }

    @Override
    public SharedPreferences.Editor saveInt(String key, int value) {
        if (key == null) {
            Logger.e(TAG, "key is null");
            return null;
        }
        // Unencrypted ints are stored natively, while encrypted ones become text through
        // saveString (42 becomes "42"), so data written under one isEncrypt setting is stored in a
        // different form than the other setting reads.
        if (!isEncrypt) {
            SharedPreferences.Editor edit = this.sharedPreferences.edit();
            String keyWithUserId = StorageUtil.generateKeyWithUserId(key, isForUser);
            edit.putInt(keyWithUserId, value);
            edit.apply();
            return edit;
        } else {
            return this.saveString(key, Integer.toString(value));
        }
    }

    @Override
    public int getInt(String key, int defaultValue) {
        if (key == null) {
            Logger.e(TAG, "key is null");
            return defaultValue;
        }
        if (!isEncrypt) {
            return this.sharedPreferences.getInt(StorageUtil.generateKeyWithUserId(key, isForUser), defaultValue);
        } else {
            // The default is turned into text so a missing entry parses back to it: with no entry
            // and default 7, getString returns "7" and parseInt gives 7.
            String string = this.getString(key, Integer.toString(defaultValue));
            return StringUtil.parseInt(string);
        }
    }

    @Override
    public SharedPreferences.Editor saveBoolean(String key, boolean value) {
        if (key == null) {
            Logger.e(TAG, "key is null");
            return null;
        }
        if (!isEncrypt) {
            SharedPreferences.Editor edit = this.sharedPreferences.edit();
            String keyWithUserId = StorageUtil.generateKeyWithUserId(key, isForUser);
            edit.putBoolean(keyWithUserId, value);
            edit.apply();
            return edit;
        } else {
            return this.saveString(key, Boolean.toString(value));
        }
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        if (key == null) {
            Logger.e(TAG, "key is null");
            return defaultValue;
        }
        if (!isEncrypt) {
            return this.sharedPreferences.getBoolean(StorageUtil.generateKeyWithUserId(key, isForUser), defaultValue);
        } else {
            String string = this.getString(key, Boolean.toString(defaultValue));
            // parseBoolean gives true only for "true" in any letter case, so any other stored text
            // reads as false; a missing entry returns the default's text and therefore the
            // default.
            return Boolean.parseBoolean(string);
        }
    }



    @Override
    public SharedPreferences.Editor saveStringArray(String cacheKey, List<String> list) {
        if (cacheKey == null) {
            Logger.e(TAG, "key is null");
            return null;
        }
        SharedPreferences.Editor edit = null;
        // A null list deletes the entry, building the stored key the same way removeByKey does.
        if (list == null) {
            edit = this.sharedPreferences.edit();
            String realKey = StorageUtil.encryptValue(isEncrypt, encryptKey, StorageUtil.generateKeyWithUserId(cacheKey, isForUser));
            edit.remove(realKey);
            edit.apply();
        } else {
            try {
                // The list is saved as a JSON array string; for example, a list of a and b becomes
                // ["a","b"]. If serialization fails, the error is logged and the editor stays
                // null.
                String string = JSON.toJSONString(list);
                edit = this.saveString(cacheKey, string);
            } catch (Exception e) {
                Logger.log(e);
            }
        }
        return edit;
    }

    @Override
    public List<String> getStringArray(String key) {
        if (key == null) {
            Logger.e(TAG, "key is null");
            return null;
        }
        // An empty default stands for a missing entry; any parse failure is logged and gives null.
        String string = this.getString(key, "");
        try {
            return JSON.parseArray(string, String.class);
        } catch (Exception e) {
            Logger.log(e);
        }
        return null;
    }

    @Override
    public SharedPreferences.Editor saveObject(String key, Serializable serializable) {
        if (key == null) {
            Logger.e(TAG, "key is null");
            return null;
        }
        // A null object leaves any stored value in place and returns null.
        if (serializable == null) {
            return null;
        }
        String value;
        ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
        try {
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(arrayOutputStream);
            objectOutputStream.writeObject(serializable);
            // The serialized bytes are Base64-encoded so they fit a string entry, and then pass
            // through saveString's encryption like any other string.
            value = new String(Base64.encode(arrayOutputStream.toByteArray()));
            return this.saveString(key, value);
        } catch (IOException e) {
            Logger.e(TAG, "saveObject IOException", e);
        }
        return null;
    }

    @Override
    public Serializable getObject(String key) {
        // A null key reaches getString, which logs it and returns the empty default, so the method
        // ends by returning null here.
        String string = this.getString(key, "");
        if (StringUtil.isBlank(string)) {
            return null;
        }
        byte[] bytes = Base64.decode(string);
        ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
        try {
            ObjectInputStream objectInputStream = new ObjectInputStream(inputStream);
            Serializable o = null;
            try {
                // An unknown class leaves o null, while a corrupted or truncated stream falls
                // through to the catch blocks below and also gives null.
                o = (Serializable) objectInputStream.readObject();
            } catch (ClassNotFoundException e) {
                Logger.e(TAG, "getObject ClassNotFoundException", e);
            }
            return o;
        } catch (StreamCorruptedException e) {
            Logger.e(TAG, "getObject StreamCorruptedException", e);
        } catch (IOException e) {
            Logger.e(TAG, "getObject IOException", e);
        }
        return null;
    }

    @Override
    public void removeByKey(String key) {
        if (key == null) {
            Logger.e(TAG, "key is null");
            return;
        }
        SharedPreferences.Editor edit = this.sharedPreferences.edit();
        String realKey = StorageUtil.encryptValue(isEncrypt, encryptKey, StorageUtil.generateKeyWithUserId(key, isForUser));
        edit.remove(realKey);
        edit.apply();
    }


    @Override
    public boolean cleanModule() {
        // Clears every entry in this file, whatever key or flags wrote it; commit blocks until the
        // write finishes and returns whether it succeeded.
        SharedPreferences preferences = sharedPreferences;
        SharedPreferences.Editor edit = preferences.edit();
        edit.clear();
        return edit.commit();
    }

    /**
     * Deletes every file under the "shared_prefs" directory next to the app's files directory, so
     * all preference files go, not just this module's. SharedPreferences objects already loaded in
     * memory are not reset.
     */
    @Override
    public boolean cleanAll() {
        Context context = AppContext.getContext();
        File filesDir = context.getFilesDir();
        if (filesDir != null && filesDir.exists()) {
            File parentFile = filesDir.getParentFile();
            if (parentFile == null) {
                return false;
            }
            if (!filesDir.exists()) {
                return false;
            }
            if (!filesDir.isDirectory()) {
                return false;
            }
            File file = new File(parentFile, "shared_prefs");
            // The return value reflects only the directory checks above, not whether each file was
            // actually deleted.
            StorageUtil.deleteAllFiles(file);
            return true;
        }
        return false;
    }
}
