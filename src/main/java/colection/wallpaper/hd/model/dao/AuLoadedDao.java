/*
 * Handles the ausloaded table the same way as the liked-items dao does its own. It offers a batch
 * insert with a per-row id and type existence check inside one transaction, a count-only existence
 * query, and two read paths that parse rows in the same nine-column order. It has no single-row
 * add or delete; deleteAll clears the table through a string-resource statement.
 */
package colection.wallpaper.hd.model.dao;

import android.content.Context;
import android.database.Cursor;

import colection.wallpaper.hd.R;
import colection.wallpaper.hd.data.AuData;
import colection.wallpaper.hd.data.LazyList;
import colection.wallpaper.hd.model.Database;
import colection.wallpaper.hd.model.utils.ArrayUtils;
import colection.wallpaper.hd.model.utils.CursorParser;

import java.util.ArrayList;
import java.util.List;

public class AuLoadedDao {

    private static final String TABLE_AUS_LOADED = "ausloaded";

    private Database mDatabase;
    private Context mContext;

    public AuLoadedDao(Database database, Context context) {
        mDatabase = database;
        mContext = context;
    }

    public static String getCreateTable(Context context) {
        return context.getString(R.string.create_table_ausloaded);
    }

    public static String getDropTable(Context context) {
        return context.getString(R.string.drop_table_ausloaded);
    }

    public void deleteAll() {
        mDatabase.execSQL(mContext.getString(R.string.delete_all_ausloaded));
    }

    /**
     * Rows whose id and type pair already exist are skipped. setTransactionSuccessful is only
     * reached when no check or insert throws, and endTransaction always runs in finally.
     */
    public void insert(List<AuData> aus) {
        mDatabase.beginTransaction();
        String ausloaded = mContext.getString(R.string.insert_ausloaded);
        try {
            for (AuData item : aus) {
                if (!checkExistsAusLoaded(item.getId(),item.getTypeAudio())) {
                    String[] params = ArrayUtils.build(item.getId(), item.getThumbnail(), item.getTitle(), item.getAuthor(), item.getLinkAudio(), item.getTypeAudio(), item.getImageLike(),
                            item.getContent(), item.getReadStatus());
                    mDatabase.execSQL(ausloaded, params);
                }
            }
            mDatabase.setTransactionSuccessful();
        } finally {
            mDatabase.endTransaction();
        }
    }

    /**
     * Returns true when at least one row has this id and type. The cursor is closed before
     * returning, so only the count leaves the method.
     */
    public boolean checkExistsAusLoaded(String id, String typeAuds){
        String selectQuery = "SELECT * FROM "+ TABLE_AUS_LOADED+" WHERE id = ? AND type = ?";
        Cursor cursor = mDatabase.rawQuery(selectQuery, new String[]{id, typeAuds});

        boolean checkExistsAusLoaded = (cursor.getCount() > 0);

        cursor.close();

        return checkExistsAusLoaded;
    }

    /**
     * Reads through the select_all_ausload resource and passes the open cursor to LazyList. Its
     * factory parses the cursor's current row and ignores the position argument.
     */
    public LazyList<AuData> selectAllAusLoadedLazy() {
        Cursor cursor = mDatabase.rawQuery(mContext.getString(R.string.select_all_ausload), null);
        return new LazyList<AuData>(cursor, new LazyList.ItemFactory<AuData>() {
            @Override
            public AuData create(Cursor cursor, int position) {
                return cursorToData(cursor);
            }
        });
    }

    /**
     * Copies every row eagerly and then closes the cursor, so the returned list outlives it.
     */
    public List<AuData> selectAllAusLoaded() {
        Cursor cursor = mDatabase.rawQuery(mContext.getString(R.string.select_all_ausload), null);
        List<AuData> result = manageCursor(cursor);
        closeCursor(cursor);
        return result;
    }

    /**
     * Column order is positional: id, thumbnail, title, author, audio link, type, like image,
     * content, read status. This is the same order in which insert binds its parameters.
     */
    protected AuData cursorToData(Cursor cursor) {
        CursorParser parser = new CursorParser(cursor);
        AuData model = new AuData();
        model.setId(parser.readString());
        model.setThumbnail(parser.readString());
        model.setTitle(parser.readString());
        model.setAuthor(parser.readString());

        model.setLinkAudio(parser.readString());
        model.setTypeAudio(parser.readString());
        model.setImageLike(parser.readString());
        model.setContent(parser.readString());

        model.setReadStatus(parser.readString());

        return model;
    }

    /**
     * A null or empty cursor yields an empty list rather than null.
     */
    protected List<AuData> manageCursor(Cursor cursor) {
        List<AuData> result = new ArrayList<AuData>();
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                result.add(cursorToData(cursor));
                cursor.moveToNext();
            }
        }
        return result;
    }

    public void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

}
