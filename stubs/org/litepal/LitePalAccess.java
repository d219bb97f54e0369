// Stand-in for LitePal's internals (not served): the table, columns and database for LitePalSupport.
package org.litepal;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public class LitePalAccess {
    public static SQLiteDatabase database(Class<?> clazz) {
        return LitePal.database(clazz);
    }

    public static String table(Class<?> clazz) {
        return LitePal.table(clazz);
    }

    public static ContentValues values(Object object) throws IllegalAccessException {
        return LitePal.values(object);
    }
}
