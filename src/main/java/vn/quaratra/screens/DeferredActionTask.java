/*
 * Posted by its owner; when run, it calls the owner's callback with the owner's field, not the
 * original actor.
 */
package vn.quaratra.screens;

final class DeferredActionTask implements Runnable {
    private final DeferredActionListener owner;

    DeferredActionTask(DeferredActionListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.listener.actionPerformed(owner.target);
    }
}
