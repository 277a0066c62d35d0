/*
 * Keeps the money text field in step with the slider by writing the moneySteps entry found by
 * using the slider's current value as an index.
 */
package vn.quaratra.effects;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

final class SyncTextListener extends ChangeListener {

    final BoardScreen gameScreen;

    SyncTextListener(BoardScreen bs) {
        gameScreen = bs;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        gameScreen.moneyField.setText("" + gameScreen.moneySteps[(int) gameScreen.moneySlider.getValue()]);
    }
}
