/*
 * Shows an online ringtone catalogue and plays, downloads or hands off the selected item to a
 * separate player screen. On start it fetches an XML list in the background, turns each item
 * element into a list row, and records unseen items in the local database. Selecting a row through
 * playAudio stores the item's fields, prepares a streaming MediaPlayer, and starts a 100 ms loop
 * that keeps the seek bar and time label in step with playback. The play, download and settings
 * buttons all depend on fileMedia having been set by playAudio first. The drawer switches screens
 * and can reset the system ringtone, notification and alarm sounds to a file in the Ringtones
 * folder.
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
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import colection.wallpaper.hd.model.DatabaseConnection;
import colection.wallpaper.hd.model.DatabaseHelper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import valmeria.com.blogradio.adapter.AdpterListViewMain;
import valmeria.com.blogradio.common.ConnectionDetector;
import valmeria.com.blogradio.data.DatabaseHandlerBlogRadio;
import valmeria.com.blogradio.model.ModelAuSecondscreen;

/**
 * Activity for the fixed "iphone" category; it also acts as drawer listener, seek bar listener and
 * a no-op MediaPlayer prepared listener.
 */
public class RighToneListMainPlayerActivity extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener, SeekBar.OnSeekBarChangeListener, MediaPlayer.OnPreparedListener {

    // Database
    public DatabaseHandlerBlogRadio db;
    /**
     * Shared by the list-loading task and the download task; each replaces it with a new dialog in
     * its onPreExecute.
     */
    ProgressDialog mProgressDialog;

    // XML node keys
    NodeList nodelist;

    // Status internet
    ConnectionDetector cnInternet;
    /**
     * Cached connectivity result, refreshed by the play button and by both phases of the list
     * task; the settings button reads this value without checking again.
     */
    Boolean isInternetPresent = false;

    private TextView songCurrentDurationLabel;
    private TextView songTotalDurationLabel;
    private TextView songName;
    /**
     * File name of the selected ringtone as given by the feed; empty means nothing has been
     * selected yet, and the play, download and settings buttons refuse to act while it is empty.
     */
    private String fileMedia = "";
    private ImageView imgPlay;
    private ImageView imgDownload;
    private ImageView imgSetting;
    // button and seek bar
    private SeekBar seekBar;
    /**
     * Converts between milliseconds, timer text and the seek bar's 0–100 percentage.
     */
    private Utilities utils;

    public MediaPlayer mediaPlayer;

    private LinearLayout layout_group_play;
    Context mContext;
    public AdpterListViewMain adapter;
    public RecyclerView recyclerView;
    public ArrayList<ModelAuSecondscreen> modelListViews;

    String URL = "";
    String catTitle = "";


    // play audio
    private ProgressBar progressBar;
    String URL_XML_AU_ROOT = "";
    public String shortPath = "";
    /**
     * Base URL for audio files; playAudio appends the category path and the file name to it.
     */
    private String rootURL = Global.URL_XML_RIGHTONE_ROOT;

    ListView listView;
    /**
     * Written by the main thread and read by the polling thread in checkAudioPlay, so it is
     * volatile; setting it to false ends that polling loop.
     */
    private volatile boolean isRunning = true;
    /**
     * Created during field initialisation on the main thread, so its posts, including the progress
     * updates, run on the main looper.
     */
    private Handler mHandler = new Handler();
    /**
     * Main-thread handler through which the polling thread in checkAudioPlay hands its start check
     * back to the UI thread.
     */
    private Handler checkPlayHandler = new Handler();
    /**
     * 1 once the current source has finished preparing, 0 after initAudio resets the player; play
     * only starts the player directly when this is 1.
     */
    private int flagPrepare = 0;
    private Boolean playFlag = false;

    // FloatingActionButton
    FloatingActionButton fab;

    DrawerLayout drawer;
    NavigationView navigationView;
    public String brand;

    // Download file
    private int downloadedSize = 0;
    /**
     * Byte count reported by the server for the current download; -1 when the server sends no
     * length.
     */
    private int totalSize = 0;
    /**
     * Folder under the external storage root where ringtones are saved and where the reset action
     * looks for default.mp3.
     */
    private String folderRingTone = "Ringtones";

