/*
 * Change listener for the invite dialog's checkbox. It copies the box's checked state into the
 * game services prompt setting, which showInviteDialog checks before showing any invite.
 */
package vn.quaratra.board;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import vn.lanbevan.iwin.IWinGame;

final class CheckBoxListener extends ChangeListener
{
    CheckBox checkBox;
    final GameLogicHandler handler;
    
    CheckBoxListener(final GameLogicHandler handler) {
        this.handler = handler;
    }
    
    @Override
    public final void changed(final ChangeEvent changeEvent, final Actor actor) {
        // Throws ClassCastException if attached to anything but a CheckBox.
        this.checkBox = (CheckBox)actor;
        IWinGame.gameServices.setPromptEnabled(this.checkBox.isChecked());
    }
}
