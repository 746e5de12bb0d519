/*
 * Robolectric tests for the storage code. They cover DatabaseHandlerBlogRadio's fav, download and
 * like tables, the two DAOs on the shared DatabaseConnection, and the helper's upgrade. They also
 * cover the L logger, and DatabaseUtils with CursorParser on a separate in-memory database.
 */
package colection.wallpaper.hd;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import colection.wallpaper.hd.data.AuData;
import colection.wallpaper.hd.model.DatabaseConnection;
import colection.wallpaper.hd.model.DatabaseHelper;
import colection.wallpaper.hd.model.dao.AuLikedDao;
import colection.wallpaper.hd.model.dao.AuLoadedDao;
import colection.wallpaper.hd.model.utils.CursorParser;
import colection.wallpaper.hd.model.utils.DatabaseParams;
import colection.wallpaper.hd.model.utils.DatabaseUtils;
import colection.wallpaper.hd.utils.L;
import valmeria.com.blogradio.data.DatabaseHandlerBlogRadio;
import valmeria.com.blogradio.model.ModelAuSecondscreen;
import valmeria.com.blogradio.model.ModelBlogRadio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class DataTest {

    private Application app;
    private AuLikedDao liked;
    private AuLoadedDao loaded;

    @Before
    public void openDatabase() {
        app = RuntimeEnvironment.getApplication();
        // initializeInstance must run before the DAOs are built, since instance() hands back
        // whatever Database was last stored and is null before that.
        DatabaseConnection.initializeInstance(new DatabaseHelper(app));
        liked = new AuLikedDao(DatabaseConnection.instance(), app);
        loaded = new AuLoadedDao(DatabaseConnection.instance(), app);
    }

    /**
     * Builds a row whose file name is the lowercased title plus ".mp3"; for example, "Whistle"
     * gives "whistle.mp3", as the batch test checks.
     */
    private static AuData au(String id, String type, String title) {
        AuData au = new AuData();
        au.setId(id);
        au.setTypeAudio(type);
        au.setTitle(title);
        au.setLinkAudio(title.toLowerCase() + ".mp3");
        return au;
    }

    /** Each lazy row reads the same id and title as the eagerly read row at its position. */
    private static void assertSameRows(List<AuData> rows, List<AuData> lazy) {
        assertEquals(rows.size(), lazy.size());
        for (int i = 0; i < rows.size(); i++) {
            // Each lazy get moves the cursor to i, so this loop also checks reading by index.
            assertEquals(rows.get(i).getId(), lazy.get(i).getId());
            assertEquals(rows.get(i).getTitle(), lazy.get(i).getTitle());
        }
    }

    @Test
    public void handlerKeepsFavAndAudioTablesAndRemovesEveryMatchingRow() {
        DatabaseHandlerBlogRadio db = new DatabaseHandlerBlogRadio(app);
        ModelBlogRadio fav = new ModelBlogRadio();
        fav.setTabView("home");
        fav.setBgType("iphone");
        fav.setId("1");
        fav.setThumnailImage("bell.jpg");
        db.addBlogAudio(fav);
        fav.setTabView("search");
        db.addBlogAudio(fav);
        assertEquals(1, db.checkBlogAudio("1", "iphone", "home"));
        assertEquals("bell.jpg", db.getAllBlogAudio().get(1).getThumnailImage());
        db.removeBlogAudio("1", "iphone");
        assertEquals(0, db.getAllBlogAudio().size());

        ModelAuSecondscreen bell = new ModelAuSecondscreen("1", "Bell", "iphone", "bell.mp3", "iphone");
        db.addAudioDownload(bell);
        db.addAudioDownload(bell);
        db.addAudioDownload(new ModelAuSecondscreen("1", "Bell", "samsung", "bell.mp3", "samsung"));
        assertEquals(2, db.checkExistsAudioDownload("1", "iphone"));
        db.removeAudioDownload("1", "iphone");
        List<ModelAuSecondscreen> left = db.getAllAudioDownloaded();
        assertEquals(1, left.size());
        assertEquals("samsung", left.get(0).getTypeAudio());

        db.addAudioLike(bell);
        db.addAudioLike(bell);
        db.removeAudioLike("1", "iphone");
        assertEquals(0, db.getAllAudioLiked().size());
        assertEquals(0, db.getAllAudioOffline().size());
    }

    @Test
    public void batchInsertSkipsStoredIdAndTypeButKeepsOtherTypes() {
        loaded.insert(List.of(au("1", "iphone", "Bell"), au("2", "iphone", "Chime")));
        // Id "1" with type "iphone" is already stored, so "Bell again" is skipped and row 0 stays
        // "Bell". Id "1" with "samsung" is new, which makes 3 rows.
        loaded.insert(List.of(au("1", "iphone", "Bell again"), au("1", "samsung", "Whistle")));

        List<AuData> rows = loaded.selectAllAusLoaded();
        assertEquals(3, rows.size());
        assertEquals("Bell", rows.get(0).getTitle());
        assertEquals("whistle.mp3", rows.get(2).getLinkAudio());
        assertSameRows(rows, loaded.selectAllAusLoadedLazy());
        assertTrue(loaded.checkExistsAusLoaded("1", "samsung"));
        assertFalse(loaded.checkExistsAusLoaded("2", "samsung"));
        loaded.deleteAll();
        assertEquals(0, loaded.selectAllAusLoaded().size());
    }

    @Test
    public void batchWithARowThatFailsToBindKeepsNothing() {
        try {
            liked.insert(List.of(au("1", "iphone", "Bell"), au(null, "iphone", "Broken")));
            fail();
        } catch (IllegalArgumentException expected) {
        }
        assertEquals(0, liked.selectAllAusLiked().size());
    }

    @Test
    public void likedRowsStayApartFromLoadedAndRemoveDeletesEveryMatch() {
        loaded.insert(List.of(au("1", "iphone", "Bell")));
        liked.addAusLike(au("2", "iphone", "Chime"));
        liked.addAusLike(au("2", "iphone", "Chime"));
        liked.insert(List.of(au("3", "iphone", "Ripple")));

        List<AuData> rows = liked.selectAllAusLiked();
        assertEquals(3, rows.size());
        assertEquals("Chime", rows.get(0).getTitle());
        assertSameRows(rows, liked.selectAllAusLikedLazy());
        liked.removeAusLike("2", "iphone");
        assertFalse(liked.checkExistsAusLiked("2", "iphone"));
        assertEquals(1, liked.selectAllAusLiked().size());
        liked.deleteAll();
        assertEquals(0, liked.selectAllAusLiked().size());
        assertEquals(1, loaded.selectAllAusLoaded().size());
    }

    @Test
    public void helperUpgradeDropsAndRecreatesTheTables() {
        liked.addAusLike(au("1", "iphone", "Bell"));
        DatabaseHelper helper = new DatabaseHelper(app);
        helper.onUpgrade(helper.getWritableDatabase(), 1, 2);
        assertEquals(0, liked.selectAllAusLiked().size());
        loaded.insert(List.of(au("1", "iphone", "Bell")));
        assertEquals(1, loaded.selectAllAusLoaded().size());
    }

    @Test
    public void logTagsWithTheCallersFileAndDropsVerboseAndDebug() {
        L.LOG_TAG = "Ringtones";
        L.d("hidden");
        L.i("shown");
        L.e("failed", new RuntimeException());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Ringtones");
        assertEquals(2, logs.size());
        assertEquals("[DataTest.java] shown", logs.get(0).msg);
        assertEquals(Log.ERROR, logs.get(1).type);
        assertEquals("[failed]", logs.get(1).msg);
    }

    @Test
    public void databaseUtilsPassParamsThroughAndCursorParserReadsInOrder() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE t (name TEXT, size INTEGER, on_sd INTEGER)");
        DatabaseUtils utils = new DatabaseUtils();
        DatabaseParams.Insert insert = new DatabaseParams.Insert();
        insert.table = "t";
        insert.values = new ContentValues();
        insert.values.put("name", "bell");
        insert.values.put("size", 12);
        insert.values.put("on_sd", 2);
        assertEquals(1, utils.insert(db, insert));

        DatabaseParams.Update update = new DatabaseParams.Update();
        update.table = "t";
        update.values = new ContentValues();
        update.values.put("size", 40);
        assertEquals(1, utils.update(db, update));

        DatabaseParams.Select select = new DatabaseParams.Select();
        select.table = "t";
        select.limit = "1";
        Cursor cursor = utils.select(db, select);
        cursor.moveToFirst();
        CursorParser parser = new CursorParser(cursor);
        assertEquals("bell", parser.readString());
        assertEquals(40, parser.readLong());
        assertTrue(parser.readBoolean());

        DatabaseParams.Delete delete = new DatabaseParams.Delete();
        delete.table = "t";
        assertEquals(1, utils.delete(db, delete));
    }
}
