/*
 * Supplies avatar detail widgets to a recycling list. It reuses a passed view when there is one
 * and binds the avatar at the requested position. Each bind rewrites the avatar's bought flag from
 * one static id, so a purchase shows after the list is refreshed. A single PurchaseHandler is
 * shared by every widget this adapter creates.
 */
package vn.quaratra.screens.avatar;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

import iwin.vn.json.message.avatar.Avatar;

import vn.quaratra.screens.ui.list.ItemAdapterBase;
import vn.me.ui.widget.ActionCallback;

public final class AvatarGridAdapter extends ItemAdapterBase {
    /**
     * This field is static, so every adapter instance shares it. It starts at -1 and is set by
     * AvatarPanel.onAvatarBought after a successful purchase.
     */
    public static int boughtAvatarId = -1;
    private Array<Avatar> avatars;
    private ActionCallback purchaseListener;
    private float viewWidth;
    private float viewHeight;

    public AvatarGridAdapter(float viewWidth, float viewHeight) {
        this.avatars = new Array<>();
        this.purchaseListener = new PurchaseHandler(this);
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }

    private Object getItem(int index) {
        return this.avatars.get(index);
    }

    @Override
    public final Actor getView(int position, Actor convertView) {
        AvatarDetailWidget detailWidget;
        // A null convertView means the list has no widget to recycle. Otherwise the given view is
        // assumed to be one this adapter created earlier.
        if (convertView == null) {
            detailWidget = new AvatarDetailWidget(this.viewWidth, this.viewHeight, this.purchaseListener);
        } else {
            detailWidget = (AvatarDetailWidget) convertView;
        }
        Avatar avatar = (Avatar) this.getItem(position);
        // The flag is overwritten on every bind. Only the avatar whose id equals boughtAvatarId
        // gets 1, and every other avatar gets 0, whatever value it held before.
        avatar.bought = boughtAvatarId == avatar.id.intValue() ? 1 : 0;
        detailWidget.setAvatar((Avatar) this.getItem(position));
        return detailWidget;
    }

    public final void setItems(Array<? extends Object> source) {
        this.avatars.clear();
        // Only the first element's type is checked. A null or empty source leaves the list empty,
        // because it was cleared just above.
        if (source != null && source.size > 0 && source.first() instanceof Avatar) {
            this.avatars.addAll((Array<? extends Avatar>) source);
        }
    }

    @Override
    public final int getCount() {
        return this.avatars.size;
    }
}
