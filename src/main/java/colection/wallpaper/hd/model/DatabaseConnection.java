package colection.wallpaper.hd.model;

/**
 * Keeps the one Database that the DAOs are built on.
 */
public class DatabaseConnection {

    private static Database sInstance;

    public static synchronized void initializeInstance(DatabaseHelper helper) {
        sInstance = new Database(helper);
    }

    public static synchronized Database instance() {
        return sInstance;
    }
}