    // Log bookmarks
    private String id_ = "";
    /**
     * These bookmark fields hold the selected item's id, title, type, category and file name;
     * playAudio fills them and the settings button passes them on to MediaPlayerActivity.
     */
    private String title_ = "";
    private String type_ = "";
    private String author_ = "";
    private String linkAudio_ = "";
    /**
     * Full streaming URL of the selected item, also used as the source for the download button.
     */
    public String urlAudio;

    // advertisement
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;

    public int id;
    public String title;

    /**
     * Wires up the toolbar, drawer, player controls and banner ad, opens the database, fixes the
     * category to "iphone" and starts loading the list. The category path is copied into Global so
     * other screens see the same brand and path.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_list_player);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // play audio
        utils = new Utilities();

        imgPlay = (ImageView) findViewById(R.id.icon_playing_status);
        imgDownload = (ImageView) findViewById(R.id.icon_download);
        imgSetting = (ImageView) findViewById(R.id.icon_setting);

        layout_group_play = (LinearLayout) findViewById(R.id.layout_group_play);

        imgPlay.setImageResource(R.drawable.ic_play_circle_filled);

        // Seekbar
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar_loading);


        songCurrentDurationLabel = (TextView) findViewById(R.id.txtCurrentTime);
        songTotalDurationLabel = (TextView) findViewById(R.id.txtMaxTime);
        // Mediaplayer
        mediaPlayer = new MediaPlayer();

        seekBar.setOnSeekBarChangeListener(this); // Important

        // Advertisement
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView = (AdView) findViewById(R.id.adView);
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                mAdView.setVisibility(View.GONE);
            }
        });

        // SQLite database handler
        DatabaseConnection.initializeInstance(new DatabaseHelper(this));
        db = new DatabaseHandlerBlogRadio(this);


        // XML Path
        URL = Global.iphone_Xml_Url;
        brand = "iphone";
        Global.bgType = brand;
        getSupportActionBar().setTitle("Iphone");
        catTitle = "Iphone";
        shortPath = "iphone/audio/";

        Global.shortPath = shortPath;
        navigationView.setCheckedItem(R.id.nav_iphone);

        bindGridview();

        mediaPlayer = new MediaPlayer();

        // click button play
        imgPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Connectivity is checked again on every press, which also refreshes the cached
                // value the settings button relies on.
                cnInternet = new ConnectionDetector(getApplicationContext());
                isInternetPresent = cnInternet.isConnectingToInternet();
                playFlag = true;

                if (!isInternetPresent) {

                    Toast.makeText(getApplicationContext(), "Please check wify again", Toast.LENGTH_LONG).show();

                } else if (fileMedia.isEmpty()) {

                    Toast.makeText(getApplicationContext(), "Please select ringtone!", Toast.LENGTH_LONG).show();

                } else if (mediaPlayer.isPlaying()) {

                    imgPlay.setImageResource(R.drawable.ic_play_circle_filled);
                    mediaPlayer.pause();
                } else {
                    imgPlay.setImageResource(R.drawable.ic_pause_circle_filled);
                    // When preparation has already finished, start at once; otherwise poll until
                    // the prepared callback sets flagPrepare.
                    if (flagPrepare == 1) {
                        mediaPlayer.start();
                    } else {
                        // The pause icon is shown before playback really starts, because
                        // checkAudioPlay may wait in one-second steps for preparation to finish.
                        checkAudioPlay();
                    }
                }
            }
        });

        // click btn download
        imgDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (fileMedia.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please select ringtone!", Toast.LENGTH_LONG).show();
                } else {
                    // Checks READ_EXTERNAL_STORAGE but asks for WRITE_EXTERNAL_STORAGE with
                    // request code 106; the download only starts on a later press, once the check
                    // passes.
                    String[] permissionRequested = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!checkRequestPermissionReadStorage()) {
                            requestPermissions(permissionRequested, 106);
                        } else {

                            File rootPath = Environment.getExternalStorageDirectory();
                            // Existing files are matched by name only, so a file already in the
                            // Ringtones folder with the same name counts as downloaded and is
                            // never fetched again.
                            File file = new File(rootPath + "/" + folderRingTone + "/", fileMedia);
                            if (!file.exists()) {
                                new onlyDownloadFileFromURL().execute(urlAudio);
                            } else {
                                Toast.makeText(getApplicationContext(), "File downloaded", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
            }
        });

        // click button setting
        imgSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the connectivity value cached by the last play press or list load; nothing
                // is checked afresh here.
                if (!isInternetPresent) {
                    Toast.makeText(getApplicationContext(), "Please check wify again", Toast.LENGTH_LONG).show();
                } else {
                    if (fileMedia.isEmpty()) {
                        Toast.makeText(getApplicationContext(), "Please select ringtone!", Toast.LENGTH_LONG).show();
                    } else {
                        Intent i = new Intent(getApplicationContext(), MediaPlayerActivity.class);
                        i.putExtra("id", id_);
                        i.putExtra("title", title_);
                        i.putExtra("author", author_);
                        i.putExtra("linkAudio", linkAudio_);
                        i.putExtra("type", type_);

                        // Local playback is paused before handing over, so the other screen does
                        // not play over this one.
                        if (mediaPlayer.isPlaying()) {
                            imgPlay.setImageResource(R.drawable.ic_play_circle_filled);
                            mediaPlayer.pause();
                        }
                        startActivity(i);
                    }
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_first, menu);
        return true;
    }

    /**
     * The database is closed, the progress loop is removed, the polling thread is told to stop and
     * the player is released; after this the player must not be used again.
     */
    @Override
    protected void onDestroy() {
        // Closing database connection
        DatabaseConnection.instance().close();
        mHandler.removeCallbacks(mUpdateTimeTask);
        isRunning = false;
        mediaPlayer.release();
        super.onDestroy();
    }

