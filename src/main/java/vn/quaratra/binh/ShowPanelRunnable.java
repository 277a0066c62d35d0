package vn.quaratra.binh;

import com.badlogic.gdx.scenes.scene2d.Touchable;

/**
 * Runnable that shows the screen's panel and re-enables touch on the stage root.
 */
final class ShowPanelRunnable implements Runnable {
    final MauBinhScreen screen;

    ShowPanelRunnable(MauBinhScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.panel.setVisible(true);
        screen.getRoot().setTouchable(Touchable.enabled);
    }
}
