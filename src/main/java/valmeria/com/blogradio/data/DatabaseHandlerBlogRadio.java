/*
 * Stores audio items on the device in one SQLite database with four tables. One table holds
 * blog-audio entries built from ModelBlogRadio. The other three share a nine-column layout and
 * hold ModelAuSecondscreen items for the liked, downloaded and all-offline lists. Each table has
 * an add, a read-all and a count-matching method, and all but the all-offline table have a delete;
 * every call fetches the database from the helper itself. Reads map columns by position, so they
 * depend on the column order fixed in onCreate, and since no table has a key or unique constraint,
 * the check methods are how callers see whether an item is already saved.
 */
package valmeria.com.blogradio.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import valmeria.com.blogradio.model.ModelAuSecondscreen;
import valmeria.com.blogradio.model.ModelBlogRadio;

public class DatabaseHandlerBlogRadio extends SQLiteOpenHelper {

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "rtdata";

    // Table names
    private static final String TABLE_LIKE_AUDIO = "likeaudio";
    /**
     * Holds ModelBlogRadio rows, using the seven KEY constants from KEY_TAB_VIEW to KEY_LIKE as
     * its columns.
     */
    private static final String TABLE_BLOGAUDIO = "fav";
    private static final String TABLE_DOWNLOAD_AUDIO= "downloadaudio";
    private static final String TABLE_ALL_AUDIO = "allaudio";
    // table fav
    private static final String KEY_TAB_VIEW = "tabview";
    private static final String KEY_BG_TYPE = "bgtype";
    /**
     * KEY_ID, KEY_THUMBNAIL, KEY_TYPE and KEY_LIKE are shared by all four tables; the check
     * queries spell out id, bgtype, tabview and type as literals, so renaming one of these values
     * must be repeated there.
     */
    private static final String KEY_ID = "id";
    private static final String KEY_THUMBNAIL = "thumbnail";
    private static final String KEY_IMGVIEW = "imgview";
    private static final String KEY_TYPE = "type";
    private static final String KEY_LIKE = "liked";

    // table like audio
    private static final String KEY_TITLE = "title";
    private static final String KEY_AUTHOR = "author";
    private static final String KEY_LINKAUDIO = "linkaudio";
    private static final String KEY_CONTENT = "content";
    private static final String KEY_READ_STATUS = "readstatus";

    private SQLiteDatabase db;

    /**
     * Only records name and version; SQLiteOpenHelper opens or creates the file on the first
     * getWritableDatabase call, which is when onCreate runs.
     */
    public DatabaseHandlerBlogRadio(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {

        // Column order here fixes the cursor indexes used in getAllBlogAudio: tabview 0, bgtype 1,
        // id 2, thumbnail 3, imgview 4, type 5, liked 6. All columns are TEXT with no key, so
        // identical rows can coexist.
        String CREATE_FAV_BLOGAUDIO = "CREATE TABLE " + TABLE_BLOGAUDIO + "("
                + KEY_TAB_VIEW + " TEXT,"
                + KEY_BG_TYPE + " TEXT,"
                + KEY_ID + " TEXT,"
                + KEY_THUMBNAIL + " TEXT,"
                + KEY_IMGVIEW + " TEXT,"
                + KEY_TYPE + " TEXT,"
                + KEY_LIKE + " TEXT" + ")";
        db.execSQL(CREATE_FAV_BLOGAUDIO);

        // The liked, downloaded and all-offline tables share this order, id at 0 through
        // readstatus at 8, which their three read methods rely on; a change to one table's order
        // must be mirrored in its reader.
        String CREATE_FAV_LIKE_AUDIO = "CREATE TABLE " + TABLE_LIKE_AUDIO + "("
                + KEY_ID + " TEXT,"
                + KEY_THUMBNAIL + " TEXT,"
                + KEY_TITLE + " TEXT,"
                + KEY_AUTHOR + " TEXT,"
                + KEY_LINKAUDIO + " TEXT,"
                + KEY_TYPE + " TEXT,"
                + KEY_LIKE + " TEXT,"
                + KEY_CONTENT + " TEXT,"
                + KEY_READ_STATUS + " TEXT" + ")";
        db.execSQL(CREATE_FAV_LIKE_AUDIO);

        String CREATE_DOWNLOAD_AUDIO = "CREATE TABLE " + TABLE_DOWNLOAD_AUDIO + "("
                + KEY_ID + " TEXT,"
                + KEY_THUMBNAIL + " TEXT,"
                + KEY_TITLE + " TEXT,"
                + KEY_AUTHOR + " TEXT,"
                + KEY_LINKAUDIO + " TEXT,"
                + KEY_TYPE + " TEXT,"
                + KEY_LIKE + " TEXT,"
                + KEY_CONTENT + " TEXT,"
                + KEY_READ_STATUS + " TEXT" + ")";
        db.execSQL(CREATE_DOWNLOAD_AUDIO);

        String CREATE_AUDIO_ALL = "CREATE TABLE " + TABLE_ALL_AUDIO + "("
                + KEY_ID + " TEXT,"
                + KEY_THUMBNAIL + " TEXT,"
                + KEY_TITLE + " TEXT,"
                + KEY_AUTHOR + " TEXT,"
                + KEY_LINKAUDIO + " TEXT,"
                + KEY_TYPE + " TEXT,"
                + KEY_LIKE + " TEXT,"
                + KEY_CONTENT + " TEXT,"
                + KEY_READ_STATUS + " TEXT" + ")";
        db.execSQL(CREATE_AUDIO_ALL);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BLOGAUDIO);
        // Dropping these tables along with fav discards every stored row; onCreate below rebuilds
        // them empty and nothing is carried over.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LIKE_AUDIO);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DOWNLOAD_AUDIO);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ALL_AUDIO);

        // Create tables again
        onCreate(db);
    }

