/*
 * When invoked, takes the table's blockActor off its parent; the source argument is ignored.
 */
package vn.quaratra.domino.table;

import vn.me.ui.widget.ActionCallback;

final class RemoveTableCallback implements ActionCallback {
	final DominoTable table;
	RemoveTableCallback(DominoTable table){
		this.table = table;
	}
	@Override
	public final void actionPerformed(Object source) {
		table.blockActor.remove();
	}
	
}
