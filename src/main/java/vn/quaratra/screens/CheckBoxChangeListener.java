/*
 * Reacts to a check box change by playing the click sound, then passing the box to the optional
 * callback; with a null callback the sound still plays.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import vn.quaratra.services.SoundManager;
import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

final class CheckBoxChangeListener extends ChangeListener {
    private final ActionCallback listener;
    private final CheckBox box;

    CheckBoxChangeListener(ActionCallback listener, CheckBox box) {
        this.listener = listener;
        this.box = box;
    }

    @Override
    public final void changed(ChangeEvent event, Actor actor) {
        GameController.serviceHub.getCurrentScreen().getScreenName();
        GameController.playSound(SoundManager.SoundType.CLICK);
        // The stored box is passed on, not the actor carried by the event, so the callback always
        // gets this check box.
        if (listener != null) {
            listener.actionPerformed(box);
        }
    }
}
