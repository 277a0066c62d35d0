/*
 * Tap handler for PlayerInfoDialog's list tab. It selects the tab, sends command 40 with the
 * player's id and shows the list table.
 */
package vn.quaratra.screens.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

import vn.quaratra.network.GlobalService;

final class ListTabListener extends ActorGestureListener {
    final PlayerInfoDialog currentObject;

    ListTabListener(final PlayerInfoDialog playerInfoDialog) {
        currentObject = playerInfoDialog;
    }

    public final void tap(final InputEvent event, final float x,
            final float y, final int pointer, final int button) {

        // Taps are ignored without a player or when the list tab is already the disabled, selected
        // tab, so each switch sends one request.
        if (currentObject.player == null || currentObject.listTab.isDisabled())
            return;

        currentObject.listTab.setDisabled(true);
        currentObject.listTab.getStyle().fontColor = Color.WHITE;
        currentObject.infoTab.setDisabled(false);
        currentObject.infoTab.getStyle().fontColor = Color.WHITE;
        // showIcon is called before the request; populateList calls hideIcon after it rebuilds the
        // list.
        currentObject.showIcon();
        GlobalService.sendCommand40(currentObject.player.id);
        currentObject.currentView = currentObject.listTable;
        currentObject.scrollPane.setWidget(currentObject.currentView);
    }
}
