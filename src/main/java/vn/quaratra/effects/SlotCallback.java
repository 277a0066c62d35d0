package vn.quaratra.effects;

import vn.me.ui.widget.ActionCallback;

/**
 * An end-of-animation callback bound to one slot index: when that slot's rank frame animation
 * finishes, it spins in the badge at the same index.
 */
final class SlotCallback implements ActionCallback {
	final ItemSlotsGroup owner;
	final int slotIndex;

	SlotCallback(final ItemSlotsGroup owner, final int slotIndex) {
		this.owner = owner;
		this.slotIndex = slotIndex;
	}

	/*
	 * (non-Javadoc)
	 * @see vn.me.ui.widget.ActionCallback#actionPerformed(java.lang.Object)
	 */
	@Override
	public final void actionPerformed(final Object data) {
		owner.playSpinIn(owner.badges[slotIndex]);
	}
}
