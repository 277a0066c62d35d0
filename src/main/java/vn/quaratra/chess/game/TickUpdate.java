package vn.quaratra.chess.game;

/**
 * Carries one tick of CountdownTask from the timer's thread to the render thread.
 */
final class TickUpdate implements Runnable {
	final ChessScreen owner;
	final int slot;
	final int value;

	TickUpdate(ChessScreen screen, int slot, int value) {
		this.owner = screen;
		this.slot = slot;
		this.value = value;
	}

	public final void run() {
		this.owner.showTick(this.slot, this.value);
	}
}
