/*
 * Shows the rows that the database handler returns from getAllAudioOffline in a RecyclerView, and
 * narrows them as text is typed. The list is read once in onCreate, so rows saved while the screen
 * is open appear only when it is created again. Each edit hands the adapter's filter the whole
 * current text. FavoriteAndSearchTest shows mixed-case "bEL" keeping only "Morning Bell", and
 * empty text bringing back every row.
 */
package colection.wallpaper.hd;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import valmeria.com.blogradio.adapter.AdpterAuThirdscreen;
import valmeria.com.blogradio.data.DatabaseHandlerBlogRadio;
import valmeria.com.blogradio.model.ModelAuSecondscreen;

/**
 * Lists every ringtone saved as the screens loaded them, narrowed to the titles holding the typed
 * text; a tap opens MediaPlayerActivity for one.
 */
public class SearchActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_search);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle("Search");

        DatabaseHandlerBlogRadio db = new DatabaseHandlerBlogRadio(this);
        final AdpterAuThirdscreen adapter = new AdpterAuThirdscreen(this, new ArrayList<ModelAuSecondscreen>(db.getAllAudioOffline()));
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        EditText searchText = (EditText) findViewById(R.id.search_text);
        // Only afterTextChanged acts; the other two callbacks are required by TextWatcher and are
        // left empty.
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Passes the full text each time, not just the changed part.
                adapter.filter(s.toString());
            }
        });
    }
}
