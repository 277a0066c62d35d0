package vn.quaratra.binh;

import com.badlogic.gdx.scenes.scene2d.Touchable;

import vn.quaratra.effects.Card;

/**
 * Runnable that shows the given card and re-enables touch on the stage root, undoing input that
 * was blocked meanwhile.
 */
final class ShowCardRunnable implements Runnable {
    final MauBinhScreen screen;
    final Card card;

    ShowCardRunnable(MauBinhScreen screen, Card card) {
        this.screen = screen;
        this.card = card;
    }

    @Override
    public void run() {
        card.setVisible(true);
        screen.getRoot().setTouchable(Touchable.enabled);
    }
}
