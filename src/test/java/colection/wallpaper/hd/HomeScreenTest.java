/*
 * Tests RighToneListMainPlayerActivity on its default iphone catalogue. They cover loading and
 * saving rows, the offline dialog, playback controls and the seek bar, and downloads. They also
 * cover player hand-offs, drawer actions, back and the list filter.
 */
package colection.wallpaper.hd;

import android.Manifest;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import valmeria.com.blogradio.adapter.AdpterListViewMain;
import valmeria.com.blogradio.data.DatabaseHandlerBlogRadio;
import valmeria.com.blogradio.model.ModelAuSecondscreen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeScreenTest extends ScreenTestBase {

    /**
     * Builds each row through getView with no recycled view, so all rows are read without a layout
     * pass.
     */
    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            titles.add(((TextView) row.findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void opensWithTheIphoneCatalogueSavedOnce() {
        // Starting the screen twice still leaves three saved rows, in catalogue order, so a second
        // load does not store the catalogue again.
        RighToneListMainPlayerActivity home = start(RighToneListMainPlayerActivity.class);
        start(RighToneListMainPlayerActivity.class);

        assertEquals("Iphone", home.getSupportActionBar().getTitle());
        assertEquals(List.of("Morning Bell", "Soft Chime", "Ripple"), titles(home.findViewById(R.id.list)));
        NavigationView nav = home.findViewById(R.id.nav_view);
        assertEquals(R.id.nav_iphone, nav.getCheckedItem().getItemId());
        List<ModelAuSecondscreen> saved = new DatabaseHandlerBlogRadio(app).getAllAudioOffline();
        assertEquals(3, saved.size());
        assertEquals("soft_chime.mp3", saved.get(1).getLinkAudio());
    }

    @Test
    public void offlineShowsTheNoInternetDialog() {
        // A null active network is what ConnectionDetector treats as offline.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        start(RighToneListMainPlayerActivity.class);

        assertEquals("Internet is not avalible!",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void rowTapPlaysTheRingtoneAndThePlayButtonPausesAndResumes() {
        // 65000 ms is 65 s, that is 1 min 5 s, so the max-time label reads "1:05".
        media("iphone/audio/morning_bell.mp3", 65000);
        RighToneListMainPlayerActivity home = start(RighToneListMainPlayerActivity.class);

        row(home, 0).performClick();
        idle();

        assertEquals("Morning Bell", home.getSupportActionBar().getTitle());
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_group_play).getVisibility());
        assertEquals(DataSource.toDataSource(Global.URL_XML_RIGHTONE_ROOT + "iphone/audio/morning_bell.mp3"),
                shadowOf(home.mediaPlayer).getDataSource());
        assertEquals("1:05", ((TextView) home.findViewById(R.id.txtMaxTime)).getText().toString());
        assertTrue(home.mediaPlayer.isPlaying());

        // The same button pauses a playing clip and resumes a paused one.
        home.findViewById(R.id.icon_playing_status).performClick();
        assertFalse(home.mediaPlayer.isPlaying());
        home.findViewById(R.id.icon_playing_status).performClick();
        assertTrue(home.mediaPlayer.isPlaying());
    }

    @Test
    public void seekBarSeeksAndFollowsThePlayer() {
        // 3723000 ms is 3723 s. Dividing by 3600 gives 1 h, and the 123 s left give 2 min 3 s, so
        // the hours form "1:02:03" is used.
        media("iphone/audio/soft_chime.mp3", 3723000);
        RighToneListMainPlayerActivity home = start(RighToneListMainPlayerActivity.class);
        row(home, 1).performClick();
        idle();
        assertEquals("1:02:03", ((TextView) home.findViewById(R.id.txtMaxTime)).getText().toString());

        SeekBar seekBar = home.findViewById(R.id.seekBar);
        // Progress 50 of 3723000 ms gives 50 × 3723000 / 100 = 1861500 ms, the value
        // Utilities.progressToTimer returns. The seek happens when the touch stops.
        seekBar.setProgress(50);
        home.onStopTrackingTouch(seekBar);
        idle();
        assertEquals(1861500, home.mediaPlayer.getCurrentPosition());
        // After 200 ms of looper time the updater has run. 1861500 × 100 / 3723000 = 50 puts the
        // bar at 50, and 1861 s shows as "31:01".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(50, seekBar.getProgress());
        assertEquals("31:01", ((TextView) home.findViewById(R.id.txtCurrentTime)).getText().toString());
    }

    @Test
    public void playButtonNeedsAChosenRingtoneAndAConnection() {
        RighToneListMainPlayerActivity home = start(RighToneListMainPlayerActivity.class);

        home.findViewById(R.id.icon_playing_status).performClick();
        assertEquals("Please select ringtone!", ShadowToast.getTextOfLatestToast());

        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        home.findViewById(R.id.icon_playing_status).performClick();
        assertEquals("Please check wify again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadButtonSavesTheRingtoneOnceAndReportsAFailedDownload() throws Exception {
        RighToneListMainPlayerActivity home = start(RighToneListMainPlayerActivity.class);
        row(home, 2).performClick();

        home.findViewById(R.id.icon_download).performClick();
        assertEquals(106, shadowOf(home).getLastRequestedPermission().requestCode);
        assertFalse(ringtone("ripple.mp3").exists());

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        home.findViewById(R.id.icon_download).performClick();
        idle();
        assertArrayEquals(served("iphone/audio/ripple.mp3"), Files.readAllBytes(ringtone("ripple.mp3").toPath()));

        home.findViewById(R.id.icon_download).performClick();
        assertEquals("File downloaded", ShadowToast.getTextOfLatestToast());

        home.playAudio("8", "Gone", "iphone", "iphone", "gone.mp3");
        home.findViewById(R.id.icon_download).performClick();
        idle();
        assertEquals("Download error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playTappedWhileTheNextRingtonePreparesStartsItOnceReadyAndDestroyReleasesThePlayer() {
        media("iphone/audio/morning_bell.mp3", 5000);
        media("iphone/audio/soft_chime.mp3", 5000);
        ActivityController<RighToneListMainPlayerActivity> controller =
                Robolectric.buildActivity(RighToneListMainPlayerActivity.class).setup();
        RighToneListMainPlayerActivity home = controller.get();
        row(home, 0).performClick();
        idle();
        shadowOf(home.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);

        row(home, 1).performClick();
        home.findViewById(R.id.icon_playing_status).performClick();
        idle();
        assertTrue(home.mediaPlayer.isPlaying());

        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(home.mediaPlayer).getState());
    }

    @Test
    public void settingsButtonOpensThePlayerForTheChosenRingtone() {
        RighToneListMainPlayerActivity home = start(RighToneListMainPlayerActivity.class);
        row(home, 1).performClick();

        home.findViewById(R.id.icon_setting).performClick();
        assertOpensPlayer(shadowOf(home).getNextStartedActivity(), "2", "Soft Chime", "iphone", "soft_chime.mp3");
    }

    @Test
    public void heartPausesAndOpensThePlayerForItsRow() {
        media("iphone/audio/ripple.mp3", 5000);
        RighToneListMainPlayerActivity home = start(RighToneListMainPlayerActivity.class);
        row(home, 2).performClick();
        idle();

        row(home, 2).findViewById(R.id.like).performClick();
        assertFalse(home.mediaPlayer.isPlaying());
        assertOpensPlayer(shadowOf(home).getNextStartedActivity(), "3", "Ripple", "iphone", "ripple.mp3");
    }

    @Test
    public void resetDefaultMakesDefaultMp3EveryDefault() {
        RowsProvider media = Robolectric.setupContentProvider(RowsProvider.class, "media");
        RighToneListMainPlayerActivity home = start(RighToneListMainPlayerActivity.class);

        drawer(home, "Reset default");

        assertEquals(ringtone("default.mp3").getAbsolutePath(), media.rows.get(0).getAsString("_data"));
        assertEquals("Reset is success", ShadowToast.getTextOfLatestToast());
        for (int type : new int[]{RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM}) {
            assertTrue(RingtoneManager.getActualDefaultRingtoneUri(app, type).toString().endsWith("/audio/media/1"));
        }
    }

    @Test
    public void rateOpensTheStorePage() {
        RighToneListMainPlayerActivity home = start(RighToneListMainPlayerActivity.class);
        drawer(home, "Rate");

        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=colection.iphone.rightone"), intent.getData());
    }

    @Test
    public void shareOpensASendChooser() {
        RighToneListMainPlayerActivity home = start(RighToneListMainPlayerActivity.class);
        drawer(home, "Share");

        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, intent.getAction());
        Intent send = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("id=colection.iphone.rightone"));
    }

    @Test
    public void backPausesAndFinishes() {
        media("iphone/audio/morning_bell.mp3", 5000);
        RighToneListMainPlayerActivity home = start(RighToneListMainPlayerActivity.class);
        row(home, 0).performClick();
        idle();

        home.onBackPressed();
        assertFalse(home.mediaPlayer.isPlaying());
        assertTrue(home.isFinishing());
    }

    @Test
    public void listFilterMatchesTitlesIgnoringCaseAndEmptyTextRestoresAll() {
        RighToneListMainPlayerActivity home = start(RighToneListMainPlayerActivity.class);
        AdpterListViewMain adapter = home.adapter;

        adapter.filter("CHIME");
        assertEquals(List.of("Soft Chime"), titles(home.findViewById(R.id.list)));
        adapter.filter("");
        assertEquals(3, adapter.getCount());
    }
}
