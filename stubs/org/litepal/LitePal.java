// Stand-in for LitePal (not served): a small object store over Android's SQLite, with the calls YPreference makes.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LitePal {

    public static final String ID = "id";
    private static final String DB_NAME = "litepal.db";

    private static SQLiteOpenHelper sHelper;
    private static Context sContext;
    private static final Set<String> sTables = new HashSet<>();

    /** Opens the store of this application; a new application (a new process) opens its own. */
    public static synchronized void initialize(Context context) {
        if (sHelper == null || sContext != context.getApplicationContext()) {
            sContext = context.getApplicationContext();
            sTables.clear();
            // The database name and version are fixed here and onCreate makes no tables; real
            // LitePal takes the name, version and mapped classes from assets/litepal.xml, while
            // this stub makes a table for any class the first time database() is called for it.
            sHelper = new SQLiteOpenHelper(sContext, DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
    }

    /** The conditions: a where clause with '?' placeholders, then its values. */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static class FluentQuery {
        private final String[] mConditions;

        FluentQuery(String[] conditions) {
            mConditions = conditions;
        }

        public <T> T findFirst(Class<T> clazz) {
            List<T> list = find(clazz, 1);
            return list.isEmpty() ? null : list.get(0);
        }

        public <T> List<T> find(Class<T> clazz) {
            return find(clazz, -1);
        }

        private <T> List<T> find(Class<T> clazz, int limit) {
            String selection = mConditions.length > 0 ? mConditions[0] : null;
            String[] args = null;
            if (mConditions.length > 1) {
                args = new String[mConditions.length - 1];
                System.arraycopy(mConditions, 1, args, 0, args.length);
            }
            SQLiteDatabase db = database(clazz);
            List<T> result = new ArrayList<>();
            try (Cursor cursor = db.query(table(clazz), null, selection, args, null, null, ID,
                    limit > 0 ? String.valueOf(limit) : null)) {
                while (cursor.moveToNext()) {
                    result.add(read(clazz, cursor));
                }
            } catch (Exception e) {
                throw new RuntimeException("LitePal query failed: " + e.getMessage(), e);
            }
            return result;
        }
    }

    public static String table(Class<?> clazz) {
        return clazz.getSimpleName().toLowerCase();
    }

    /** The persisted fields: the class's own non-static, non-transient fields. */
    static List<Field> columns(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Field f : clazz.getDeclaredFields()) {
            int m = f.getModifiers();
            if (Modifier.isStatic(m) || Modifier.isTransient(m)) {
                continue;
            }
            Class<?> t = f.getType();
            if (t == String.class || t == int.class || t == long.class || t == boolean.class
                    || t == double.class || t == float.class || t == Integer.class || t == Long.class) {
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    public static synchronized SQLiteDatabase database(Class<?> clazz) {
        if (sHelper == null) {
            throw new IllegalStateException("LitePal.initialize() was not called");
        }
        SQLiteDatabase db = sHelper.getWritableDatabase();
        String table = table(clazz);
        // Each table is made once with CREATE TABLE IF NOT EXISTS and never altered, so a field
        // added later gets no column; real LitePal adds the column when the version in litepal.xml
        // goes up.
        if (!sTables.contains(table)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                    .append(" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : columns(clazz)) {
                boolean text = f.getType() == String.class;
                sql.append(", \"").append(f.getName().toLowerCase()).append("\" ").append(text ? "TEXT" : "NUMERIC");
            }
            db.execSQL(sql.append(")").toString());
            sTables.add(table);
        }
        return db;
    }

    private static <T> T read(Class<T> clazz, Cursor cursor) throws Exception {
        Constructor<T> constructor = clazz.getDeclaredConstructor();
        constructor.setAccessible(true);
        T object = constructor.newInstance();
        for (Field f : columns(clazz)) {
            int index = cursor.getColumnIndex(f.getName().toLowerCase());
            if (index < 0 || cursor.isNull(index)) {
                continue;
            }
            Class<?> t = f.getType();
            if (t == String.class) {
                f.set(object, cursor.getString(index));
            } else if (t == int.class || t == Integer.class) {
                f.set(object, cursor.getInt(index));
            } else if (t == long.class || t == Long.class) {
                f.set(object, cursor.getLong(index));
            } else if (t == boolean.class) {
                f.set(object, cursor.getInt(index) != 0);
            } else if (t == double.class) {
                f.set(object, cursor.getDouble(index));
            } else if (t == float.class) {
                f.set(object, cursor.getFloat(index));
            }
        }
        if (object instanceof org.litepal.crud.LitePalSupport) {
            ((org.litepal.crud.LitePalSupport) object).baseObjId = cursor.getLong(cursor.getColumnIndexOrThrow(ID));
        }
        return object;
    }

    public static ContentValues values(Object object) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Field f : columns(object.getClass())) {
            Object v = f.get(object);
            String column = f.getName().toLowerCase();
            if (v == null) {
                values.putNull(column);
            } else if (v instanceof Boolean) {
                values.put(column, ((Boolean) v) ? 1 : 0);
            } else {
                values.put(column, String.valueOf(v));
            }
        }
        return values;
    }
}
