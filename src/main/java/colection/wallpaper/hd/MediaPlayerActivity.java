/*
 * Streams one audio clip from a URL built from the launch intent's extras, shows its progress on a
 * seek bar, and lets the user set the clip as ringtone, notification, alarm or contact ringtone,
 * download it, or toggle it as a favorite. onCreate builds the URL, starts asynchronous
 * preparation and wires the buttons; a main-thread Handler refreshes the time label and seek bar
 * every second. Each "set" action passes a storage-permission check and a write-settings check,
 * then either applies the local copy under the external Ringtones folder or downloads it first
 * with an AsyncTask whose onPostExecute applies it. The static Global flags let onResume finish a
 * pending action after the user returns from the system write-settings screen. Leaving through the
 * back icon may show an interstitial ad before the activity finishes.
 */
package colection.wallpaper.hd;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import valmeria.com.blogradio.common.ConnectionDetector;
import valmeria.com.blogradio.data.DatabaseHandlerBlogRadio;
import valmeria.com.blogradio.model.ModelAuSecondscreen;

public class MediaPlayerActivity extends AppCompatActivity implements
        SeekBar.OnSeekBarChangeListener, MediaPlayer.OnPreparedListener {
    private ImageView imgPlay;
    private ImageView imgBack;
    private SeekBar seekBar;
    private ProgressBar progressBar;
    private MediaPlayer mediaPlayer;
    private Utilities utils;
    /**
     * Runs mUpdateTimeTask on the main thread; it is created during field initialisation, so it is
     * bound to the main looper.
     */
    private Handler mHandler = new Handler();
    /**
     * Lets the polling thread in checkAudioPlay hand its prepared-check back to the main thread.
     */
    private Handler checkPlayHandler = new Handler();
    private ImageView ivFavorite;
    private TextView tvFavorite;
    /**
     * Full stream address: rootURL + author + "/audio/" + the linkAudio extra, assembled in
     * onCreate.
     */
    private String urlAudio;
    private String rootURL = Global.URL_XML_RIGHTONE_ROOT;
    //input params
    private String author, category, linkAudio;
    private String id, title, type;
    private RelativeLayout rlSetRingtoneCall, rlSetNotification, rlSetAlarm, rlSetContactRingtone, rlDownloadAudio, rlFavorite;
    private TextView songName, songTotalDurationLabel, songCurrentDurationLabel;
    /**
     * Bare file name of the clip, used as the local name inside the folderRingTone folder on
     * external storage for every set, download and contact action.
     */
    private String fileMedia;
    private int checkLike;
    private AdView mAdView;
    /**
     * Written on the main thread and read by the polling thread in checkAudioPlay, hence volatile;
     * once false, that loop ends and later calls to checkAudioPlay do not loop at all.
     */
    private volatile boolean isRunning = true;
    private String shortPath;
    private ProgressDialog mProgressDialog;
    /**
     * Byte counters shared by both download tasks; totalSize takes the server's Content-Length (-1
     * when unknown) and downloadedSize grows by each chunk read.
     */
    private int downloadedSize = 0, totalSize = 0;
    private int seekForwardTime = 5000;
    private int seekBackwardTime = 5000;
    private ConnectionDetector cnInternet;
    private Boolean isInternetPresent = false;
    private Boolean playFlag = false;
    private String folderRingTone = "Ringtones";
    private String appName = "Ringtones";
    private String setSoundName = "Ringtone";
    /**
     * Selects what setRingtone, onResume and DownloadFileFromURL.onPostExecute apply: "Ringtone",
     * "Notification", "Alarm" or "ContactRingtone", set by the matching click handler before any
     * permission or download step starts.
     */
    private String typeSetSound = "Ringtone";

    /**
     * 0 until the prepared listener runs, then 1; the play button and the polling thread start
     * playback only when it is 1.
     */
    private int flagPrepare = 0;
    private InterstitialAd mInterstitialAd;
    public Toast toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_media_player);
        //An hien AdView

        mAdView = findViewById(R.id.adView);
        // The banner stays visible only after a successful load; on failure it is set to GONE so
        // it takes no layout space.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // This method is called when an ad is loaded and ready to be displayed
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // This method is called when no ad is available to display
                mAdView.setVisibility(View.GONE);
            }
        });

        utils = new Utilities();
        // get all ui element
        imgPlay = (ImageView) findViewById(R.id.icon_playing_status);
        imgBack = (ImageView) findViewById(R.id.icon_back);
        rlSetRingtoneCall = (RelativeLayout) findViewById(R.id.layout_set_call);
        rlSetNotification = (RelativeLayout) findViewById(R.id.layout_set_notification);
        rlSetAlarm = (RelativeLayout) findViewById(R.id.layout_set_alarm);
        rlSetContactRingtone = (RelativeLayout) findViewById(R.id.layout_set_contact);
        rlDownloadAudio = (RelativeLayout) findViewById(R.id.layout_download);
        rlFavorite = (RelativeLayout) findViewById(R.id.layout_favorite);
        ivFavorite = (ImageView) findViewById(R.id.icon_favorite);
        tvFavorite = (TextView) findViewById(R.id.text_favorite);

        songName = (TextView) findViewById(R.id.txtSongName);
        // Loads the font from the app's assets on each creation of the activity.
        songName.setTypeface(Typeface.createFromAsset(getBaseContext().getAssets(), "fonts/roboto_regular.ttf"));


        seekBar = (SeekBar) findViewById(R.id.seekBar);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar_loading);
        songCurrentDurationLabel = (TextView) findViewById(R.id.txtCurrentTime);
        songTotalDurationLabel = (TextView) findViewById(R.id.txtMaxTime);

        // Media Player
        mediaPlayer = new MediaPlayer();
        seekBar.setOnSeekBarChangeListener(this);

        // getExtras() must be non-null here; an intent without extras makes the next line throw.
        Bundle extras = getIntent().getExtras();
        id = extras.getString("id");
        title = extras.getString("title");
        type = extras.getString("type");
        author = extras.getString("author");
        linkAudio = extras.getString("linkAudio");

        // The author extra doubles as the server folder name, so for author "pop" and linkAudio
        // "a.mp3" urlAudio becomes rootURL + "pop/audio/a.mp3".
        category = author;
        
        shortPath = category + "/audio/";
        urlAudio = rootURL + shortPath + extras.getString("linkAudio");

        //CHECK LIKE AUDIO
        DatabaseHandlerBlogRadio db = new DatabaseHandlerBlogRadio(this);
        // A non-zero result is treated as already favorited, so the icon is tinted red and the
        // label changed before the user touches it.
        checkLike = db.checkExistsAudioLike(id, type);
        if (checkLike != 0) {
            ivFavorite.setColorFilter(Color.rgb(255, 0, 0));
            tvFavorite.setText("FAVORITED");
        }


        fileMedia = linkAudio;

        songName.setText(title);
        // The spinner stays visible until the prepared listener hides it.
        progressBar.setVisibility(View.VISIBLE);
        // initAudio already logs its own exceptions; this outer catch only keeps onCreate from
        // failing on anything it lets through.
        try {
            initAudio(urlAudio);
        } catch (Exception e) {
        }
        // Starts the one-second refresh loop straight away, before preparation has finished.
        updateProgressBar();


        // MediaPlayer delivers its prepared event through the main thread's message queue, so it
        // cannot arrive before onCreate returns; by then this listener has replaced the one
        // initAudio registered, and it is the one that sets flagPrepare and fills the total-time
        // label.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(final MediaPlayer mediaPlayer) {
                flagPrepare = 1;
                long totalDuration = mediaPlayer.getDuration();            // Displaying Total Duration time
                songTotalDurationLabel.setText("" + utils.milliSecondsToTimer(totalDuration));
                progressBar.setVisibility(View.GONE);
            }
        });

        //QUAY VE
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBack();
            }
        });

        //CLICK PLAY
        imgPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked on every tap; without it only a toast is shown and the
                // player is left untouched.
                cnInternet = new ConnectionDetector(getApplicationContext());
                isInternetPresent = cnInternet.isConnectingToInternet();
                playFlag = true;

                if (isInternetPresent) {
                    // Toggles play and pause, switching the icon to show the action the next tap
                    // will take.
                    if (mediaPlayer.isPlaying()) {
                        imgPlay.setImageResource(R.drawable.icon_playing_play);
                        mediaPlayer.pause();
                    } else {
                        // Resume song
                        imgPlay.setImageResource(R.drawable.icon_playing_pause);
                        // If preparation has not finished yet, checkAudioPlay polls once a second
                        // and starts playback as soon as flagPrepare becomes 1.
                        if (flagPrepare == 1) {
                            mediaPlayer.start();
                        } else {
                            checkAudioPlay();
                        }
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please check wify again", Toast.LENGTH_LONG).show();
                }
            }
        });

        //SET RINGTONE
        rlSetRingtoneCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order of checks: storage permission, then write-settings permission, then
                // whether a local copy exists. A missing copy is downloaded and applied by
                // DownloadFileFromURL.onPostExecute; an existing one is applied at once. Nothing
                // happens below API 23.
                typeSetSound = "Ringtone";
                setSoundName = "Ringtone";
                String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkRequestPermissionReadStorage()) {
                        // Now check if android can modify System Settings
                        if (Settings.System.canWrite(getApplicationContext())) {
                            File fRoot = Environment.getExternalStorageDirectory();
                            final File file = new File(fRoot + "/" + folderRingTone + "/", fileMedia);
                            if (!file.exists()) {
                                // The download task reads typeSetSound when it finishes, so the
                                // value set above decides which default is changed.
                                new DownloadFileFromURL().execute(urlAudio);
                            } else {
                                setRingtone(file); //Set Ring Tone
                            }
                        } else {
                            // Shows the explanation dialog; if the user goes to settings, onResume
                            // resumes this action on return.
                            checkSystemWritePermission();
                        }
                    } else {
                        // Request code 101 is handled in onRequestPermissionsResult, which
                        // downloads or applies the clip once the grant arrives.
                        requestPermissions(permissions, 101);
                    }
                }
            }
        });

        //SET NOTIFICATION
        rlSetNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the ringtone button, with setRingtone changing the notification
                // default.
                typeSetSound = "Notification";
                setSoundName = "Notification";
                String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkRequestPermissionReadStorage()) {
                        // Now check if android can modify System Settings
                        if (Settings.System.canWrite(getApplicationContext())) {
                            File fRoot = Environment.getExternalStorageDirectory();
                            final File file = new File(fRoot + "/" + folderRingTone + "/", fileMedia);
                            if (!file.exists()) {
                                new DownloadFileFromURL().execute(urlAudio);
                            } else {
                                setRingtone(file); //Set Notification
                            }
                        } else {
                            checkSystemWritePermission();
                        }
                    } else {
                        requestPermissions(permissions, 101);
                    }
                }
            }
        });

        //SET ALARM
        rlSetAlarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the ringtone button, with setRingtone changing the alarm default.
                typeSetSound = "Alarm";
                setSoundName = "Alarm";
                String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkRequestPermissionReadStorage()) {
                        // Now check if android can modify System Settings
                        if (Settings.System.canWrite(getApplicationContext())) {
                            File fRoot = Environment.getExternalStorageDirectory();
                            final File file = new File(fRoot + "/" + folderRingTone + "/", fileMedia);
                            if (!file.exists()) {
                                new DownloadFileFromURL().execute(urlAudio);
                            } else {
                                setRingtone(file); //Set Alarm
                            }
                        } else {
                            checkSystemWritePermission();
                        }
                    } else {
                        requestPermissions(permissions, 101);
                    }
                }
            }
        });

        //SET CONTACT
        rlSetContactRingtone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects only the permissions not yet granted so a single request covers all of
                // them; an empty list means everything is already held.
                typeSetSound = "ContactRingtone";
                setSoundName = "Contact Ringtone";
                List<String> permissionsNeeded = new ArrayList<String>();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!checkRequestPermissionReadContacts()) {
                        permissionsNeeded.add(Manifest.permission.READ_CONTACTS);
                    }
                    if (!checkRequestPermissionWriteContacts()) {
                        permissionsNeeded.add(Manifest.permission.WRITE_CONTACTS);
                    }
                    if (!checkRequestPermissionReadStorage()) {
                        permissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                    if (!permissionsNeeded.isEmpty()) {
                        // Request code 104 is handled in onRequestPermissionsResult.
                        requestPermissions(permissionsNeeded.toArray(new String[permissionsNeeded.size()]), 104);
                    } else {
                        // Now check if android can modify System Settings
                        if (Settings.System.canWrite(getApplicationContext())) {
                            File fRoot = Environment.getExternalStorageDirectory();
                            final File file = new File(fRoot + "/" + folderRingTone + "/", fileMedia);
                            if (!file.exists()) {
                                new DownloadFileFromURL().execute(urlAudio);
                            } else {
                                // Opens the contact picker; the chosen contact is updated in
                                // onActivityResult under request code 105.
                                setContactRigntone(); //Manually Set Contact
                            }
                        } else {
                            checkSystemWritePermission();
                        }
                    }
                }
            }
        });

        //DOWNLOAD AUDIO
        rlDownloadAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Download only: it needs no write-settings permission and never changes a default
                // sound.
                String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkRequestPermissionReadStorage()) {
                        File fRoot = Environment.getExternalStorageDirectory();
                        final File file = new File(fRoot + "/" + folderRingTone + "/", fileMedia);
                        if (!file.exists()) {
                            new onlyDownloadFileFromURL().execute(urlAudio);
                        } else {
                            Toast.makeText(getApplicationContext(), "File downloaded", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // Request code 106 is handled in onRequestPermissionsResult, which starts
                        // the same download-only task.
                        requestPermissions(permissions, 106);
                    }
                }
            }
        });

        //LIKE AUDIO
        rlFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the stored state again instead of trusting checkLike from onCreate, so the
                // toggle stays correct after earlier taps.
                DatabaseHandlerBlogRadio db = new DatabaseHandlerBlogRadio(MediaPlayerActivity.this);
                checkLike = db.checkExistsAudioLike(id, type);
                if (checkLike == 0) {
                    db.addAudioLike(new ModelAuSecondscreen(id, title, author, linkAudio, type));
                    ivFavorite.setColorFilter(Color.rgb(255, 0, 0));
                    tvFavorite.setText("FAVORITED");
                } else {
                    db.removeAudioLike(id, type);
                    ivFavorite.setColorFilter(Color.rgb(255, 255, 255));
                    tvFavorite.setText("FAVORITE");
                }
            }
        });
        // Schedules task to run once, 70000 ms (70 s) after creation.
        Timer myTimer = new Timer();
        myTimer.schedule(task, 70000);
        initAdFullScreen();
    }


    private TimerTask task = new TimerTask() {
        public void run() {
        }
    };

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromTouch) {
        // Progress is compared against 100, the maximum initAudio sets, and reaching it resets the
        // bar, the icon and the time label to their start values.
        if (progress == 100) {
            imgPlay.setImageResource(R.drawable.icon_playing_play);
            seekBar.setProgress(0);
            songCurrentDurationLabel.setText("0:00");
        }
    }

    public MediaPlayerActivity() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Global.onDestroy is set true by onDestroy and reset to false only by
        // openAndroidPermissionsMenu, so this block runs only after the user has been sent to the
        // write-settings screen.
        if (!Global.onDestroy) {
            //Auto Set Ringtone when back from Android Permission Menu
            File fRoot = Environment.getExternalStorageDirectory();
            final File file = new File(fRoot + "/" + folderRingTone + "/", fileMedia);
            // Resumes the pending action after returning from the write-settings screen;
            // Global.isGoingSetting marks that the user was sent there; it is cleared here, so
            // the action runs once.
            if (Settings.System.canWrite(getApplicationContext()) && Global.isGoingSetting) {
                Global.isGoingSetting = false;
                // Now check if android can modify System Settings
                if (!file.exists()) {
                    new DownloadFileFromURL().execute(urlAudio);
                } else {
                    // check DownLoad File with type Contact
                    if (typeSetSound.equals("ContactRingtone") && !Global.isSelectedContact) {
                        setContactRigntone(); //Set Contact
                    } else {
                        setRingtone(file); //Set Ringtone
                    }
                }
            } else {
                // Permission still missing after the trip to settings: the flag is cleared and the
                // dialog shown again, so the user can choose to retry.
                if (Global.isGoingSetting) {
                    Global.isGoingSetting = false;
                    checkSystemWritePermission();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stop progress updates before releasing the player
        mHandler.removeCallbacks(mUpdateTimeTask);
        // release Media Player
        Global.onDestroy = true;
        clearMediaPlayer();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Stops the refresh loop before the player may be released below, because mUpdateTimeTask
        // calls the player without a null check.
        mHandler.removeCallbacks(mUpdateTimeTask);
        mHandler.sendEmptyMessageDelayed(0, 0);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key releases the player before super.onKeyDown handles the key.
            clearMediaPlayer();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void updateProgressBar() {
        // Posts only the first run; mUpdateTimeTask then posts itself again each time it runs.
        mHandler.postDelayed(mUpdateTimeTask, 1000);
    }

    private Runnable mUpdateTimeTask = new Runnable() {
        // Reads the position and length each second, updates the label and sets the bar to the
        // percentage computed by utils; it keeps repeating until a removeCallbacks call on
        // mHandler.
        public void run() {
            long totalDuration = mediaPlayer.getDuration();
            long currentDuration = mediaPlayer.getCurrentPosition();

            // Displaying time completed playing
            songCurrentDurationLabel.setText("" + utils.milliSecondsToTimer(currentDuration));

            // Updating progress bar
            int progress = utils.getProgressPercentage(currentDuration, totalDuration);
            Log.d("NHV progess", "" + progress);
            seekBar.setProgress(progress);

            // Running this thread after 1000 milliseconds
            mHandler.postDelayed(this, 1000);
        }
    };

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // remove message Handler from updating progress bar
        mHandler.removeCallbacks(mUpdateTimeTask);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Pauses the refresh so the bar is not overwritten mid-seek, converts the dropped
        // percentage back to milliseconds against the current duration, seeks, then restarts the
        // one-second loop.
        mHandler.removeCallbacks(mUpdateTimeTask);
        int totalDuration = mediaPlayer.getDuration();
        int currentPosition = utils.progressToTimer(seekBar.getProgress(), totalDuration);
        // forward or backward to certain seconds
        mediaPlayer.seekTo(currentPosition);
        updateProgressBar();
    }

    public void initAudio(String urlAudio) throws IllegalArgumentException,
            SecurityException, IllegalStateException {

        try {
            // reset() returns the player to its idle state, so setDataSource is accepted even if
            // the player was used before.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(urlAudio);
            mediaPlayer.setOnPreparedListener(this);
            // Preparation runs without blocking the UI thread; the prepared listener reports
            // completion.
            mediaPlayer.prepareAsync();
            seekBar.setProgress(0);
            // Fixes the bar's range at 0-100 so its progress is a percentage, matching
            // utils.getProgressPercentage and the 100 test in onProgressChanged.
            seekBar.setMax(100);
            Log.d("URLAU", "playAudioFromURL: " + urlAudio);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Log.d("NHV", "playAudioFromURL 1: " + e.toString());
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Log.d("NHV", "playAudioFromURL 2: " + e.toString());
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("NHV", "playAudioFromURL 3: " + e.toString());
        } catch (Exception e) {
            Log.d("NHV", "playAudioFromURL 4: " + e.toString());
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.d("NHV3 :: ", "Test");
    }

    private void checkAudioPlay() {
        // Background loop that sleeps one second per pass and then asks the main thread whether
        // the player is prepared; the first positive check starts playback and clears isRunning,
        // which ends the loop. clearMediaPlayer and showBack also clear isRunning, which stops it
        // early.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (isRunning) {
                    try {
                        Thread.sleep(1000);

                        // The check and start() run on the main thread, where onPrepared writes
                        // flagPrepare and clearMediaPlayer releases the player, instead of on
                        // this worker thread.
                        checkPlayHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (isRunning && flagPrepare == 1) {
                                    mediaPlayer.start();
                                    isRunning = false;
                                }
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            }
        }).start();

    }


    private void clearMediaPlayer() {
        // Clears isRunning first so a pending poll cannot start a player that is about to be
        // released; the player is paused in both branches and again if pausing throws.
        if (mediaPlayer != null) {
            try {
                isRunning = false;
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.pause();
                }
            } catch (Exception e) {
                mediaPlayer.pause();
            }
            // After release the field is set to null, so any later use of mediaPlayer needs the
            // refresh loop and the polling thread to have stopped first.
            mediaPlayer.release();
        }
        mediaPlayer = null;
    }

    public void showBack() {
        // Stops the refresh loop and polling and pauses playback without releasing the player;
        // release happens in onDestroy once showAdPopup finishes the activity.
        mHandler.removeCallbacks(mUpdateTimeTask);
        mHandler.sendEmptyMessageDelayed(0, 0);
        try {
            isRunning = false;
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            } else {
                mediaPlayer.pause();
            }
        } catch (Exception e) {
            mediaPlayer.pause();
        }
        showAdPopup();
    }

    /**
     * Returns true at once when the app may already write system settings; otherwise it shows a
     * dialog and returns false, and callers treat false as "not applied now". Below API 23 it
     * returns false without showing anything.
     */
    private boolean checkSystemWritePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean isGrented = Settings.System.canWrite(getApplicationContext());
            if (isGrented) {
                return true;
            }
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(Html.fromHtml("<b>Allow access</b><br/>To set sounds " + appName + " needs permission to modify system settings"))
                    .setNegativeButton("NOT NOW", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // "NOT NOW" only explains, using setSoundName, that nothing was
                            // changed.
                            Toast.makeText(getApplicationContext(), "We could not update " + setSoundName + " for you without permission", Toast.LENGTH_LONG).show();
                        }
                    }).setPositiveButton("SETTINGS", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            try {
                                // Sets the Global flags and opens the system screen; onResume
                                // finishes the pending action when the user comes back.
                                openAndroidPermissionsMenu();
                            } catch (Exception e) {
                                Log.d("NHV LOG", e.getMessage());
                            }
                        }
                    });
            final AlertDialog alert = builder.create();
            alert.show();
        }
        return false;
    }

    private void openAndroidPermissionsMenu() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Both flags arm onResume: onDestroy false lets its block run, isGoingSetting true
            // marks that a pending action is waiting.
            Global.onDestroy = false;
            Global.isGoingSetting = true;
            if (Settings.System.canWrite(getApplicationContext())) {
                Toast.makeText(getApplicationContext(), "Check can write", Toast.LENGTH_LONG).show();
            } else {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getApplicationContext().getPackageName()));
                // NEW_TASK is needed because the intent is started from the application context
                // rather than from the activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(intent);
            }
        }
    }


    public void setRingtone(File file) {
        // Registers the local file in MediaStore with all four sound-type flags set, then, if the
        // app can write system settings, makes the new entry the default for typeSetSound. The
        // success toast shows whenever the permission check passes.
        ContentResolver ctlr = getApplicationContext().getContentResolver();
        ContentValues valeur = new ContentValues();
        valeur.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        valeur.put(MediaStore.MediaColumns.TITLE, title);
        valeur.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        valeur.put(MediaStore.MediaColumns.SIZE, file.length());
        valeur.put(MediaStore.MediaColumns.ARTIST, getString(R.string.app_name));
        valeur.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        valeur.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        valeur.put(MediaStore.Audio.Media.IS_ALARM, true);
        valeur.put(MediaStore.Audio.Media.IS_MUSIC, true);

        // Delete old media file before set new one
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
        // Deletes any existing MediaStore row for the same absolute path first, so applying the
        // same clip twice does not leave duplicate entries.
        ctlr.delete(uri, MediaStore.MediaColumns.DATA + "=\"" + file.getAbsolutePath() + "\"", null);
        // getContentUriForPath picked the content table that matches the file's storage location;
        // newUri is the row the defaults point to.
        Uri newUri = ctlr.insert(uri, valeur);
        try {
            // Any failure in this block, including a rejected settings write, is caught and
            // logged, so the caller never sees an exception.
            if (RingtoneManager.getValidRingtoneUri(getApplicationContext()) != null) {
                // Now check if android can modify System Settings
                if (checkSystemWritePermission()) {
                    if (typeSetSound.equals("Ringtone")) {
                        RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_RINGTONE, newUri);
                    }
                    if (typeSetSound.equals("Notification")) {
                        RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION, newUri);
                    }
                    if (typeSetSound.equals("Alarm")) {
                        RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_ALARM, newUri);
                    }
                    RingtoneManager.isDefault(newUri);
                    //Set Default Ringtone Succcess

                    Toast.makeText(getApplicationContext(), setSoundName + " updated success", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Allow modify system SETTINGS ==> ON ", Toast.LENGTH_LONG).show();
                }
            }
        } catch (Throwable t) {
            // handle exception
            Log.e("setRingtone", "catch exception" + t.getMessage());
        }
    }

    public void setContactRigntone() {
        // Request code 105 ties the picker result to onActivityResult.
        Intent intent1 = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        intent1.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE); // Show user only contacts w/ phone numbers
        startActivityForResult(intent1, 105);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // check if we're handling the callback from selecting a contact
        if (requestCode == 105) {
            if (resultCode == RESULT_OK) {
                Uri contactData = data.getData();
                // Column order matters: getLong(1) reads _ID and getString(2) reads LOOKUP_KEY,
                // which together build a contact lookup URI.
                String[] projection = {ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone._ID, ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY};
                Cursor c = getContentResolver().query(contactData, projection, null, null, null);
                if (c == null) {
                    return;
                }
                try {
                    if (c.moveToFirst()) {
                        long idContact = c.getLong(1);
                        String lookupKey = c.getString(2);
                        Uri FinalContactUri = ContactsContract.Contacts.getLookupUri(idContact, lookupKey);
                        if (FinalContactUri != null) {
                            File fRoot = Environment.getExternalStorageDirectory();
                            File file = new File(fRoot + "/" + folderRingTone + "/", fileMedia);
                            String filePath = Uri.fromFile(file).toString();

                            ContentValues valeur = new ContentValues();
                            valeur.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
                            valeur.put(MediaStore.MediaColumns.TITLE, title);
                            valeur.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
                            valeur.put(MediaStore.MediaColumns.SIZE, file.length());
                            valeur.put(MediaStore.MediaColumns.ARTIST, getString(R.string.app_name));
                            valeur.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                            valeur.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                            valeur.put(MediaStore.Audio.Media.IS_ALARM, true);
                            valeur.put(MediaStore.Audio.Media.IS_MUSIC, true);
                            valeur.put(ContactsContract.Contacts.CUSTOM_RINGTONE, filePath);

                            // Now check if android can modify System Settings
                            if (checkSystemWritePermission()) {
                                // upload file with contact
                                getContentResolver().update(FinalContactUri, valeur, null, null);

                                Toast.makeText(getApplicationContext(), setSoundName + " updated success", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(getApplicationContext(), "Allow modify system settings ==> ON ", Toast.LENGTH_LONG).show();
                            }
                            // Set after every contact found, even when the settings permission was
                            // missing, so onResume then calls setRingtone rather than reopening
                            // the picker.
                            Global.isSelectedContact = true;
                        }
                    }
                } finally {
                    c.close();
                }
            }
        }
    }


    /**
     * Creates the folder if it does not exist
     **/
    public boolean createDirIfNotExists(String path) {
        // Returns false only when the folder is missing and mkdirs fails; an existing folder
        // counts as success.
        boolean ret = true;
        String mPath = Environment.getExternalStorageDirectory().getPath();
        File file = new File(mPath, path);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                Log.e("NHV :: ", "Problem creating Image folder");
                ret = false;
            } else {
                Log.e("NHV :: ", "Folder created success");
            }
        } else {
            Log.e("NHV :: ", "Folder is  existing");
        }
        return ret;
    }

    private File fileInFolder(File dir, String name) throws IOException {
        // Rejects names that resolve outside dir: for name "../x.mp3" the canonical path leaves
        // the folder and does not start with dir's canonical path plus separator, so an
        // IOException is thrown and the download tasks delete nothing and report an error.
        File file = new File(dir, name);
        String base = dir.getCanonicalPath() + File.separator;
        if (!file.getCanonicalPath().startsWith(base)) {
            throw new IOException("Invalid file name: " + name);
        }
        return file;
    }

    /**
     * Background Async Task to download file
     * */
    private class onlyDownloadFileFromURL extends AsyncTask<String, String, String> {
        /**
         * Before starting background thread Show Progress Bar Dialog
         * */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A non-cancelable dialog blocks the screen until onPostExecute dismisses it.
            mProgressDialog = new ProgressDialog(MediaPlayerActivity.this);
            mProgressDialog.setMessage("File is downloading");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        /**
         * Downloads url into Ringtones/<fileMedia> without applying it. Any failure, including a
         * name rejected by fileInFolder, shows a toast through the UI thread, removes a partly
         * written file and returns null; a finished download returns url.
         */
        @Override
        protected String doInBackground(String... f_url) {
            String url = f_url[0];
            Log.e("URL  ", url);

            File fRoot = Environment.getExternalStorageDirectory();
            File file = null;
            try {
                // The folder is created before the file is opened, since FileOutputStream does not
                // create missing parent folders.
                createDirIfNotExists(folderRingTone);
                file = fileInFolder(new File(fRoot + "/" + folderRingTone + "/"), fileMedia);
                URL u = new URL(url);
                HttpURLConnection c = (HttpURLConnection) u.openConnection();
                c.setRequestMethod("GET");
                c.setDoInput(true);
                c.connect();
                // Download the file
                InputStream in = c.getInputStream();
                FileOutputStream out = new FileOutputStream(file);
                // Content-Length is -1 when the server does not send it; the copy loop below does
                // not depend on it.
                totalSize = c.getContentLength();
                Log.e("TotalSize  ", String.valueOf(totalSize));
                byte[] b = new byte[1024];
                int len;
                if (downloadedSize >= totalSize) {
                    mProgressDialog.dismiss();
                }
                // Copies in 1024-byte chunks until read returns -1 at end of stream.
                while ((len = in.read(b)) > 0) {
                    out.write(b, 0, len);
                    downloadedSize += len;
                }
                // Close the output stream
                out.flush();
                out.close();
                in.close();
                return url;
            } catch (Exception e) {
                // file is null only when the failure came before or inside fileInFolder, so only a
                // file this task started writing is deleted.
                if (file != null) {
                    file.delete();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "Download error", Toast.LENGTH_LONG).show();
                    }
                });
                Log.e("Error: Download file  ", e.getMessage());
            }

            return null;
        }

        /**
         * Runs after doInBackground whether the download finished or failed; file_url is null
         * when it failed.
         */
        @Override
        protected void onPostExecute(String file_url) {
            // dismiss the dialog after the file was downloaded
            mProgressDialog.dismiss();
            if (file_url != null) {
                Toast.makeText(getApplicationContext(), "Download successful", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Background Async Task to download file
     * */
    private class DownloadFileFromURL extends AsyncTask<String, String, String> {
        /**
         * Before starting background thread Show Progress Bar Dialog
         * */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Message names the sound being set, taken from setSoundName at the moment the task
            // starts.
            mProgressDialog = new ProgressDialog(MediaPlayerActivity.this);
            mProgressDialog.setMessage("Standard " + setSoundName + " updating");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        /**
         * Same download as onlyDownloadFileFromURL; a failure is shown by onPostExecute, which
         * then applies nothing.
         */
        @Override
        protected String doInBackground(String... f_url) {
            String url = f_url[0];
            Log.e("URL  ", url);
            File fRoot = Environment.getExternalStorageDirectory();
            File file = null;
            try {
                createDirIfNotExists(folderRingTone);
                // Writes to the same Ringtones/<fileMedia> path the click handlers check, so a
                // later tap finds the file and skips the download.
                file = fileInFolder(new File(fRoot + "/" + folderRingTone + "/"), fileMedia);
                URL u = new URL(url);
                HttpURLConnection c = (HttpURLConnection) u.openConnection();
                c.setRequestMethod("GET");
                c.setDoInput(true);
                c.connect();
                // Download the file
                InputStream in = c.getInputStream();
                FileOutputStream out = new FileOutputStream(file);
                totalSize = c.getContentLength();
                Log.e("TotalSize  ", String.valueOf(totalSize));
                byte[] b = new byte[1024];
                int len;
                if (downloadedSize >= totalSize) {
                    mProgressDialog.dismiss();
                }
                while ((len = in.read(b)) > 0) {
                    out.write(b, 0, len);
                    downloadedSize += len;
                }
                // Close the output stream
                out.flush();
                out.close();
                in.close();
                return url;
            } catch (Exception e) {
                if (file != null) {
                    file.delete();
                }
            }


            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            // dismiss the dialog after the file was downloaded
            mProgressDialog.dismiss();
            // A failed download returns null from doInBackground; the error is shown here and
            // nothing is applied.
            if (file_url == null) {
                Toast.makeText(getApplicationContext(), "Download error", Toast.LENGTH_LONG).show();
                return;
            }
            File fRoot = Environment.getExternalStorageDirectory();
            File file = new File(fRoot + "/" + folderRingTone + "/", fileMedia);
            // Now check if android can modify System Settings
            if (checkSystemWritePermission()) {
                // check DownLoad File with type Contact
                if (typeSetSound.equals("ContactRingtone")) {
                    setContactRigntone(); //Set Contact
                } else {
                    setRingtone(file); //Set Ringtone
                }
            }
        }
    }


    /**
     * override for ActivityCompat.OnRequestPermissionsResultCallback
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Dispatches on the request codes the click handlers used: 101 for the three set buttons,
        // 106 for download only, 104 for the contact ringtone.
        switch (requestCode) {
            case 101:
                // Only the first grant result is read; on success it repeats the same existence
                // check as the click handler, without the write-settings step.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    File fRoot = Environment.getExternalStorageDirectory();
                    final File file = new File(fRoot + "/" + folderRingTone + "/", fileMedia);
                    if (!file.exists()) {
                        new DownloadFileFromURL().execute(urlAudio);
                    } else {
                        setRingtone(file); //Set Ringtone
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Permission denied", Toast.LENGTH_LONG).show();
                }
                break;
            case 106:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    File fRoot = Environment.getExternalStorageDirectory();
                    final File file = new File(fRoot + "/" + folderRingTone + "/", fileMedia);
                    if (!file.exists()) {
                        new onlyDownloadFileFromURL().execute(urlAudio);
                    } else {
                        Toast.makeText(getApplicationContext(), "File downloaded", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Permission denied", Toast.LENGTH_LONG).show();
                }
                break;
            case 104:
                // Request 104 may have asked for up to three permissions while only the first
                // result is read, so the storage and read-contacts checks below decide whether to
                // continue.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (checkRequestPermissionReadStorage() && checkRequestPermissionReadContacts()) {
                        File fRoot = Environment.getExternalStorageDirectory();
                        final File file = new File(fRoot + "/" + folderRingTone + "/", fileMedia);
                        if (!file.exists()) {
                            new DownloadFileFromURL().execute(urlAudio);
                        } else {
                            setContactRigntone(); //Manually Set Contact
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "We could not update " + setSoundName + " for you without permission", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "We could not update " + setSoundName + " for you without permission", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * call ActivityCompat.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
     * return true if permission was granted, false otherwise
     */
    public Boolean checkRequestPermissionReadStorage() {
        int permissionCheck = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    public Boolean checkRequestPermissionWriteStorage() {
        int permissionCheck = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * call ActivityCompat.checkSelfPermission(Manifest.permission.READ_CONTACTS)
     * return true if permission was granted, false otherwise
     */
    public Boolean checkRequestPermissionReadContacts() {
        int permissionCheck = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    public Boolean checkRequestPermissionWriteContacts() {
        int permissionCheck = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    private void initAdFullScreen() {
        // The interstitial is loaded once in onCreate so it may be ready by the time the user
        // leaves through showBack.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.popup_ads));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        // Set an AdListener for the InterstitialAd.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            // Closing the interstitial finishes the activity.
            @Override
            public void onAdClosed() {
                // Code to be executed when when the interstitial ad is closed.
                closeActivity();
            }
        });
    }

    //Show ads popup
    private void showAdPopup() {
        Random rand = new Random();
        // nextInt(99) yields 0 to 98, and the test below accepts 1 to 69, so a loaded ad shows for
        // 69 of the 99 values.
        int randomNumber = rand.nextInt(99);
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            if (randomNumber > 0 && randomNumber < 70) {
                mInterstitialAd.show();
            }
        }
        // Finishes whether or not an ad shows; onAdClosed calls finish again through
        // closeActivity.
        finish();
    }

    /**
     * finish() is safe to call again after the activity is already finishing; here it runs a
     * second time when the ad shown from showAdPopup is closed.
     */
    private void closeActivity() {
        finish();
    }

    /**
     * Shows a centered short toast from the custom layout; any earlier one is cancelled first, so
     * at most one stays on screen. Any error is swallowed and no toast appears.
     */
    public void showCustomAlert(String tv_text) {
        try {
            Context context = getApplicationContext();
            LayoutInflater li = getLayoutInflater();
            View layout = li.inflate(R.layout.toast, null);
            TextView toast_tv = (TextView) layout.findViewById(R.id.toast_tv);

            if (toast != null) {
                toast.cancel();
                toast = null;
            }
            toast = new Toast(context);
            toast.setView(layout);
            toast_tv.setText(tv_text);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        } catch (Exception e) {
        }

    }

}
