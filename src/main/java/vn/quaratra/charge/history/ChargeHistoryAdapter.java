/*
 * Holds the charge-history records shown in the list and binds each one into a recycled
 * ChargeHistoryRow. It calls bindPrice when the adapter's mode is 0 and bindVnd otherwise. Records
 * are keyed by id: upsert replaces a record that has a matching id in place, so loading the same
 * page again does not duplicate rows.
 */
package vn.quaratra.charge.history;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

import iwin.vn.json.message.gbdt.ChargeHistory;

import vn.quaratra.screens.ui.list.ItemAdapterBase;

public final class ChargeHistoryAdapter
        extends ItemAdapterBase {

    private int width;
    private Array<ChargeHistory> items = new Array<ChargeHistory>();
    private int mode = 0;

    @Override
    public final Actor getView(final int position, final Actor convertView) {
        ChargeHistoryRow row;
        // Width and mode are copied only when a row is first created, and a recycled row keeps the
        // values it was built with, so setWidth and setMode must run before the list asks for its
        // first views.
        if (convertView == null) {
            row = new ChargeHistoryRow();
            row.width = this.width;
            row.mode = this.mode;
        } else
            row = (ChargeHistoryRow) convertView;

        if (this.mode == 0) {
            // The index is one-based, so position 0 shows as row 1.
            row.index = position + 1;
            ChargeHistory item = (ChargeHistory) this.getItem(position);
            row.bindPrice(item);
        } else {
            row.index = position + 1;
            ChargeHistory item = (ChargeHistory) this.getItem(position);
            row.bindVnd(item);
        }

        return row;
    }

    public final void clear() {
        this.items.clear();
    }

    private Object getItem(final int position) {
        return this.items.get(position);
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Scans linearly by id. With stored ids 3 and 7, an incoming id 7 overwrites slot 1, while an
     * incoming id 9 is appended as slot 2.
     */
    public final void upsert(final ChargeHistory item) {
        int matchingIntIndex = -1;
        int type = item.id;
        for (int i = 0; i < this.items.size; i++) {
            if (this.items.get(i).id == type) {
                matchingIntIndex = i;
                break;
            }
        }

        if (matchingIntIndex < 0) {
            this.items.add(item);
        } else {
            this.items.set(matchingIntIndex, item);
        }
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    @Override
    public final int getCount() {
        return this.items.size;
    }

    public final ChargeHistory findById(final int id) {
        for (int i = 0; i < this.items.size; i++)
            if (this.items.get(i).id == id)
                return this.items.get(i);

        return null;
    }
}
