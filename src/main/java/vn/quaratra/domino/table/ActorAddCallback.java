/*
 * Places the owner's seat actor for index onto the board layer and then releases the effects held
 * back under key. Each queued effect runs once with zero delta before the entry is dropped.
 */
package vn.quaratra.domino.table;

import vn.me.ui.widget.ActionCallback;

// Adds a seat actor to the board layer and flushes any queued animations.
final class ActorAddCallback implements ActionCallback {
	final DominoTable owner;
    final int index, key;
    ActorAddCallback(DominoTable owner, int index, int key) {
    	this.owner = owner;
        this.index = index;
        this.key = key;
    }

	@Override
    public final void actionPerformed(Object obj) {
    	owner.boardLayer.addActor(owner.seats[index]);
        if (owner.queuedEffects.containsKey(key)) {
            for (int i = 0; i < owner.queuedEffects.get(key).size; i++) {
            	owner.queuedEffects.get(key).get(i).act(0);
            }
            // The entry is removed only after every effect has run, so a later callback with the
            // same key finds nothing left to replay.
            owner.queuedEffects.removeKey(key);
        }
    }
}
