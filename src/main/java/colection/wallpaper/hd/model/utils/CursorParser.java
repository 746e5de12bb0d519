/*
 * Reads one cursor row column by column. mIndex starts at -1 and each read pre-increments it, so
 * the first call reads column 0, the second reads column 1, and so on.
 */
package colection.wallpaper.hd.model.utils;

import android.database.Cursor;

public class CursorParser {

    private Cursor mCursor;
    private int mIndex;

    public CursorParser(Cursor cursor) {
        mCursor = cursor;
        mIndex = -1;
    }

    public long readLong() {
        return mCursor.getLong(++mIndex);
    }

    public int readInt() {
        return mCursor.getInt(++mIndex);
    }

    public double readDouble() {
        return mCursor.getDouble(++mIndex);
    }

    public float readFloat() {
        return mCursor.getFloat(++mIndex);
    }

    public String readString() {
        return mCursor.getString(++mIndex);
    }

    /**
     * Any non-zero integer reads as true.
     */
    public boolean readBoolean() {
        return mCursor.getInt(++mIndex) != 0;
    }
}
