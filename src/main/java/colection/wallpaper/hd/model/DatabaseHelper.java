/*
 * Opens the "audata" database at version 1 and creates both DAO tables on first open. A version
 * increase drops and recreates both tables, so their rows are lost, as DataTest's upgrade test
 * checks.
 */
package colection.wallpaper.hd.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import colection.wallpaper.hd.model.dao.AuLikedDao;
import colection.wallpaper.hd.model.dao.AuLoadedDao;

/**
 * Opens the "audata" file that holds the ausliked and ausloaded tables.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "audata";

    /**
     * Kept because each DAO builds its create and drop statements from the context.
     */
    private Context mContext;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(AuLikedDao.getCreateTable(mContext));
        db.execSQL(AuLoadedDao.getCreateTable(mContext));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(AuLikedDao.getDropTable(mContext));
        db.execSQL(AuLoadedDao.getDropTable(mContext));
        // Rebuilding through onCreate gives the same schema as a fresh database.
        onCreate(db);
    }
}
