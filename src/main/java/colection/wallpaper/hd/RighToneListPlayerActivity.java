/*
 * Sets up a category screen before the inherited loading runs. The "brand" extra becomes a
 * lowercase key with spaces turned to underscores. That key picks a "<key>_Xml_Url" field on
 * Global by reflection, and also sets Global.bgType, the "<key>/audio/" path and the title. Rows
 * are drawn with AdpterListView.
 */
package colection.wallpaper.hd;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Locale;

import valmeria.com.blogradio.adapter.AdpterListView;
import valmeria.com.blogradio.model.ModelAuSecondscreen;

/**
 * The home screen for the category named by the extra "brand", the drawer item's title: "Sound
 * effects" loads Global.sound_effects_Xml_Url.
 */
public class RighToneListPlayerActivity extends RighToneListMainPlayerActivity {

    @Override
    protected void bindGridview() {
        catTitle = getIntent().getStringExtra("brand");
        // "Sound effects" gives "sound_effects", so URL comes from Global.sound_effects_Xml_Url.
        brand = catTitle.toLowerCase(Locale.ROOT).replace(' ', '_');
        try {
            URL = (String) Global.class.getField(brand + "_Xml_Url").get(null);
        } catch (Exception e) {
            // A missing or unreadable field leaves URL empty instead of throwing.
            URL = "";
        }
        Global.bgType = brand;
        getSupportActionBar().setTitle(catTitle);
        shortPath = brand + "/audio/";
        Global.shortPath = shortPath;
        super.bindGridview();
    }

    @Override
    protected BaseAdapter createAdapter(ArrayList<ModelAuSecondscreen> list) {
        return new AdpterListView(this, list);
    }
}
