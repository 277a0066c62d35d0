package vn.quaratra.baucua;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

import vn.quaratra.services.SoundManager;
import vn.lanbevan.iwin.GameController;

/**
 * Gesture listener for one animal symbol, identified by index. A tap toggles that symbol's
 * selection through the shared selectedIndex on the screen, where -1 means none, so at most one
 * button wobbles at a time. Touch down dims the button to 0.7 alpha and touch up restores it.
 */
final class SymbolTapListener extends ActorGestureListener {
    final BauCuaTable screen;
    final int index;

    SymbolTapListener(BauCuaTable screen, int i) {
        this.screen = screen;
        this.index = i;
    }

    @Override
    public void tap(InputEvent event, float x, float y, int count, int button) {
        super.tap(event, x, y, count, button);
        GameController.playSound(SoundManager.SoundType.CLICK);
        if (screen.selectedIndex != this.index) {
            // The check skips the -1 case, which would be an invalid array index.
            if (screen.selectedIndex >= 0) {
                screen.animalButtons[this.screen.selectedIndex].clearActions();
                // clearActions stops the wobble at whatever angle it had reached, so the rotation
                // is reset to upright.
                screen.animalButtons[this.screen.selectedIndex].setRotation(0);
            }
            screen.selectedIndex = this.index;
            // Swings to 20 degrees and then to -20 degrees, 0.2 seconds each, repeating until
            // cleared.
            screen.animalButtons[this.screen.selectedIndex].addAction(Actions.forever(Actions.sequence(
                    Actions.rotateTo(20f, 0.2f),
                    Actions.rotateTo(-20f, 0.2f)
            )));
        } else {
            // Tapping the symbol that is already selected deselects it.
            screen.animalButtons[this.screen.selectedIndex].clearActions();
            screen.animalButtons[this.screen.selectedIndex].setRotation(0);
            screen.selectedIndex = -1;
        }
    }

    @Override
    public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
        super.touchDown(event, x, y, pointer, button);
        screen.animalButtons[this.index].getColor().a = 0.7f;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        super.touchUp(event, x, y, pointer, button);
        screen.animalButtons[this.index].getColor().a = 1f;
    }
}
