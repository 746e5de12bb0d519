/*
 * Tests the liked list and the search screen. The drawer's "Liked" item and the search menu start
 * them, and the liked list follows likes made in the player. Search lists the saved catalogue and
 * narrows it by typed text.
 */
package colection.wallpaper.hd;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class FavoriteAndSearchTest extends ScreenTestBase {

    /**
     * A RecyclerView makes child views only after measure and layout in a 480×800 area, and only
     * those laid-out children are read.
     */
    private static List<String> titles(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void drawerLikedAndSearchMenuStartTheirScreens() {
        RighToneListMainPlayerActivity home = start(RighToneListMainPlayerActivity.class);

        drawer(home, "Liked");
        assertEquals(FavoriteActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        shadowOf(home).clickMenuItem(R.id.action_menu_search);
        assertEquals(SearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void favoritesListWhatThePlayerLikedAndDropWhatItUnliked() {
        media("iphone/audio/ripple.mp3", 5000);
        Intent toPlayer = new Intent(app, MediaPlayerActivity.class).putExtra("id", "3").putExtra("title", "Ripple")
                .putExtra("type", "iphone").putExtra("author", "iphone").putExtra("linkAudio", "ripple.mp3");
        MediaPlayerActivity player = Robolectric.buildActivity(MediaPlayerActivity.class, toPlayer).setup().get();
        player.findViewById(R.id.layout_favorite).performClick();

        ActivityController<FavoriteActivity> favorites = Robolectric.buildActivity(FavoriteActivity.class).setup();
        RecyclerView list = favorites.get().findViewById(R.id.recycler_view);
        assertEquals(List.of("Ripple"), titles(list));
        list.getChildAt(0).performClick();
        assertOpensPlayer(shadowOf(favorites.get()).getNextStartedActivity(), "3", "Ripple", "iphone", "ripple.mp3");

        player.findViewById(R.id.layout_favorite).performClick();
        favorites.pause().resume();
        assertEquals(List.of(), titles(list));
    }

    @Test
    public void searchListsTheLoadedCatalogueAndTypedTextNarrowsIt() {
        // The home screen is started first so that its catalogue load saves the three rows
        // SearchActivity reads once in onCreate.
        start(RighToneListMainPlayerActivity.class);
        SearchActivity search = start(SearchActivity.class);
        RecyclerView list = search.findViewById(R.id.recycler_view);
        assertEquals(List.of("Morning Bell", "Soft Chime", "Ripple"), titles(list));

        ((EditText) search.findViewById(R.id.search_text)).setText("bEL");
        // "bEL" matches "Morning Bell" regardless of case; empty text then brings back all three
        // rows.
        assertEquals(List.of("Morning Bell"), titles(list));
        list.getChildAt(0).performClick();
        assertOpensPlayer(shadowOf(search).getNextStartedActivity(), "1", "Morning Bell", "iphone", "morning_bell.mp3");

        ((EditText) search.findViewById(R.id.search_text)).setText("");
        assertEquals(3, titles(list).size());
    }
}
