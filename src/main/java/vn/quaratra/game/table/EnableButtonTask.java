/*
 * Timer task that re-enables the table's sort button each time it runs.
 */
package vn.quaratra.game.table;

import java.util.TimerTask;

final class EnableButtonTask extends TimerTask {
	final TienLenScreen table;

	EnableButtonTask(TienLenScreen table) {
		this.table = table;
	}

	@Override
	public final void run() {
		table.sortButton.setDisabled(false);
	}
}
