/*
 * Scene2d action that shows one deferred bonus-money award on the current game screen. It then
 * drops the oldest entry from the handler's delayActions queue, so later awards are timed from
 * what remains.
 */
package vn.quaratra.board;

import com.badlogic.gdx.scenes.scene2d.Action;

import vn.lanbevan.iwin.GameController;

final class BonusMoneyAction extends Action
{
    final GameLogicHandler handler;
    final int userId;
    final int amount;
    final String message;
    
    BonusMoneyAction(final GameLogicHandler handler, final int userId, final int amount, final String message) {
        this.handler = handler;
        this.userId = userId;
        this.amount = amount;
        this.message = message;
    }
    
    @Override
    public final boolean act(final float n) {
        final String progress = "onBonusMoney: c\u00f2n " + (this.handler.delayActions.size - 1) + ".";
        GameController.currentGameScreen.onBonusMoney(this.userId, this.amount, this.message);
        if (this.handler.delayActions.size > 0) {
            this.handler.delayActions.removeIndex(0);
        }
        // Returning true ends the action after this single step.
        return true;
    }
}
