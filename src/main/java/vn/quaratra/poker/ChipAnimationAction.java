/*
 * One-shot scene2d action. On its first act it calls GameController.queryCount with the chip sound
 * type and adds the image to the screen's chip group. It then returns true, so the action finishes
 * after that single step.
 */
package vn.quaratra.poker;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import vn.lanbevan.iwin.GameController;
import vn.quaratra.services.SoundManager;

final class ChipAnimationAction extends Action {
    final PokerHkScreen screen;
    final Image image;

    ChipAnimationAction(PokerHkScreen screen, Image image) {
        this.screen = screen;
        this.image = image;
    }

    @Override
    public final boolean act(float delta) {
        GameController.queryCount(SoundManager.SoundType.BAI_CHIP);
        screen.chipGroup.addActor(image);
        return true;
    }
}
