/*
 * A timed action that copies a given image's drawable and size onto the board screen's own avatar
 * image and adds that avatar to the board layer. It then removes the given image and moves
 * tracking from that image to the avatar.
 */
package vn.quaratra.effects;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

final class AnimateImageAction extends TemporalAction {

    final BoardScreen gameScreen;
    final Image image;

    AnimateImageAction(BoardScreen bs, Image image) {
        gameScreen = bs;
        this.image = image;
    }

    @Override
    protected void update(float percent) {
        // The percent argument is unused, so every update repeats the same copy.
        gameScreen.myAvatarImage.setDrawable(image.getDrawable());
        gameScreen.myAvatarImage.setVisible(true);
        gameScreen.myAvatarImage.setSize(image.getWidth(), image.getHeight());
        gameScreen.boardLayer.addActor(gameScreen.myAvatarImage);

        image.remove();
        gameScreen.removeTrackedActor(image);
        BoardScreen.TrackedActor trackedActor = new BoardScreen.TrackedActor();
        trackedActor.actor = gameScreen.myAvatarImage;
        gameScreen.addTrackedActor(trackedActor);
    }
}
