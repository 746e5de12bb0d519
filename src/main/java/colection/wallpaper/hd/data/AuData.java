package colection.wallpaper.hd.data;

import valmeria.com.blogradio.model.ModelAuSecondscreen;

/**
 * One row of the ausliked or ausloaded table.
 */
public class AuData extends ModelAuSecondscreen {
}
