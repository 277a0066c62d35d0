/*
 * Runs when the result display finishes. It drops the table's move suggestions and marks results
 * from the stop message's player list. It then replays the effects queued under every key, not
 * just one seat's, each once with zero delta.
 */
package vn.quaratra.domino.table;

import iwin.vn.json.message.domino.StopObject;

import vn.me.util.date.GdxLog;
import vn.me.ui.widget.ActionCallback;

final class ResultShowCallback implements ActionCallback {
	final DominoTable owner;
	final StopObject stopObject;
    ResultShowCallback(DominoTable owner, StopObject stopObject) {
    	this.owner = owner;
        this.stopObject = stopObject;
    }

	@Override
	public final void actionPerformed(Object obj) {
		// Hands the result to the table, then flushes every queued effect.
        GdxLog.logError("DominoScreen", "show k\u1ebft qu\u1ea3 xong!");
        owner.table.clearSuggestions();
        owner.showResultMarks(stopObject.dominoPlayers);

        for (int i = 0; i < owner.queuedEffects.size; i++) {
            for (int j = 0; j < owner.queuedEffects.getValueAt(i).size; j++) {
            	owner.queuedEffects.getValueAt(i).get(j).act(0);
            }
        }
        // The map is emptied only after the loops, so their index-based walk over queuedEffects is
        // not disturbed while it runs.
        owner.queuedEffects.clear();
	}
}
