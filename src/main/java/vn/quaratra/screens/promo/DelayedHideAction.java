/*
 * Runs once: removes the panel's item from the adapter, notifies its observers and hides the
 * countdown. Returning true ends the action, and setAdapter must have been called.
 */
package vn.quaratra.screens.promo;

import com.badlogic.gdx.scenes.scene2d.Action;

final class DelayedHideAction extends Action {

    final CountdownFinishedCallback owner;

    DelayedHideAction(CountdownFinishedCallback callback) {
        this.owner = callback;
    }
    
    @Override
    public final boolean act(float delta) {
        owner.owner.adapter.removeItem(owner.owner.item);
        owner.owner.adapter.notifyObservers();

        owner.owner.countdown.setVisible(false);
        return true;
    }

}
