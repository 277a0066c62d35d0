/*
 * Pan-fling handler on the friend list. A fling with vertical speed over 500 slides the search bar
 * out above the content and raises the list to the top, one under -500 puts both back through
 * animateListsIn, and slower flings do nothing.
 */
package vn.quaratra.screens;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.touchable;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

final class SwipeNavigationListener extends ActorGestureListener {

    SwipeNavigationListener(NewFriendScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void fling(InputEvent event, float velocityX, float velocityY, int button) {
        if (velocityY > 500.0F) {
            // hide the search bar above the content and let the list take its place
            screen.searchBar.addAction(sequence(touchable(Touchable.disabled),
                    moveTo(0.0F, screen.contentGroup2.getHeight(), 0.2F), touchable(Touchable.enabled)));
            // Example: with content and list both 1000 high, the list ends at y 0 and the bar at y
            // 1000; touches stay off during the 0.2 second move.
            screen.friendList.addAction(
                    sequence(touchable(Touchable.disabled),
                            moveTo(0.0F, screen.contentGroup2.getHeight() - screen.friendList.getHeight(), 0.2F),
                            touchable(Touchable.enabled)));
        } else if (velocityY < -500.0F) {
            screen.animateListsIn();
        }
    }

    final NewFriendScreen screen;
}
