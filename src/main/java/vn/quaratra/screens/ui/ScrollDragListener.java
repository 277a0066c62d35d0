/*
 * Drives the pull-to-refresh state of a PullRefreshScrollPane while it is dragged: each drag
 * clears loaded and touchReleased, calls onDrag and marks the drag active, then, unless flinging,
 * sets armed and a status text from how far the content is pulled past either end.
 */
package vn.quaratra.screens.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;

import vn.quaratra.screens.Strings;

final class ScrollDragListener extends DragListener {
    final PullRefreshScrollPane owner;

    ScrollDragListener(PullRefreshScrollPane pullRefreshScrollPane) {
        owner = pullRefreshScrollPane;
    }

    @Override
    public final void drag(InputEvent event, float x, float y, int pointer) {
        owner.loaded = false;
        owner.touchReleased = false;
        owner.onDrag();
        owner.dragActive = true;
        if (!owner.isFlinging()) {
            // pulled past twice the pull height arms the refresh at either end
            if (owner.getScrollY() < 0.0f) {
                // E.g. with pullHeight 50, scrollY -100 arms and -60 does not.
                if (owner.getScrollY() <= -owner.pullHeight * 2) {
                    owner.armed = true;
                    owner.setStatusText(Strings.get(675));
                } else {
                    owner.armed = false;
                    owner.setStatusText(Strings.get(920));
                }
            } else if (owner.getScrollY() > 0.0f) {
                // At the bottom the threshold is measured from maxY: with pullHeight 50 and maxY
                // 300, scrollY 400 arms and 350 does not.
                if (owner.getScrollY() >= owner.pullHeight * 2 + owner.getMaxY()) {
                    owner.armed = true;
                    owner.setStatusText(Strings.get(930));
                } else {
                    owner.armed = false;
                    owner.setStatusText(Strings.get(921));
                }
            }
            // A refresh already running overrides whichever text was set above; at scrollY exactly
            // 0 neither branch runs and armed keeps its previous value.
            if (owner.refreshing) owner.setStatusText(Strings.get(701));
        }
    }
}
