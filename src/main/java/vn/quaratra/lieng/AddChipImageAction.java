/*
 * Attaches a chip image to the owner's chip layer when this scene2d action runs, after handing the
 * BAI_CHIP sound type to GameController.queryCount.
 */
package vn.quaratra.lieng;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import vn.quaratra.services.SoundManager;
import vn.lanbevan.iwin.GameController;

final class AddChipImageAction extends Action {
    final Image image;
    final LiengScreen owner;

    AddChipImageAction(LiengScreen liengScreen, Image image) {
        super();
        this.owner = liengScreen;
        this.image = image;
    }

    @Override
    public final boolean act(float delta) {
        GameController.queryCount(SoundManager.SoundType.BAI_CHIP);
        owner.chipLayer.addActor(image);
        // Returning true ends the action on its first frame, so the image is added exactly once.
        return true;
    }
}
