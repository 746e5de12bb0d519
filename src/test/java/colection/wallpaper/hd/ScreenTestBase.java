/*
 * Shared setup for the screen tests. Before each test it makes sure one local HTTP server is
 * serving the stubs/catalogue folder with Global's server URLs pointed at it, makes AsyncTask work
 * run inline, and resets Global's flags. The static helpers then drive screens through
 * Robolectric, with idle draining the main looper after each step. RowsProvider records what the
 * screens write to a content provider.
 */
package colection.wallpaper.hd;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.view.menu.MenuBuilder;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import ringtoneserver.RingtoneServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app against the ringtone-server replacement, with AsyncTasks run where they are
 * started so that each click's work is done when the main looper has idled.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {

    /**
     * Static, so the server starts once and later tests reuse it along with the URLs that pointAt
     * has already rewritten in Global.
     */
    static RingtoneServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = new RingtoneServer(new File("stubs/catalogue"));
            server.pointAt(Global.class);
        }
        app = RuntimeEnvironment.getApplication();
        // Each AsyncTask's background work runs on the calling thread, so only its posted results
        // wait for idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // These Global fields are static and are reset so one test's flow does not carry into the
        // next.
        Global.onDestroy = false;
        Global.isGoingSetting = false;
        Global.isSelectedContact = false;
    }

    protected static void idle() {
        // With the paused main looper nothing posted runs until this is called; it then runs every
        // task that is due.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Gives the stream at root + path media info, as a device would find in the file. */
    protected static void media(String path, int duration) {
        // MediaInfo takes the duration in ms and a preparation delay of 0, so the player has its
        // duration as soon as it prepares.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Global.URL_XML_RIGHTONE_ROOT + path),
                new ShadowMediaPlayer.MediaInfo(duration, 0));
    }

    protected static <T extends Activity> T start(Class<T> type) {
        // Launches with a bare intent carrying no extras, then drains what create, start and
        // resume posted.
        T activity = Robolectric.buildActivity(type).setup().get();
        idle();
        return activity;
    }

    protected static View row(Activity activity, int position) {
        ListView list = activity.findViewById(R.id.list);
        // Idle lets the adapter lay out its rows before reading; getChildAt counts only laid-out
        // children and gives null past the last one.
        idle();
        return list.getChildAt(position);
    }

    protected static void drawer(Activity activity, String title) {
        // Fires every menu item whose title matches exactly, through the menu's own action path so
        // the screen's selection listener runs; a title with no match does nothing.
        MenuBuilder menu = (MenuBuilder) ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().equals(title)) {
                menu.performItemAction(menu.getItem(i), 0);
            }
        }
        idle();
    }

    protected static void assertOpensPlayer(Intent intent, String id, String title, String category, String linkAudio) {
        // The category is expected in both the author and the type extras.
        assertEquals(MediaPlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getStringExtra("id"));
        assertEquals(title, intent.getStringExtra("title"));
        assertEquals(category, intent.getStringExtra("author"));
        assertEquals(linkAudio, intent.getStringExtra("linkAudio"));
        assertEquals(category, intent.getStringExtra("type"));
    }

    protected static File ringtone(String name) {
        // The screen saves ringtones here, in Ringtones under external storage.
        return new File(Environment.getExternalStorageDirectory(), "Ringtones/" + name);
    }

    protected static byte[] served(String path) throws Exception {
        // Reads the bytes the server sends for this path, for comparison with what the screen
        // saved.
        return Files.readAllBytes(new File("stubs/catalogue", path).toPath());
    }

    /** A content provider that keeps what is inserted and the last update, for "media" and contacts. */
    public static class RowsProvider extends ContentProvider {
        /**
         * Rows keep their insert order, and each row's _id is its position plus one.
         */
        final List<ContentValues> rows = new ArrayList<>();
        ContentValues updated;
        Uri updatedUri;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Returns every row whatever the selection, and expects a non-null projection. A
            // projection entry that starts with a quote is a literal: its quotes are removed and
            // the result is the value in every row, so "\"x\"" gives x.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = projection[i].startsWith("\"") ? projection[i].replace("\"", "") : row.get(projection[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The values are copied before the _id is added, so the caller's ContentValues stay
            // unchanged; the first insert gets _id 1 and returns uri/1.
            ContentValues row = new ContentValues(values);
            row.put("_id", rows.size() + 1);
            rows.add(row);
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Keeps only the latest update, ignores the selection and reports one row changed.
            updatedUri = uri;
            updated = values;
            return 1;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Removes nothing and reports zero rows.
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri reports the same audio type.
            return "audio/mpeg";
        }
    }
}
