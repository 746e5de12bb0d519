/*
 * Stores and reads AuData rows in the ausliked table through the shared Database, taking most SQL
 * from string resources; only the existence check and the delete by key build their SQL inline.
 * Writes go through insert, which skips rows whose id and type already exist, or addAusLike, which
 * inserts without checking. removeAusLike deletes by the same id and type pair. Reads either copy
 * every row into a list and close the cursor, or hand an open cursor to LazyList. cursorToData
 * fixes a nine-column order that must match both the insert parameters and the select query's
 * columns.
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

public class AuLikedDao {
    private static final String TABLE_AUS_LIKED = "ausliked";

    private Database mDatabase;
    private Context mContext;

    public AuLikedDao(Database database, Context context) {
        mDatabase = database;
        mContext = context;
    }

    public static String getCreateTable(Context context) {
        return context.getString(R.string.create_table_ausliked);
    }

    public static String getDropTable(Context context) {
        return context.getString(R.string.drop_table_ausliked);
    }

    public void deleteAll() {
        mDatabase.execSQL(mContext.getString(R.string.delete_all_ausliked));
    }

    /**
     * Runs the whole batch in one transaction. setTransactionSuccessful is reached only if every
     * existence check and insert returns without throwing, and endTransaction runs in finally
     * either way. An empty list just opens and ends an empty transaction.
     */
    public void insert(List<AuData> aus) {
        mDatabase.beginTransaction();
        String ausliked = mContext.getString(R.string.insert_ausliked);
        try {
            for (AuData item : aus) {
                // Rows are keyed by id plus type, so the same id with a different typeAudio is
                // still inserted.
                if (!checkExistsAusLiked(item.getId(),item.getTypeAudio())) {
                    String[] params = ArrayUtils.build(item.getId(), item.getThumbnail(), item.getTitle(), item.getAuthor(), item.getLinkAudio(), item.getTypeAudio(), item.getImageLike(),
                            item.getContent(), item.getReadStatus());
                    mDatabase.execSQL(ausliked, params);
                }
            }
            mDatabase.setTransactionSuccessful();
        } finally {
            mDatabase.endTransaction();
        }
    }

    /**
     * Unlike insert, there is no existence check and no transaction, so a row already present for
     * this id and type is not skipped.
     */
    public void addAusLike(AuData item) {

        String ausliked = mContext.getString(R.string.insert_ausliked);
            String[] params = ArrayUtils.build(item.getId(), item.getThumbnail(), item.getTitle(), item.getAuthor(), item.getLinkAudio(),
                    item.getTypeAudio(), item.getImageLike(), item.getContent(), item.getReadStatus());
            mDatabase.execSQL(ausliked, params);


    }

    public void removeAusLike(String id, String typeAudio){
        String sql = "DELETE FROM "+TABLE_AUS_LIKED+" WHERE id = ? AND type = ?";
        mDatabase.execSQL(sql, new String[]{id, typeAudio});
    }

    public boolean checkExistsAusLiked(String id, String typeAuds){
        String selectQuery = "SELECT * FROM "+TABLE_AUS_LIKED+" WHERE id = ? AND type = ?";
        Cursor  cursor = mDatabase.rawQuery(selectQuery, new String[]{id, typeAuds});

        // SELECT * is used only for its row count; true means at least one row matches both id and
        // type.
        boolean checkExistsAusLiked = (cursor.getCount() > 0);

        cursor.close();

        return checkExistsAusLiked;
    }

    /**
     * The cursor is not closed here but handed to LazyList. The factory ignores position and
     * parses whatever row the cursor is currently on.
     */
    public LazyList<AuData> selectAllAusLikedLazy() {
        Cursor cursor = mDatabase.rawQuery(mContext.getString(R.string.select_all_ausliked), null);
        return new LazyList<AuData>(cursor, new LazyList.ItemFactory<AuData>() {
            @Override
            public AuData create(Cursor cursor, int position) {
                return cursorToData(cursor);
            }
        });
    }

    public List<AuData> selectAllAusLiked() {

        Cursor cursor = mDatabase.rawQuery(mContext.getString(R.string.select_all_ausliked), null);
        List<AuData> result = manageCursor(cursor);
        closeCursor(cursor);
        return result;
    }

    /**
     * Reads nine string columns strictly left to right through CursorParser, so the order of the
     * setters is the column order; moving one line shifts every later field.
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
     * A null cursor or one with no rows gives an empty list. For zero rows, moveToFirst leaves
     * isAfterLast true, so the loop never runs.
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
