package colection.wallpaper.hd;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import valmeria.com.blogradio.adapter.AdpterAuThirdscreen;
import valmeria.com.blogradio.data.DatabaseHandlerBlogRadio;
import valmeria.com.blogradio.model.ModelAuSecondscreen;

/**
 * Lists the liked ringtones; a tap opens MediaPlayerActivity for one.
 */
public class FavoriteActivity extends AppCompatActivity {

    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_favorite);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle("Liked");

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    // Read again on every return, so a ringtone unliked in the player is gone from the list.
    @Override
    protected void onResume() {
        super.onResume();
        DatabaseHandlerBlogRadio db = new DatabaseHandlerBlogRadio(this);
        recyclerView.setAdapter(new AdpterAuThirdscreen(this, new ArrayList<ModelAuSecondscreen>(db.getAllAudioLiked())));
    }
}