    @Override
    public synchronized void close() {
        if (db != null) {
            db.close();
        }
        super.close();
    }

    /**
     * Inserts one row per call even if an identical row exists, so calling checkBlogAudio first is
     * how repeats are avoided; a null getter result is stored as SQL NULL.
     */
    public void addBlogAudio(ModelBlogRadio mb) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_TAB_VIEW, mb.getTabView());
        values.put(KEY_BG_TYPE, mb.getBgType());
        values.put(KEY_ID, mb.getId());
        values.put(KEY_THUMBNAIL, mb.getThumnailImage());
        values.put(KEY_IMGVIEW, mb.getViewImage());
        values.put(KEY_TYPE, mb.getTypeAudio());
        values.put(KEY_LIKE, mb.getImageLike());

        // Inserting Row
        db.insert(TABLE_BLOGAUDIO, null, values);
        // Closing here also closes the instance the helper caches, so the next getWritableDatabase
        // call reopens the file.
        db.close(); // Closing database connection
    }
    /**
     * Maps nine ModelAuSecondscreen getters to the liked table in column order; the model's
     * viewImage and bgType are not stored.
     */
    public void addAudioLike(ModelAuSecondscreen ms){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_ID, ms.getId());
        values.put(KEY_THUMBNAIL, ms.getThumbnail());
        values.put(KEY_TITLE, ms.getTitle());
        values.put(KEY_AUTHOR, ms.getAuthor());
        values.put(KEY_LINKAUDIO, ms.getLinkAudio());
        values.put(KEY_TYPE, ms.getTypeAudio());
        values.put(KEY_LIKE, ms.getImageLike());
        values.put(KEY_CONTENT, ms.getContent());
        values.put(KEY_READ_STATUS, ms.getReadStatus());

        // Inserting Row
        db.insert(TABLE_LIKE_AUDIO, null, values);
        db.close(); // Closing database connection
    }

    /**
     * Same mapping as addAudioLike but into the downloaded table; saving one id and type twice
     * produces two rows unless checkExistsAudioDownload is consulted first.
     */
    public void addAudioDownload(ModelAuSecondscreen ms){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_ID, ms.getId());
        values.put(KEY_THUMBNAIL, ms.getThumbnail());
        values.put(KEY_TITLE, ms.getTitle());
        values.put(KEY_AUTHOR, ms.getAuthor());
        values.put(KEY_LINKAUDIO, ms.getLinkAudio());
        values.put(KEY_TYPE, ms.getTypeAudio());
        values.put(KEY_LIKE, ms.getImageLike());
        values.put(KEY_CONTENT, ms.getContent());
        values.put(KEY_READ_STATUS, ms.getReadStatus());

        // Inserting Row
        db.insert(TABLE_DOWNLOAD_AUDIO, null, values);
        db.close(); // Closing database connection
    }

    /**
     * Feeds the all-offline table; this class has no remove method for it, so rows added here stay
     * until onUpgrade drops the table.
     */
    public void addAudioAll(ModelAuSecondscreen ms){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_ID, ms.getId());
        values.put(KEY_THUMBNAIL, ms.getThumbnail());
        values.put(KEY_TITLE, ms.getTitle());
        values.put(KEY_AUTHOR, ms.getAuthor());
        values.put(KEY_LINKAUDIO, ms.getLinkAudio());
        values.put(KEY_TYPE, ms.getTypeAudio());
        values.put(KEY_LIKE, ms.getImageLike());
        values.put(KEY_CONTENT, ms.getContent());
        values.put(KEY_READ_STATUS, ms.getReadStatus());

        // Inserting Row
        db.insert(TABLE_ALL_AUDIO, null, values);
        db.close(); // Closing database connection
    }

    /**
     * Deletes every row matching both id and bgtype regardless of tabview, so it can remove more
     * rows than checkBlogAudio counted for one tabview. String.valueOf turns a null argument into
     * the text "null", which never matches a column stored as SQL NULL.
     */
    public void removeBlogAudio(String id, String bgtype) {
        SQLiteDatabase db = this.getWritableDatabase();

        db.delete(TABLE_BLOGAUDIO, KEY_ID + " = ? and " + KEY_BG_TYPE + " = ?",
                new String[] { String.valueOf(id), String.valueOf(bgtype) });
        db.close();
    }

    /**
     * Removes all copies at once: with two identical liked rows for one id and type,
     * checkExistsAudioLike returns 2 before this call and 0 after.
     */
    public void removeAudioLike(String id, String typeAudio){
        SQLiteDatabase db = this.getWritableDatabase();

        db.delete(TABLE_LIKE_AUDIO, KEY_ID + " = ? and " + KEY_TYPE + " = ?",
                new String[] { String.valueOf(id), String.valueOf(typeAudio) });
        db.close();
    }

    /**
     * Matches on id and type together, so the same id saved under two types keeps the row for the
     * other type.
     */
    public void removeAudioDownload(String id, String typeAudio){
        SQLiteDatabase db = this.getWritableDatabase();

        db.delete(TABLE_DOWNLOAD_AUDIO, KEY_ID + " = ? and " + KEY_TYPE + " = ?",
                new String[] { String.valueOf(id), String.valueOf(typeAudio) });
        db.close();
    }
    /**
     * Rebuilds each ModelBlogRadio from positional columns; an empty table gives an empty list
     * because moveToFirst returns false and the loop is skipped.
     */
    public List<ModelBlogRadio> getAllBlogAudio(){
        List<ModelBlogRadio> mrbList = new ArrayList<ModelBlogRadio>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_BLOGAUDIO;

        // Only the cursor is closed below; the database stays open in the helper until an add or
        // remove call, or close, shuts it.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                ModelBlogRadio mr = new ModelBlogRadio();
                mr.setTabView(cursor.getString(0));
                mr.setBgType(cursor.getString(1));
                mr.setId(cursor.getString(2));
                mr.setThumnailImage(cursor.getString(3));
                mr.setViewImage(cursor.getString(4));
                mr.setTypeAudio(cursor.getString(5));
                mr.setImageLike(cursor.getString(6));

                // Adding line to list
                mrbList.add(mr);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return mrbList;
    }

    /**
     * Index 6 fills imageLike from the liked column, the same field addAudioLike wrote it from, so
     * every stored field round-trips through a save and read.
     */
    public List<ModelAuSecondscreen> getAllAudioLiked(){
        List<ModelAuSecondscreen> msLikeList = new ArrayList<ModelAuSecondscreen>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_LIKE_AUDIO;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                ModelAuSecondscreen ms = new ModelAuSecondscreen();
                ms.setId(cursor.getString(0));
                ms.setThumbnail(cursor.getString(1));
                ms.setTitle(cursor.getString(2));
                ms.setAuthor(cursor.getString(3));
                ms.setLinkAudio(cursor.getString(4));
                ms.setTypeAudio(cursor.getString(5));
                ms.setImageLike(cursor.getString(6));
                ms.setContent(cursor.getString(7));
                ms.setReadStatus(cursor.getString(8));

                msLikeList.add(ms);

            }while (cursor.moveToNext());
        }
        cursor.close();

        return msLikeList;
    }

    /**
     * Same positional mapping as getAllAudioLiked over the downloaded table; a reordered column in
     * onCreate would shift values between fields here without any error.
     */
    public List<ModelAuSecondscreen> getAllAudioDownloaded(){
        List<ModelAuSecondscreen> msDownloadedList = new ArrayList<ModelAuSecondscreen>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_DOWNLOAD_AUDIO;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                ModelAuSecondscreen ms = new ModelAuSecondscreen();
                ms.setId(cursor.getString(0));
                ms.setThumbnail(cursor.getString(1));
                ms.setTitle(cursor.getString(2));
                ms.setAuthor(cursor.getString(3));
                ms.setLinkAudio(cursor.getString(4));
                ms.setTypeAudio(cursor.getString(5));
                ms.setImageLike(cursor.getString(6));
                ms.setContent(cursor.getString(7));
                ms.setReadStatus(cursor.getString(8));

                msDownloadedList.add(ms);

            }while (cursor.moveToNext());
        }
        cursor.close();

        return msDownloadedList;
    }

    /**
     * Reads back the all-offline table that addAudioAll fills.
     */
    public List<ModelAuSecondscreen> getAllAudioOffline(){
        List<ModelAuSecondscreen> msAllList = new ArrayList<ModelAuSecondscreen>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_ALL_AUDIO;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                ModelAuSecondscreen ms = new ModelAuSecondscreen();
                ms.setId(cursor.getString(0));
                ms.setThumbnail(cursor.getString(1));
                ms.setTitle(cursor.getString(2));
                ms.setAuthor(cursor.getString(3));
                ms.setLinkAudio(cursor.getString(4));
                ms.setTypeAudio(cursor.getString(5));
                ms.setImageLike(cursor.getString(6));
                ms.setContent(cursor.getString(7));
                ms.setReadStatus(cursor.getString(8));

                msAllList.add(ms);

            }while (cursor.moveToNext());
        }
        cursor.close();

        return msAllList;
    }

    /**
     * Returns the number of fav rows matching all three values rather than a yes or no; 0 means
     * absent and a value above 1 means repeated inserts.
     */
    public int checkBlogAudio(String idAudio, String bgType, String tabview) {
        String countQuery = "SELECT * FROM " + TABLE_BLOGAUDIO + " WHERE id = ? AND bgtype = ? AND tabview = ?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(countQuery,
                new String[] { String.valueOf(idAudio), String.valueOf(bgType), String.valueOf(tabview) });
        // The rows are only counted, never read, so the query's column list does not matter here.
        int count = cursor.getCount();
        cursor.close();

        return count;
    }

    /**
     * Counts liked rows with this id and type; a caller can treat any value above 0 as already
     * liked.
     */
    public int checkExistsAudioLike(String idAudio, String typeAudio) {
        String countQuery = "SELECT * FROM " + TABLE_LIKE_AUDIO + " WHERE id = ? AND type = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(countQuery,
                new String[] { String.valueOf(idAudio), String.valueOf(typeAudio) });
        int count = cursor.getCount();
        cursor.close();

        return count;
    }

    /**
     * Same test against the downloaded table.
     */
    public int checkExistsAudioDownload(String idAudio, String typeAudio) {
        String countQuery = "SELECT * FROM " + TABLE_DOWNLOAD_AUDIO + " WHERE id = ? AND type = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(countQuery,
                new String[] { String.valueOf(idAudio), String.valueOf(typeAudio) });
        int count = cursor.getCount();
        cursor.close();

        return count;
    }

    /**
     * Lets a caller see whether an item is already in the all-offline table before addAudioAll
     * adds another copy.
     */
    public int checkExistsAudioAll(String idAudio, String typeAudio) {
        String countQuery = "SELECT * FROM " + TABLE_ALL_AUDIO + " WHERE id = ? AND type = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(countQuery,
                new String[] { String.valueOf(idAudio), String.valueOf(typeAudio) });
        int count = cursor.getCount();
        cursor.close();

        return count;
    }

}
