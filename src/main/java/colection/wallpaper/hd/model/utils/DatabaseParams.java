/*
 * Plain mutable holders that bundle the argument lists of the SQLiteDatabase query, update, insert
 * and delete calls, so DatabaseUtils can take one object per call. Fields left null are passed on
 * as null.
 */
package colection.wallpaper.hd.model.utils;

import android.content.ContentValues;

public class DatabaseParams {

    public static class Select {
        public boolean distinct;
        public String table;
        public String[] columns;
        public String selection;
        public String[] selectionArgs;
        public String groupBy;
        public String having;
        public String orderBy;
        public String limit;
    }

    public static class Update {
        public String table;
        public ContentValues values;
        public String whereClause;
        public String[] whereArgs;
    }

    public static class Insert {
        public String table;
        /**
         * Passed to SQLiteDatabase.insert as the column it sets to null when values is empty.
         */
        public String nullColumnHack;
        public ContentValues values;
    }

    public static class Delete {
        public String table;
        public String whereClause;
        public String[] whereArgs;
    }
}
