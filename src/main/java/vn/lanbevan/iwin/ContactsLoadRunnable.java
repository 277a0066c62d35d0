/*
 * Background task queued by ContactsReader.loadContacts. It fills the reader's contact lists and
 * then, when a callback was given, posts ActionDispatchTask so the callback runs on the game
 * thread.
 */
package vn.lanbevan.iwin;

import com.badlogic.gdx.Gdx;

import vn.me.ui.widget.ActionCallback;

final class ContactsLoadRunnable implements Runnable {
    final ContactsReader owner;
    final ActionCallback callback;

    ContactsLoadRunnable(ContactsReader contactsReader, ActionCallback actionCallback) {
        super();
        owner = contactsReader;
        callback = actionCallback;
    }

    public final void run() {
        ContactsReader.readContacts(owner);

        if (callback != null) {
            Gdx.app.postRunnable(new ActionDispatchTask(this));
        }

    }
}
