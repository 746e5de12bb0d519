/*
 * Wraps an SQLiteOpenHelper and asks it for the writable database on every call instead of holding
 * one. The helper opens the file again when needed, so calls still work after close().
 */
package colection.wallpaper.hd.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The DAOs' handle on the helper's database. It is opened on first use, and again after close().
 */
public class Database {

    private SQLiteOpenHelper mHelper;

    public Database(SQLiteOpenHelper helper) {
        mHelper = helper;
    }

    private SQLiteDatabase db() {
        return mHelper.getWritableDatabase();
    }

    public void execSQL(String sql) {
        db().execSQL(sql);
    }

    public void execSQL(String sql, Object[] args) {
        db().execSQL(sql, args);
    }

    public Cursor rawQuery(String sql, String[] args) {
        return db().rawQuery(sql, args);
    }

    /**
     * Transactions follow the SQLiteDatabase rules: begin, then setTransactionSuccessful, then
     * endTransaction, in that order. Ending without the success call rolls the work back.
     */
    public void beginTransaction() {
        db().beginTransaction();
    }

    public void setTransactionSuccessful() {
        db().setTransactionSuccessful();
    }

    public void endTransaction() {
        db().endTransaction();
    }

    public void close() {
        mHelper.close();
    }
}
