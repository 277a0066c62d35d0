package vn.quaratra.screens.ui.list;

/**
 * A list that shows the rows of an ItemAdapterBase; the adapter calls onDataChanged on each of its
 * hosts when its data changes.
 */
public interface ItemListHost {
    /** Rebinds the shown rows to the adapter's current data. */
    void onDataChanged();

    /** Rebuilds the rows from the end of the list. */
    void refresh();
}
