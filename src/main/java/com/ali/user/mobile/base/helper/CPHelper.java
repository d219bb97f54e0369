/*
 * Stores, reads and removes single string values through a content provider, addressing each value
 * by adding the key as a "key" query parameter to the provider URI. The overloads without a URI
 * fix it to ACCOUNT_URI, and the save and load ones add timing logs before delegating to the
 * URI-taking versions. Each URI-taking version returns false or null when the context, URI or key
 * is missing. It also catches any Throwable from the resolver, so callers see failure only as a
 * false or null result.
 */
package com.ali.user.mobile.base.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.taobao.login4android.log.LoginTLogAdapter;

public class CPHelper {
    public static final String KEY = "key";
    public static final String VALUE = "value";

    /**
     * Default provider URI used by the save, load and delete overloads that take no URI argument.
     */
    public static final Uri ACCOUNT_URI = Uri.parse("content://com.taobao.taobao.msgImageProvider/login");
    
    public static boolean save(Context context, String key, String value) {
        LoginTLogAdapter.d("login.LoginDataHelper", "Cp.save key="+key);
        // Elapsed realtime is monotonic, so changes to the wall clock cannot distort the logged
        // cost.
        long start = SystemClock.elapsedRealtime();
        boolean result = save(context, ACCOUNT_URI, key, value);
        long end = SystemClock.elapsedRealtime();
        LoginTLogAdapter.d("login.LoginDataHelper", "CP.save costs:" + (end - start));
        return result;
    }

    public static String load(Context context, String key) {

        long start = SystemClock.elapsedRealtime();
        LoginTLogAdapter.e("login.LoginDataHelper", "before load: ");
        String value = load(context, ACCOUNT_URI, key);       //从cp加载数据
        LoginTLogAdapter.d("login.LoginDataHelper", "after decrypt");
        long end = SystemClock.elapsedRealtime();
        LoginTLogAdapter.e("login.LoginDataHelper", "CP.load costs" + (end - start));
        return value;
    }

    public static boolean delete(Context context, String key) {
        return delete(context, ACCOUNT_URI, key);
    }



    public static boolean save(Context context, Uri uri, String key, String value) {
        boolean result = false;
        if (null != context && null != uri && !TextUtils.isEmpty(key)) {
            // The key is used both in the URI query and as the ContentValues column name; e.g. key
            // "a" gives "<uri>?key=a" with values {a=value}.
            Uri newUri = uri.buildUpon().appendQueryParameter(KEY, key).build();
            ContentValues values = new ContentValues();
            values.put(key, value);
            Uri dataUri = null;
            try {
                dataUri = context.getContentResolver().insert(newUri, values);
            } catch (Throwable e) {
                LoginTLogAdapter.e("login.LoginDataHelper", "CPHelper save data fail:"+e+",key:"+key);
            }

            // A null insert result reports failure, whether the provider returned null or a caught
            // exception left the initial null.
            if (null != dataUri) {
                result = true;
            }
        }
        return result;
    }
    
    public static String load(Context context, Uri uri, String key) {
        String value = null;
        if(null == context || null == uri || TextUtils.isEmpty(key)){
            return value;
        }
        
        Uri newUri = uri.buildUpon().appendQueryParameter(KEY, key).build();
        Cursor cursor = null;
        try {
            LoginTLogAdapter.e("login.LoginDataHelper", "before getContentResolver().query");
            cursor = context.getContentResolver().query(newUri, null, null, null, null);
            LoginTLogAdapter.e("login.LoginDataHelper", "after getContentResolver().query");
            // Only the first row is read, from the column named "value"; a null or empty cursor
            // leaves the result null.
            if (null != cursor && cursor.moveToFirst()) {
                value = cursor.getString(cursor.getColumnIndex(VALUE));
                LoginTLogAdapter.e("login.LoginDataHelper", "CPHelper load data success key:"+key);
            }
        } catch(Throwable e){
            LoginTLogAdapter.e("login.LoginDataHelper", "CPHelper load data fail:"+e+",key:"+key);
        }finally {
            // Closing in finally releases the cursor even when the query or the read throws.
            if(null != cursor && !cursor.isClosed()){
                cursor.close();
            }
        }
        LoginTLogAdapter.e("login.LoginDataHelper", "before leave load");
        return value;
    }
    
    public static boolean delete(Context context, Uri uri, String key) {
        boolean result = false;
        LoginTLogAdapter.e("login.LoginDataHelper", "in delete");
        if (null != context && null != uri && !TextUtils.isEmpty(key)) {
            Uri newUri = uri.buildUpon().appendQueryParameter(KEY, key).build();
            int resultCount = 0;
            try{
                resultCount = context.getContentResolver().delete(newUri, null, null);
            }catch(Throwable e){
                LoginTLogAdapter.e("CPHelper delete data fail", "key: " + key);
            }
            
            // Success means at least one row was removed; a thrown exception leaves the count at
            // zero, so the method returns false.
            if (resultCount > 0) {
                result = true;
            } 
        }
        return result;
    }
}
