/*
 * Tap handler for PlayerInfoDialog's info tab that switches the scroll pane back to the info
 * table.
 */
package vn.quaratra.screens.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

final class InfoTabListener extends ActorGestureListener {
    final PlayerInfoDialog currentObject;

    InfoTabListener(final PlayerInfoDialog playerInfoDialog) {
        currentObject = playerInfoDialog;
    }

    public final void tap(final InputEvent event, final float x,
            final float y, final int pointer, final int button) {

        // Taps are ignored before a player is shown or while the info tab is already disabled,
        // which marks it as the selected tab.
        if (currentObject.player == null || currentObject.infoTab.isDisabled())
            return;

        // The two tabs swap disabled states so only one reads as selected, and both font colours
        // are reset to white.
        currentObject.infoTab.setDisabled(true);
        currentObject.infoTab.getStyle().fontColor = Color.WHITE;
        currentObject.listTab.setDisabled(false);
        currentObject.listTab.getStyle().fontColor = Color.WHITE;

        currentObject.currentView = currentObject.infoTable;
        currentObject.scrollPane.setWidget(currentObject.currentView);
    }
}