    /**
     * Stops progress updates and playback, then leaves through showAdPopup, which always finishes
     * the activity.
     */
    @Override
    public void onBackPressed() {
        mHandler.removeCallbacks(mUpdateTimeTask);
        mHandler.sendEmptyMessageDelayed(0, 0);
        try {
            isRunning = false;
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            } else {
                mediaPlayer.pause();
            }
            // Show ads
            showAdPopup();
        } catch (Exception e) {
            mediaPlayer.pause();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_menu_search) {
            // Search
            startAnimatedActivity(new Intent(getApplicationContext(), SearchActivity.class));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // Load the ringtone list
    protected void bindGridview() {
        // Loads the list from the category URL set in onCreate.
        new DownloadXML().execute(URL);
    }

    // Download XML
    private class DownloadXML extends AsyncTask<String, Void, Void> {

        /**
         * Fetches and parses the list XML off the UI thread, then builds the list rows on the UI
         * thread. The dialog is cancelable, so the user can dismiss it while loading continues.
         */
        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            mProgressDialog = new ProgressDialog(RighToneListMainPlayerActivity.this);
            mProgressDialog.setMessage("Please wait...");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setCancelable(true);
            mProgressDialog.onBackPressed();
            // Show progress dialog
            mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(String... Url) {
            // Any network or parse failure is only logged; nodelist then keeps its earlier value,
            // which is null on the first load.
            try {

                cnInternet = new ConnectionDetector(getApplicationContext());
                isInternetPresent = cnInternet.isConnectingToInternet();
                if (isInternetPresent) {
                    // Parses the whole document straight from the URL stream, with no timeout set.
                    URL url = new URL(Url[0]);
                    DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory
                            .newInstance();
                    DocumentBuilder documentBuilder = documentBuilderFactory
                            .newDocumentBuilder();
                    Document doc = documentBuilder.parse(new InputSource(url
                            .openStream()));

                    doc.getDocumentElement().normalize();
                    // Only item elements are kept; they are turned into models later in
                    // onPostExecute on the UI thread.
                    nodelist = doc.getElementsByTagName("item");
                } else {
                    alertNoInternetConnection();
                }
            } catch (Exception e) {
                Log.e("Error", e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {

            // Connectivity is checked again here, so a connection lost during parsing shows the
            // alert instead of the list.
            cnInternet = new ConnectionDetector(getApplicationContext());

            // Check if internet present
            isInternetPresent = cnInternet.isConnectingToInternet();
            if (!isInternetPresent) {
                mProgressDialog.dismiss();
                alertNoInternetConnection();
            } else {
                modelListViews = new ArrayList<ModelAuSecondscreen>();
                try {

                    // If nodelist is null, or any item lacks a field that getNode needs, the
                    // exception is caught below; rows built up to that point are kept and the
                    // remaining items are skipped, so the adapter may get a partial or empty list.
                    for (int index = 0; index < nodelist.getLength(); ++index) {
                        Node node = nodelist.item(index);
                        if (node.getNodeType() == Node.ELEMENT_NODE) {
                            Element element = (Element) node;
                            ModelAuSecondscreen model = new ModelAuSecondscreen(getNode("id", element),
                                    getNode("thumbnail", element), getNode("title", element),
                                    getNode("soblog", element), getNode("linkaudio", element),
                                    getNode("type", element), getNode("like", element),
                                    getNode("content", element), getNode("read", element));
                            // Each item is also saved to the database when checkExistsAudioAll
                            // reports 0 for its id and type, so reloading the list does not add
                            // the same item twice.
                            modelListViews.add(model);

                            // Save model to db
                            if (db.checkExistsAudioAll(getNode("id", element), getNode("type", element))
                                    == 0) {
                                db.addAudioAll(new ModelAuSecondscreen(getNode("id", element), getNode("title",
                                        element),
                                        getNode("soblog", element), getNode("linkaudio", element),
                                        getNode("type", element)));

                            }


                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // use ListView
                listView = (ListView) findViewById(R.id.list);

                // Use the custom adapter for the ListView
                listView.setAdapter(createAdapter(modelListViews));
                // The dialog is dismissed after the adapter is set, including when parsing stopped
                // early.
                mProgressDialog.dismiss();
            }
        }
    }

    /**
     * Keeps the adapter in a public field so other code can reach the list it shows.
     */
    protected BaseAdapter createAdapter(ArrayList<ModelAuSecondscreen> list) {
        adapter = new AdpterListViewMain(RighToneListMainPlayerActivity.this, list);
        return adapter;
    }

    /**
     * Offers one button that opens the system wireless settings and then closes the dialog.
     */
    public void alertNoInternetConnection() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.no_internet_icon)
                .setTitle("Internet is not avalible!")
                .setNeutralButton("Turn on & connect wifi to use", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        turnOnWify();
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();

    }

    private void turnOnWify() {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        startActivity(intent);
    }

    /**
     * Returns the text of the first child node of the first element with the given tag. A missing
     * tag, or an element with no children, makes item(0) return null and throws a
     * NullPointerException, which callers catch.
     */
    private static String getNode(String sTag, Element eElement) {
        NodeList nlList = eElement.getElementsByTagName(sTag).item(0)
                .getChildNodes();
        Node nValue = nlList.item(0);
        return nValue.getNodeValue();
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Each branch opens a screen, shares or resets; the rate branch returns early, so the
        // drawer stays open in that case only.
        if (id == R.id.nav_reset_default) {
            resetRigntoneToDefault();
        } else if (id == R.id.nav_liked) {
            startAnimatedActivity(new Intent(getApplicationContext(), FavoriteActivity.class), "");
        } else if (id == R.id.nav_rate) {
            // Rate Our App
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri
                    .parse("https://play.google.com/store/apps/details?id=colection.iphone.rightone"));
            startActivity(i);
            return true;

        } else if (id == R.id.nav_share) {
            // Share app
            shareApp();
        }else{
            // Any other drawer entry opens the category list screen, passing the entry's title as
            // the brand extra.
            startAnimatedActivity(new Intent(getApplicationContext(), RighToneListPlayerActivity.class),
                    (String) item.getTitle());
        }

        // The drawer is looked up again before closing, so this works without relying on the field
        // set in onCreate.
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Adds the brand extra and uses the same slide animation as the one-argument overload.
     */
    protected void startAnimatedActivity(Intent intent, String brand) {
        intent.putExtra("brand", brand);

        startActivity(intent);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    // reset rightone to default
    public void resetRigntoneToDefault() {
        // Points the system sounds at Ringtones/default.mp3 on external storage; a failure thrown
        // from setRingtone shows "Permission denied".
        try {
            File rootPath = Environment.getExternalStorageDirectory();
            File file = new File(rootPath + "/Ringtones/", "default.mp3");
            setRingtone(file);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(),"Permission denied",Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Registers the file with the media store as a ringtone, notification, alarm and music item,
     * and makes it the default sound for all three. The file's length goes into SIZE, and length()
     * returns 0 for a missing file.
     */
    public void setRingtone(File f) {
        ContentResolver resolver = getApplicationContext().getContentResolver();

        ContentValues v = new ContentValues();
        v.put(MediaStore.MediaColumns.DATA, f.getAbsolutePath());
        v.put(MediaStore.MediaColumns.TITLE, "Default");
        v.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        v.put(MediaStore.MediaColumns.SIZE, f.length());
        v.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));
        v.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        v.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        v.put(MediaStore.Audio.Media.IS_ALARM, true);
        v.put(MediaStore.Audio.Media.IS_MUSIC, true);

        Uri uri = MediaStore.Audio.Media.getContentUriForPath(f
                .getAbsolutePath());

        // The old media store row for this path is deleted before the insert, so repeated resets
        // do not pile up duplicate entries for one file.
        String where = MediaStore.MediaColumns.DATA + "=\""
                + f.getAbsolutePath() + "\"";
        resolver.delete(uri, where, null);
        Uri ringUri = resolver.insert(uri, v);
        try {

            // The three defaults are only set when the device reports a valid ringtone URI;
            // otherwise nothing changes and no message is shown.
            if (RingtoneManager.getValidRingtoneUri(getApplicationContext()) != null) {
                RingtoneManager.setActualDefaultRingtoneUri(
                        getApplicationContext(), RingtoneManager.TYPE_RINGTONE,
                        ringUri);
                RingtoneManager.setActualDefaultRingtoneUri(
                        getApplicationContext(),
                        RingtoneManager.TYPE_NOTIFICATION, ringUri);
                RingtoneManager.setActualDefaultRingtoneUri(
                        getApplicationContext(), RingtoneManager.TYPE_ALARM,
                        ringUri);
                Toast.makeText(getApplicationContext(), "Reset is success", Toast.LENGTH_LONG).show();
            }
        } catch (Throwable t) {
            Log.e("setRingtone", "catch exception" + t.getMessage());
            Toast.makeText(getApplicationContext(), "Permission denied", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Progress 100 is treated as the end of the track: the icon goes back to play and the bar and
     * time label return to zero. The setProgress(0) call fires this method again with 0, which
     * changes nothing.
     */
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        Log.d("NHVTEST", "progess : " + progress);
        if (progress == 100) {
            imgPlay.setImageResource(R.drawable.ic_play_circle_filled);
            seekBar.setProgress(0);
            songCurrentDurationLabel.setText("0:00");
        }
    }

    /**
     * The update loop is stopped while the user drags, so the loop does not move the thumb out
     * from under the finger.
     */
    public void onStartTrackingTouch(SeekBar seekBar) {
        // remove message Handler from updating progress bar
        mHandler.removeCallbacks(mUpdateTimeTask);
    }

    /**
     * Turns the released position into a time in milliseconds with the current duration, seeks
     * there and starts the update loop again.
     */
    public void onStopTrackingTouch(SeekBar seekBar) {
        mHandler.removeCallbacks(mUpdateTimeTask);
        int totalDuration = mediaPlayer.getDuration();
        int currentPosition = utils.progressToTimer(seekBar.getProgress(), totalDuration);
        // forward or backward to certain seconds
        mediaPlayer.seekTo(currentPosition);
        // update timer progress again
        updateProgressBar();
    }

    /**
     * Only closes this activity.
     */
    private void gotoDataOffline() {
        RighToneListMainPlayerActivity.this.finish();
    }

    /**
     * Same as the two-argument form, but adds no brand extra.
     */
    protected void startAnimatedActivity(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    /**
     * Shares a plain-text message through the system chooser.
     */
    public void shareApp() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "Top Rightones");
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=colection.iphone.rightone"
                + " <br/> I love this app, That is EXACTLY WHAT I WAS LOOKING FOR A LONG TIME");
        startActivity(Intent.createChooser(intent, "Share via"));
    }


    /**
     * Entry point when a row is chosen: it records the item, prepares streaming and starts
     * playback once ready. The URL is rootURL + catName + "/audio/" + linkAudio, so for catName
     * "iphone" and linkAudio "a.mp3" it is rootURL + "iphone/audio/a.mp3".
     */
    public void playAudio(final String id, final String title, final String type, final String catName,
                          String linkAudio) {
        // This overwrites the category path set in onCreate with the chosen row's category.
        shortPath = catName + "/audio/";
        urlAudio = rootURL + shortPath + linkAudio;
        fileMedia = linkAudio;
        // Bookmark
        getSupportActionBar().setTitle(title);
        this.id_ = id;
        this.title_ = title;
        this.type_ = type;
        this.author_ = catName;
        this.linkAudio_ = linkAudio;


        // The player controls only become visible once something has been chosen.
        layout_group_play.setVisibility(View.VISIBLE);
        try {
            // initAudio already catches its own errors, so this outer catch only guards against
            // failures thrown outside them.
            initAudio(urlAudio);
        } catch (Exception e) {
        }
        updateProgressBar();
        // Replaces the listener that initAudio just set. When called on the main thread,
        // prepareAsync reports back later through its callback, so this listener is in place in
        // time for the current source.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Marks the source as ready, shows its total length, hides the spinner and starts
                // playing without waiting for the play button.
                flagPrepare = 1;
                long totalDuration = mediaPlayer.getDuration();
                songTotalDurationLabel.setText("" + utils.milliSecondsToTimer(totalDuration));
                // stop play animation
                progressBar.setVisibility(View.GONE);
                playFlag = true;

                imgPlay.setImageResource(R.drawable.ic_pause_circle_filled);
                mediaPlayer.start();
            }
        });
    }


    // Init Audio
    public void initAudio(String path)
            throws IllegalArgumentException, SecurityException, IllegalStateException {
        // The spinner stays visible until the prepared callback hides it; if setting the source
        // fails, the error is only logged and the spinner and flagPrepare = 0 remain.
        progressBar.setVisibility(View.VISIBLE);
        try {
            // reset() returns the player to the idle state, which setDataSource needs even when a
            // previous track was loaded or playing.
            mediaPlayer.reset();
            flagPrepare = 0;
            mediaPlayer.setDataSource(path);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.prepareAsync();
            // Max is fixed at 100, so the bar always holds a percentage rather than milliseconds.
            seekBar.setProgress(0);
            seekBar.setMax(100);
            Log.d("URLAU", "playAudioFromURL: " + path);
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

    /**
     * Starts the 100 ms loop; it keeps running until removeCallbacks is called, for example when
     * the user drags the bar, presses back or the activity is destroyed.
     */
    public void updateProgressBar() {
        this.mHandler.postDelayed(this.mUpdateTimeTask, 100L);
    }

    /**
     * Reads the position and duration on the main thread, updates the time label and sets the bar
     * to a percentage. Reaching 100 makes onProgressChanged reset the controls.
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            long totalDuration = mediaPlayer.getDuration();
            long currentDuration = mediaPlayer.getCurrentPosition();

            songCurrentDurationLabel.setText("" + utils.milliSecondsToTimer(currentDuration));

            int progress = utils.getProgressPercentage(currentDuration, totalDuration);
            Log.d("NHV progess", "" + progress);
            seekBar.setProgress(progress);
            // Posts itself again, so one call to updateProgressBar keeps this running every 100
            // ms.
            mHandler.postDelayed(this, 100L);
        }
    };

    // Show Ad
    private void showAdPopup() {
        // nextInt(99) returns 0 to 98; the check below accepts 1 to 19, so an already loaded
        // interstitial is shown in 19 out of 99 cases.
        Random rn = new Random();
        int max = 99;
        int ran = rn.nextInt(max);
        // show ad
        if (mInterstitialAd != null && mInterstitialAd.isLoaded() && ran > 0 && ran < 20) {
            mInterstitialAd.show();
        }

        // The activity finishes whether or not an ad was shown.
        RighToneListMainPlayerActivity.this.finish();
    }

    //start view audio player

    public void viewAudio(String id, String title, String type, String catName, String linkAudio) {

        // Stops local playback and progress updates before opening the full player screen for the
        // given item, so two players do not play at once.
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

        // The extras use the same keys as the settings button, with catName sent as author.
        Intent i = new Intent(RighToneListMainPlayerActivity.this, MediaPlayerActivity.class);
        i.putExtra("id", id);
        i.putExtra("title", title);
        i.putExtra("author", catName);
        i.putExtra("linkAudio", linkAudio);
        i.putExtra("type", type);
        startActivity(i);
    }

    // Checkplay status ready
    private void checkAudioPlay() {
        // A fresh background thread checks once a second, on the main thread, whether preparation
        // has finished. The first check that sees flagPrepare == 1 starts playback and clears
        // isRunning, which ends the loop.
        isRunning = true;
        new Thread(new Runnable() {
            public void run() {

                while (isRunning) {

                    try {
                        // Sleeping first means playback starts at least one second after the
                        // press, even if preparation finishes sooner.
                        Thread.sleep(1000);

                        checkPlayHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // isRunning is checked again on the main thread, because
                                // onBackPressed, onDestroy or viewAudio may have cleared it after
                                // this runnable was posted.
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

    /**
     * Returns true only when READ_EXTERNAL_STORAGE has been granted.
     */
    public Boolean checkRequestPermissionReadStorage() {
        int resultRead = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (resultRead == PackageManager.PERMISSION_GRANTED)
            return true;
        else
            return false;
    }

    // Create folder not Exists
    public boolean createDirIfNotExists(String path) {
        // Returns false only when the folder did not exist and mkdirs failed; an existing folder
        // counts as success.
        boolean ret = true;

        String extStorageDirectory = Environment.getExternalStorageDirectory().getPath();
        File file = new File(extStorageDirectory, path);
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

    /**
     * Downloads urlAudio into the Ringtones folder under the name in fileMedia, behind a dialog
     * that cannot be cancelled. The result is the URL on success or null on failure, which
     * onPostExecute uses to choose the message.
     */
    private class onlyDownloadFileFromURL extends AsyncTask<String, String, String> {

        /**
         * Before starting background thread
         * Show Progress Bar Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(RighToneListMainPlayerActivity.this);
            mProgressDialog.setMessage("File is downloading");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            // Reads fileMedia from the activity when the task runs, so the saved name is that of
            // the item selected at that moment.
            String strURL = f_url[0];
            Log.e("URL  ", strURL);
            File rootPath = Environment.getExternalStorageDirectory();
            File partFile = null;

            try {
                // Its result is ignored; if the folder cannot be made, opening the output stream
                // fails and goes through the error path below.
                createDirIfNotExists(folderRingTone);
                File ringToneDir = new File(rootPath + "/" + folderRingTone + "/");
                File newFile = new File(ringToneDir, fileMedia);
                // Rejects names that resolve outside the Ringtones folder; for example, "../x.mp3"
                // resolves to the storage root and fails this check before any connection is made.
                if (!newFile.getCanonicalPath().startsWith(ringToneDir.getCanonicalPath() + File.separator)) {
                    throw new IOException("Invalid file name: " + fileMedia);
                }
                URL url = new URL(strURL);
                HttpURLConnection c = (HttpURLConnection) url.openConnection();
                c.setRequestMethod("GET");
                c.setDoInput(true);
                c.connect();
                InputStream in = c.getInputStream();
                // partFile is only set after the output file is opened, so a failure before this
                // point has nothing to delete.
                FileOutputStream out = new FileOutputStream(newFile);
                partFile = newFile;
                // this is the total size of the file
                totalSize = c.getContentLength();
                Log.e("TotalSize  ", String.valueOf(totalSize));

                // Copies in 1 KB chunks until read returns -1 at the end of the stream.
                byte[] data = new byte[1024];
                if (downloadedSize >= totalSize) {
                    mProgressDialog.dismiss();
                }

                while ((count = in.read(data)) > 0) {
                    out.write(data, 0, count);
                    downloadedSize += count;

                }
                out.flush();
                out.close();
                in.close();
                // Streams are flushed and closed only on this success path.
                return strURL;
            } catch (Exception e) {
                // A partly written file is deleted so it is not mistaken for a finished download,
                // which the download button checks by name.
                if (partFile != null) {
                    partFile.delete();
                }
                // Toasts must be shown on the UI thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "Download error", Toast.LENGTH_LONG).show();
                    }
                });
                // getMessage() may return null, and Log.e rejects a null message.
                Log.e("Error: Download file  ", e.getMessage());

            }

            // Null tells onPostExecute the download failed, so only the error toast is shown.
            return null;
        }

        /**
         * After completing background task
         * Dismiss the progress dialog; file_url is null when the download failed
         **/
        @Override
        protected void onPostExecute(String file_url) {
            // Runs on the UI thread; the dialog is dismissed in both cases and only success gets
            // its own toast.
            mProgressDialog.dismiss();
            if (file_url != null) {
                Toast.makeText(getApplicationContext(), "Download successful", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Registered by initAudio but does nothing; playAudio replaces it with the listener that
     * actually starts playback.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {

    }
}
