/*
 * Holds process-wide mutable state as public static fields: one XML feed address per ringtone
 * category, plus a few flags and strings. None of the fields are final, so any code can reassign
 * them and every reader sees the change. Values fall back to these initial values whenever the
 * process restarts.
 */
package colection.wallpaper.hd;

public class Global {
    public static boolean isGoingSetting = false;
    /**
     * Each category address has the same shape: the root address, then the category name, then an
     * xml folder, then a file named after the category.
     */
    public static String sound_effects_Xml_Url ="http://ringtones.example/rightone/sound_effects/xml/sound_effects.xml";
    public static String message_tones_Xml_Url ="http://ringtones.example/rightone/message_tones/xml/message_tones.xml";
    public static String devotional_tones_Xml_Url ="http://ringtones.example/rightone/devotional_tones/xml/devotional_tones.xml";
    public static String alarms_Xml_Url ="http://ringtones.example/rightone/alarms/xml/alarms.xml";
    public static String classical_Xml_Url ="http://ringtones.example/rightone/classical/xml/classical.xml";
    public static String world_music_Xml_Url ="http://ringtones.example/rightone/world_music/xml/world_music.xml";
    public static String indian_music_Xml_Url ="http://ringtones.example/rightone/indian_music/xml/indian_music.xml";
    public static String sms_Xml_Url ="http://ringtones.example/rightone/sms/xml/sms.xml";
    public static String tiktok_Xml_Url ="http://ringtones.example/rightone/tiktok/xml/tiktok.xml";
    /**
     * Shared prefix of the category addresses around it, but each address is its own literal, so
     * changing this one does not update them.
     */
    public static String URL_XML_RIGHTONE_ROOT ="http://ringtones.example/rightone/";
    public static String iphone_Xml_Url ="http://ringtones.example/rightone/iphone/xml/iphone.xml";
    public static String samsung_Xml_Url ="http://ringtones.example/rightone/samsung/xml/samsung.xml";
    public static String funny_Xml_Url ="http://ringtones.example/rightone/funny/xml/funny.xml";
    public static String love_Xml_Url ="http://ringtones.example/rightone/love/xml/love.xml";
    public static String bollywood_Xml_Url ="http://ringtones.example/rightone/bollywood/xml/bollywood.xml";
    public static String tamil_Xml_Url ="http://ringtones.example/rightone/tamil/xml/tamil.xml";
    public static String malayalam_Xml_Url ="http://ringtones.example/rightone/malayalam/xml/malayalam.xml";
    public static String children_Xml_Url ="http://ringtones.example/rightone/children/xml/children.xml";
    public static String animal_Xml_Url ="http://ringtones.example/rightone/animal/xml/animal.xml";
    public static String trends_Xml_Url = "http://ringtones.example/rightone/trends/xml/trends.xml";

    /**
     * These start as false or null, so readers must handle null until something assigns a value.
     */
    public static boolean onDestroy = false;
    public static String bgType = null;
    public static boolean isSelectedContact = false;
    public static String shortPath = null;

}
