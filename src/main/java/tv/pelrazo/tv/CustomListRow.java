/*
 * Leanback ListRow subtype that only forwards its adapter to ListRow's constructor and adds no
 * behaviour of its own.
 */
package tv.pelrazo.tv;

import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;

public class CustomListRow extends ListRow {
    public CustomListRow(ObjectAdapter adapter) {
        super(adapter);
    }
}
