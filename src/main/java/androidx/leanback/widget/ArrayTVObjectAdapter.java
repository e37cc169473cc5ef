package androidx.leanback.widget;

import java.util.Collection;

/**
 * Rows adapter of the live-channel player. The EPG rows sit at the end of the list, after the
 * fixed rows, and are swapped as a block when another channel or day is shown.
 */
public class ArrayTVObjectAdapter extends ArrayObjectAdapter {

    public ArrayTVObjectAdapter(PresenterSelector presenterSelector) {
        super(presenterSelector);
    }

    /**
     * Replaces every item from fromIndex to the end with the given items.
     */
    public void replace(int fromIndex, Collection<?> items) {
        removeItems(fromIndex, size() - fromIndex);
        addAll(fromIndex, items);
    }
}
