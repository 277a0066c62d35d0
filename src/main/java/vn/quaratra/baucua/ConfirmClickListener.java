package vn.quaratra.baucua;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import vn.quaratra.board.BoardRequests;

final class ConfirmClickListener extends ClickListener {
    final BauCuaTable screen;
    ConfirmClickListener(BauCuaTable screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // Does nothing unless the local turn player has yet to shake. Otherwise it sends board
        // command 84 with argument 1, hides the timer arrow and countdown, and ends that turn.
        if (screen.localTurnPending) {
            BoardRequests.sendBoardCommand((short) 84,
                    screen.gameId, screen.roomId, 1);
            screen.timerArrow.setVisible(false);
            screen.countdownLabel.setVisible(false);
            BauCuaTable.clearBetting(screen);
        }
    }
}
