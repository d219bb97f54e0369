// Stand-in for LitePal's model base class (not served): save() inserts a new row or updates the row it was read from.
package org.litepal.crud;

import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

public class LitePalSupport {

    /** The row id, 0 while the object is not saved. */
    public long baseObjId;

    public boolean save() {
        try {
            saveThrows();
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public void saveThrows() {
        try {
            SQLiteDatabase db = LitePal.database(getClass());
            if (baseObjId > 0) {
                db.update(LitePal.table(getClass()), LitePal.values(this), LitePal.ID + " = ?",
                        new String[]{String.valueOf(baseObjId)});
            } else {
                long id = db.insertOrThrow(LitePal.table(getClass()), null, LitePal.values(this));
                baseObjId = id;
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    public int delete() {
        if (baseObjId <= 0) {
            return 0;
        }
        int rows = LitePal.database(getClass()).delete(LitePal.table(getClass()), LitePal.ID + " = ?",
                new String[]{String.valueOf(baseObjId)});
        baseObjId = 0;
        return rows;
    }
}
