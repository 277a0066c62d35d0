/*
 * Maps the bet slider's position to an entry of PickRoomScreen.moneyLevels, stores it as the
 * screen's selectedRoom and shows it in the amount field.
 */
package vn.quaratra.screens.inventory;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

final class AmountSliderListener extends ChangeListener {
    final PickRoomScreen screen;

    AmountSliderListener(PickRoomScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void changed(ChangeListener.ChangeEvent changeEvent, Actor actor) {

        try {
            // The slider value is rounded to an index. An index outside moneyLevels throws, the
            // catch below swallows it, and the selection keeps its previous value.
            screen.selectedRoom = PickRoomScreen.moneyLevels[Math.round(screen.betSlider.getValue())];
            screen.amountField.setText("" + screen.selectedRoom);
            // The cursor is put back at 0 so the field shows the start of the number.
            screen.amountField.setCursorPosition(0);
        } catch (Exception e) {
        }

    }
}
