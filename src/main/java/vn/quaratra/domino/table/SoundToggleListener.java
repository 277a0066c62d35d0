/*
 * Writes the negation of the checkbox state under "44" and flushes at once so it persists.
 * HelpDialog reads the same key with a default of true and negates it, so the box and the stored
 * value stay opposite.
 */
package vn.quaratra.domino.table;

import vn.quaratra.services.PreferencesManager;
import vn.me.ui.widget.ActionCallback;

/**
 * ActionCallback that stores the inverse of the checkbox state in the
 * preferences.
 */
final class SoundToggleListener implements ActionCallback {
	final HelpDialog owner;

	SoundToggleListener(HelpDialog helpDialog) {
		this.owner = helpDialog;
	}

	@Override
	public final void actionPerformed(Object paramObj) {
		PreferencesManager localPreferencesManager = PreferencesManager
				.getInstance();
		boolean bool = !this.owner.soundCheck.isChecked();
		localPreferencesManager.getPreferences().putBoolean(
				"44", bool);
		localPreferencesManager.getPreferences().flush();
	}
}
