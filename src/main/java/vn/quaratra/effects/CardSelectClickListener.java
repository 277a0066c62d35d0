/*
 * Handles clicks on the invite layer's select-all checkbox. After the normal click handling it
 * passes the box's checked state to the adapter, which selects or clears every user at once.
 */
package vn.quaratra.effects;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class CardSelectClickListener extends ClickListener {
    final InviteLayer owner;

    CardSelectClickListener(InviteLayer layer) {
        super();
        this.owner = layer;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
        this.owner.adapter.selectAll(this.owner.selectAllBox.isChecked());
    }
}
