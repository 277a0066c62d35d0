/*
 * A timed scene2d action that copies a given image's drawable onto a seat's gift image and sizes
 * that gift image. On viewports under 480 high it uses half the gift drawable's minimum size,
 * otherwise the given image's size. It then removes the given image and makes the board screen
 * track the gift image in its place.
 */
package vn.quaratra.effects;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import vn.quaratra.screens.ScreenAssets;
import vn.me.ui.widget.AbstractScreen;

final class AnimateAvatarAction extends TemporalAction {

    final BoardScreen gameScreen;
    final PlayerGroup seat;
    final Image image;

    AnimateAvatarAction(BoardScreen bs, PlayerGroup s, Image image) {
        gameScreen = bs;
        this.seat = s;
        this.image = image;
    }

    @Override
    protected void update(float percent) {
        // Only a seat whose player has a table id other than -1 gets the drawable and is shown;
        // the sizing and tracking steps below run either way.
        if (seat.getPlayer() != null && seat.getPlayer().tableId != -1) {
            seat.getGiftImage().setDrawable(image.getDrawable());
            seat.getGiftImage().setVisible(true);
        }
        if (AbstractScreen.VIEWPORT_HEIGHT < 480) {
            seat.getGiftImage().setSize(ScreenAssets.giftDrawable.getMinWidth() * 0.5F,
                    ScreenAssets.giftDrawable.getMinHeight() * 0.5F);
        } else {
            seat.getGiftImage().setSize(image.getWidth(), image.getHeight());
        }

        image.remove();
        gameScreen.removeTrackedActor(image);
        BoardScreen.TrackedActor trackedActor = new BoardScreen.TrackedActor();
        trackedActor.actor = seat.getGiftImage();
        gameScreen.addTrackedActor(trackedActor);
    }
}
