/*
 * Drives a PullRefresh panel from scene2d gestures: pans shift and clamp its offsets, fast flings
 * give it a velocity, and a touch-up that leaves offsetY exactly on an overscroll limit fires the
 * start or end action. After the panel is updated, each callback is passed on to the panel's
 * optional gestureListener.
 */
package vn.quaratra.screens.ui.list;

import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

final class PanelGestureListener extends ActorGestureListener {

    private int pointer;
    private int button;
    final PullRefresh panel;

    PanelGestureListener(PullRefresh panel) {
        this.panel = panel;
    }

    @Override
    public final void fling(InputEvent event, float vx, float vy, int button) {
        // Each axis is tested on its own, and an axis below 150 is ignored.
        if (Math.abs(vx) > 150) {
            panel.scrollStart = panel.scrollOrigin;
            panel.velocityX = vx;
            panel.updateView();
        }
        if (Math.abs(vy) > 150) {
            panel.scrollStart = panel.scrollOrigin;
            // Y is negated to match pan, which adds dy to offsetY but subtracts dx from offsetX.
            panel.velocityY = -vy;
            panel.updateView();
        }
        if (panel.gestureListener != null) {
            panel.gestureListener.fling(event, vx, vy, button);
        }
    }

    @Override
    public final boolean handle(Event e) {
        boolean handled = false;
        // The base class rejects non-input events, so the cast only meets InputEvents. The extra
        // listener sees only the events the base class accepted.
        if (super.handle(e)) {
            if (((InputEvent) e).getType() == InputEvent.Type.touchDown) {
                panel.scrollStart = 0;
            }
            if (panel.gestureListener != null) {
                panel.gestureListener.handle(e);
            }
            handled = true;
        }
        return handled;
    }

    @Override
    public final void pan(InputEvent event, float vx, float vy, float dx, float dy) {
        panel.beginPan();
        panel.offsetX -= dx;
        panel.offsetY += dy;
        panel.clampScroll();
        panel.updateView();
        if (panel.gestureListener != null) {
            panel.gestureListener.pan(event, vx, vy, dx, dy);
        }
    }

    @Override
    public final void touchDown(InputEvent e, float vx, float vy, int pointer, int button) {
        this.pointer = pointer;
        this.button = button;
        if (panel.gestureListener != null) {
            panel.gestureListener.touchDown(e, vx, vy, pointer, button);
        }
    }

    @Override
    public final void touchUp(InputEvent e, float vx, float vy, int pointer, int button) {
        if (pointer == this.pointer || button == this.button) {
            // This needs an exact float match with -edgeThreshold or maxOffset + edgeThreshold.
            // Matching either the pointer or the button recorded at touchDown is enough.
            if (panel.offsetY == -panel.edgeThreshold) {
                panel.onReachStart();
            } else if (panel.offsetY == panel.maxOffset + panel.edgeThreshold) {
                panel.onReachEnd();
            }
        }
        if (panel.gestureListener != null) {
            panel.gestureListener.touchUp(e, vx, vy, pointer, button);
        }
    }
}
