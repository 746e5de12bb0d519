/*
 * Drives the audio player screen through Robolectric, against the local HTTP server that
 * ScreenTestBase points Global at, and checks playback, the liked-audio database, the ringtone,
 * notification, alarm and contact defaults, and the download. Each test opens the screen through
 * open, which registers a 5000 ms media entry for the stream and keeps the ActivityController so
 * the test can pause and resume the screen later. Clicks that fetch audio are followed by idle so
 * their posted results land before the asserts. Permission results are fed back by calling
 * onRequestPermissionsResult directly with the request code the screen asked with, while
 * RowsProvider, registered under the media or contacts authority, records what the screen inserts
 * and updates.
 */
package colection.wallpaper.hd;

import android.Manifest;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppOpsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import valmeria.com.blogradio.data.DatabaseHandlerBlogRadio;
import valmeria.com.blogradio.model.ModelAuSecondscreen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MediaPlayerActivityTest extends ScreenTestBase {

    /**
     * Holds the controller from the latest open so a test can drive later lifecycle steps, such as
     * pause then resume; a second open replaces it.
     */
    private ActivityController<MediaPlayerActivity> controller;

    /**
     * Builds the screen as a list row would launch it, with type and author both fixed to iphone,
     * so the stream URL is root + iphone/audio/ + linkAudio. The media info for that URL is
     * registered first, so the player has a duration when it prepares; setup runs create, start
     * and resume, and idle drains what they posted.
     */
    private MediaPlayerActivity open(String id, String title, String linkAudio) {
        media("iphone/audio/" + linkAudio, 5000);
        Intent intent = new Intent(app, MediaPlayerActivity.class).putExtra("id", id).putExtra("title", title)
                .putExtra("type", "iphone").putExtra("author", "iphone").putExtra("linkAudio", linkAudio);
        controller = Robolectric.buildActivity(MediaPlayerActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    /**
     * Reads the screen's private mediaPlayer field by reflection; it is null once the back key has
     * released the player.
     */
    private static MediaPlayer player(MediaPlayerActivity activity) {
        return ReflectionHelpers.getField(activity, "mediaPlayer");
    }

    private static String text(MediaPlayerActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The MediaStore row id that the default of this type points at. */
    private static String defaultRow(int type) {
        Uri uri = RingtoneManager.getActualDefaultRingtoneUri(RuntimeEnvironment.getApplication(), type);
        return uri == null ? null : uri.getLastPathSegment();
    }

    @Test
    public void opensTheRingtoneFavoritedAndPlaysAndPauses() {
        // Liking the row before opening makes the screen start in the favorited state.
        new DatabaseHandlerBlogRadio(app).addAudioLike(new ModelAuSecondscreen("3", "Ripple", "iphone", "ripple.mp3", "iphone"));
        MediaPlayerActivity activity = open("3", "Ripple", "ripple.mp3");

        assertEquals("Ripple", text(activity, R.id.txtSongName));
        assertEquals(DataSource.toDataSource(Global.URL_XML_RIGHTONE_ROOT + "iphone/audio/ripple.mp3"),
                shadowOf(player(activity)).getDataSource());
        // The 5000 ms from the media info registered in open is shown as 0:05.
        assertEquals("0:05", text(activity, R.id.txtMaxTime));
        assertEquals("FAVORITED", text(activity, R.id.text_favorite));

        // Each click on the status icon flips between playing and paused.
        activity.findViewById(R.id.icon_playing_status).performClick();
        assertTrue(player(activity).isPlaying());
        activity.findViewById(R.id.icon_playing_status).performClick();
        assertFalse(player(activity).isPlaying());

        // With no active network the click does not start playback and shows the connectivity
        // toast instead.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        activity.findViewById(R.id.icon_playing_status).performClick();
        assertFalse(player(activity).isPlaying());
        assertEquals("Please check wify again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favoriteTogglesTheLikedRow() {
        MediaPlayerActivity activity = open("1", "Morning Bell", "morning_bell.mp3");
        DatabaseHandlerBlogRadio db = new DatabaseHandlerBlogRadio(app);
        assertEquals("FAVORITE", text(activity, R.id.text_favorite));

        // Each click on the favorite layout adds or removes the liked row for id 1 and type
        // iphone, so checkExistsAudioLike gives 1 and then 0, and the label follows.
        activity.findViewById(R.id.layout_favorite).performClick();
        assertEquals(1, db.checkExistsAudioLike("1", "iphone"));
        assertEquals("FAVORITED", text(activity, R.id.text_favorite));

        activity.findViewById(R.id.layout_favorite).performClick();
        assertEquals(0, db.checkExistsAudioLike("1", "iphone"));
        assertEquals("FAVORITE", text(activity, R.id.text_favorite));
    }

    @Test
    public void setRingtoneNotificationAndAlarmEachSetOnlyTheirOwnDefault() throws Exception {
        // RowsProvider under the media authority captures the MediaStore rows the screen inserts;
        // granting read storage lets the set actions go ahead without a permission request.
        RowsProvider media = Robolectric.setupContentProvider(RowsProvider.class, "media");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MediaPlayerActivity activity = open("2", "Soft Chime", "soft_chime.mp3");

        activity.findViewById(R.id.layout_set_call).performClick();
        // Idle lets the download's posted result run, which writes the file, inserts its row and
        // sets the default.
        idle();
        // The saved file must match the served bytes exactly, and its row must point at its
        // absolute path.
        assertArrayEquals(served("iphone/audio/soft_chime.mp3"), Files.readAllBytes(ringtone("soft_chime.mp3").toPath()));
        assertEquals(ringtone("soft_chime.mp3").getAbsolutePath(), media.rows.get(0).getAsString("_data"));
        assertEquals("Ringtone updated success", ShadowToast.getTextOfLatestToast());
        // The first inserted row gets _id 1, so the ringtone default points at row 1 while the
        // notification default is still unset.
        assertEquals("1", defaultRow(RingtoneManager.TYPE_RINGTONE));
        assertNull(defaultRow(RingtoneManager.TYPE_NOTIFICATION));

        // Setting the notification inserts a second row, id 2, and leaves the alarm unset; the
        // alarm then gets row 3 while the ringtone default stays at 1, so each action changes only
        // its own default.
        activity.findViewById(R.id.layout_set_notification).performClick();
        assertEquals("2", defaultRow(RingtoneManager.TYPE_NOTIFICATION));
        assertNull(defaultRow(RingtoneManager.TYPE_ALARM));

        activity.findViewById(R.id.layout_set_alarm).performClick();
        assertEquals("3", defaultRow(RingtoneManager.TYPE_ALARM));
        assertEquals("1", defaultRow(RingtoneManager.TYPE_RINGTONE));
        assertEquals("Alarm updated success", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutStoragePermissionAsksWithCode101ThenCarriesOn() {
        // Nothing is granted here, so the click only asks for storage permission with code 101 and
        // saves no file.
        Robolectric.setupContentProvider(RowsProvider.class, "media");
        MediaPlayerActivity activity = open("2", "Soft Chime", "soft_chime.mp3");

        activity.findViewById(R.id.layout_set_notification).performClick();
        assertEquals(101, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(ringtone("soft_chime.mp3").exists());

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric does not deliver the permission result, so the test calls the callback
        // itself with code 101; the screen then carries on with the notification, whose row gets
        // id 1 in this fresh provider.
        activity.onRequestPermissionsResult(101, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals("1", defaultRow(RingtoneManager.TYPE_NOTIFICATION));
    }

    @Test
    public void withoutWriteSettingsGrantShowsAllowAccessAndResumeCarriesOnOnce() {
        RowsProvider media = Robolectric.setupContentProvider(RowsProvider.class, "media");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowAppOpsManager appOps = shadowOf(app.getSystemService(AppOpsManager.class));
        // Setting the WRITE_SETTINGS app op to errored makes the screen see the settings
        // permission as missing.
        appOps.setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        MediaPlayerActivity activity = open("3", "Ripple", "ripple.mp3");

        // Instead of setting anything, the alarm click shows the Allow access dialog; its positive
        // button opens the system write-settings screen, and no alarm default exists yet.
        activity.findViewById(R.id.layout_set_alarm).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Allow access"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertNull(defaultRow(RingtoneManager.TYPE_ALARM));

        // Allowing the op and then pausing and resuming acts as the return from the settings
        // screen, which lets the pending alarm action finish: the file is saved and row 1 becomes
        // the alarm default.
        appOps.setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        controller.pause().resume();
        idle();
        assertTrue(ringtone("ripple.mp3").exists());
        assertEquals("1", defaultRow(RingtoneManager.TYPE_ALARM));

        // A second resume must not repeat the action, so the provider still holds only one row.
        controller.pause().resume();
        idle();
        assertEquals(1, media.rows.size());
    }

    @Test
    public void contactRingtoneAsksPermissionsPicksAContactAndUpdatesIt() {
        // The contacts provider holds one phone row, _ID 7 with lookup key ann, for the screen to
        // resolve the picked contact against.
        RowsProvider contacts = Robolectric.setupContentProvider(RowsProvider.class, ContactsContract.AUTHORITY);
        contacts.rows.add(new ContentValues());
        contacts.rows.get(0).put(ContactsContract.CommonDataKinds.Phone._ID, 7L);
        contacts.rows.get(0).put(ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY, "ann");
        MediaPlayerActivity activity = open("1", "Morning Bell", "morning_bell.mp3");

        activity.findViewById(R.id.layout_set_contact).performClick();
        // The click first requests its permissions with code 104; the test grants whatever was
        // asked, plus read storage for the download, and reports three grants back (0 is
        // PERMISSION_GRANTED).
        assertEquals(104, shadowOf(activity).getLastRequestedPermission().requestCode);
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        shadowOf(app).grantPermissions(asked);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(104, asked, new int[]{0, 0, 0});
        idle();

        // After the grant the screen starts a pick for result with code 105, and the test answers
        // with the data URI of phone row 7.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(105, picker.requestCode);
        Intent pick = picker.intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, MediaPlayerActivity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.contacts/data/phones/7")));

        // The screen resolves row 7 to the lookup URI for 7 and ann and updates that contact with
        // CUSTOM_RINGTONE set to the file URI of the downloaded ringtone.
        assertEquals(ContactsContract.Contacts.getLookupUri(7, "ann"), contacts.updatedUri);
        assertEquals(Uri.fromFile(ringtone("morning_bell.mp3")).toString(),
                contacts.updated.getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
        assertTrue(ringtone("morning_bell.mp3").exists());
        assertEquals("Contact Ringtone updated success", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadAsksWithCode106ThenSavesTheRingtoneOnce() throws Exception {
        MediaPlayerActivity activity = open("3", "Ripple", "ripple.mp3");

        activity.findViewById(R.id.layout_download).performClick();
        // Without a grant the download asks with code 106, and after the callback it saves the
        // served bytes under Ringtones.
        assertEquals(106, shadowOf(activity).getLastRequestedPermission().requestCode);

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(106, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertArrayEquals(served("iphone/audio/ripple.mp3"), Files.readAllBytes(ringtone("ripple.mp3").toPath()));
        assertEquals("Download successful", ShadowToast.getTextOfLatestToast());

        // A second click finds the file already present and only reports it.
        activity.findViewById(R.id.layout_download).performClick();
        assertEquals("File downloaded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadRefusesALinkAudioThatClimbsOutOfRingtones() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // A linkAudio of ../x.mp3 would resolve from Ringtones to the external storage root, and
        // the screen must report a download error and leave no x.mp3 there.
        MediaPlayerActivity activity = open("9", "Escape", "../x.mp3");

        activity.findViewById(R.id.layout_download).performClick();
        idle();
        assertTrue(ShadowToast.showedToast("Download error"));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "x.mp3").exists());
    }

    @Test
    public void aRingtoneTheServerLacksIsNeitherReportedDownloadedNorSet() {
        RowsProvider media = Robolectric.setupContentProvider(RowsProvider.class, "media");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MediaPlayerActivity activity = open("8", "Gone", "gone.mp3");

        // The served folder has no gone.mp3, so the server answers 404; both the download and the
        // set-ringtone action report an error, and no MediaStore row is inserted.
        activity.findViewById(R.id.layout_download).performClick();
        idle();
        assertEquals("Download error", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.layout_set_call).performClick();
        idle();
        assertEquals("Download error", ShadowToast.getTextOfLatestToast());
        assertTrue(media.rows.isEmpty());
    }

    @Test
    public void backIconPausesAndFinishesAndBackKeyReleasesAndFinishes() {
        MediaPlayerActivity activity = open("1", "Morning Bell", "morning_bell.mp3");
        // Playback is started so that the back icon has something to pause.
        activity.findViewById(R.id.icon_playing_status).performClick();

        // The back icon pauses the player and keeps it, so isPlaying can still be queried.
        activity.findViewById(R.id.icon_back).performClick();
        assertFalse(player(activity).isPlaying());
        assertTrue(activity.isFinishing());

        // The first screen is finishing, so a fresh one is opened; a full back key press, down
        // then up, releases the player and leaves the field null.
        activity = open("1", "Morning Bell", "morning_bell.mp3");
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertNull(player(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showCustomAlertShowsTheTextCentred() {
        MediaPlayerActivity activity = open("1", "Morning Bell", "morning_bell.mp3");

        // The toast uses a custom view whose toast_tv holds the text, and it is centred on screen.
        activity.showCustomAlert("Saved to Ringtones");
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("Saved to Ringtones", ((TextView) toast.getView().findViewById(R.id.toast_tv)).getText().toString());
        assertEquals(Gravity.CENTER, toast.getGravity());
    }
}
