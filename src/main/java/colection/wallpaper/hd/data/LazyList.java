package colection.wallpaper.hd.data;

import android.database.Cursor;

import java.util.AbstractList;

/**
 * Read-only list over a cursor: each get moves the cursor to that row and asks the factory for the
 * item, so rows are only read when asked for.
 */
public class LazyList<T> extends AbstractList<T> {

    private Cursor mCursor;
    private ItemFactory<T> mFactory;

    public LazyList(Cursor cursor, ItemFactory<T> factory) {
        mCursor = cursor;
        mFactory = factory;
    }

    @Override
    public T get(int index) {
        mCursor.moveToPosition(index);
        return mFactory.create(mCursor, index);
    }

    @Override
    public int size() {
        return mCursor.getCount();
    }

    public interface ItemFactory<T> {
        T create(Cursor cursor, int position);
    }
}
