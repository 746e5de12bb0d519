/*
 * Checks the category screen. The drawer starts it with the item's title as "brand", and it lists
 * and saves its own catalogue under the derived type. A row tap plays from that type's folder, and
 * a heart opens the player. Tests build the screen directly with the extra rather than going
 * through the home screen.
 */
package colection.wallpaper.hd;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.util.DataSource;

import valmeria.com.blogradio.adapter.AdpterListView;
import valmeria.com.blogradio.data.DatabaseHandlerBlogRadio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CategoryScreenTest extends ScreenTestBase {

    /**
     * Builds the activity through setup with the extra and calls idle() before returning, so tests
     * read the list after it has loaded.
     */
    private RighToneListPlayerActivity open(String brand) {
        Intent intent = new Intent(app, RighToneListPlayerActivity.class).putExtra("brand", brand);
        RighToneListPlayerActivity activity = Robolectric.buildActivity(RighToneListPlayerActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    @Test
    public void drawerCategoryStartsTheCategoryScreenWithItsTitle() {
        RighToneListMainPlayerActivity home = start(RighToneListMainPlayerActivity.class);
        drawer(home, "TikTok");

        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(RighToneListPlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("TikTok", intent.getStringExtra("brand"));
    }

    @Test
    public void listsItsOwnCatalogueAndSavesIt() {
        RighToneListPlayerActivity activity = open("Sound effects");

        assertEquals("Sound effects", activity.getSupportActionBar().getTitle());
        ListView list = activity.findViewById(R.id.list);
        assertTrue(list.getAdapter() instanceof AdpterListView);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Glass Clink", ((TextView) row(activity, 1).findViewById(R.id.title)).getText().toString());
        // "Sound effects" is stored under type "sound_effects", the key bindGridview derives; the
        // 1 is the count of rows with id "2" and that type.
        assertEquals(1, new DatabaseHandlerBlogRadio(app).checkExistsAudioAll("2", "sound_effects"));
    }

    @Test
    public void rowTapPlaysFromItsCategoryFolder() {
        // A 7000 ms clip is 7 s, that is 0 min 7 s, which Utilities.milliSecondsToTimer writes as
        // "0:07".
        media("samsung/audio/whistle_call.mp3", 7000);
        RighToneListPlayerActivity activity = open("Samsung");

        row(activity, 1).performClick();
        idle();
        assertEquals("Whistle Call", activity.getSupportActionBar().getTitle());
        // The path is the root plus the "samsung/audio/" shortPath that bindGridview sets for
        // brand "Samsung".
        assertEquals(DataSource.toDataSource(Global.URL_XML_RIGHTONE_ROOT + "samsung/audio/whistle_call.mp3"),
                shadowOf(activity.mediaPlayer).getDataSource());
        assertEquals("0:07", ((TextView) activity.findViewById(R.id.txtMaxTime)).getText().toString());
    }

    @Test
    public void heartOpensThePlayerForItsRow() {
        RighToneListPlayerActivity activity = open("Samsung");

        row(activity, 0).findViewById(R.id.like).performClick();
        assertOpensPlayer(shadowOf(activity).getNextStartedActivity(), "1", "Horizon Line", "samsung", "horizon_line.mp3");
    }
}
