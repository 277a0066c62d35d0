/*
 * Turns a rack card's gesture callbacks into selection, play and reordering. gestureState records
 * what the current touch became: 0 after touch-down, 1 once it moves, 2 after a fling whose
 * vertical velocity exceeds DominoRack.maxWidth, and 3 after a tap. A long press sets the rack's
 * bordered flag, which stops PanDragListener from scrolling. onHover then stores the card's index
 * in rightLimit and its target in leftLimit, and onDrop either hands the card to dropHandler or
 * moves it between those indices.
 */
package vn.quaratra.domino.table;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

import vn.quaratra.screens.UiUtils;

/**
 * Handles drag-and-drop reordering of dominoes in the rack.
 */
final class ReorderTouchHandler extends Domino.DominoListener {
	final DominoRack owner;
	private int gestureState;
	private boolean dragStarted;

	ReorderTouchHandler(DominoRack dominoRack) {
		super();
		this.owner = dominoRack;
	}

	/**
	 * Enables reorder mode on long press.
	 */
	@Override
	public final void onStart() {
		owner.bordered = true;
	}

	/**
	 * Resets the gesture state when a domino is touched in the rack.
	 */
	@Override
	public final void onSelect(Domino d) {
		UiUtils.toDebugString("touchDown", "d", d);
		dragStarted = false;
		gestureState = 0;
	}

	/**
	 * Marks a fling gesture and highlights the domino's values when the
	 * vertical velocity is high enough.
	 */
	@Override
	public final void onDrag(Domino d, float dx, float dy) {
		if (!owner.locked) {
			UiUtils.toDebugString("fling", "d", "velocityX", "velocityY", d,
					Float.valueOf(dx), Float.valueOf(dy));
			if (dy > DominoRack.maxWidth) {
				gestureState = 2;
				owner.callback.showSuggestions(d.getTopValue(), d.getBottomValue());
			}
		}
	}

	/**
	 * Finishes a gesture: plays the domino through the callback or moves it
	 * to its new place in the rack, then clears the reorder state.
	 */
	@Override
	public final void onDrop(Domino d) {
		int receiveIdx = -1;
		if (!owner.locked) {
			UiUtils.toDebugString("touchUp", "d", d);
			if (owner.callback.hasSuggestions()) {
				// In reorder mode, a drag counts as a play only when the card rose more than its
				// own height above its start, and that also ends reorder mode.
				if (gestureState == 1) {
					if (owner.bordered
							&& d.getPosition().y - d.getY() > d.getHeight()) {
						receiveIdx = owner.callback.findNearestSlot(d);
						owner.row.layout();
						if (owner.selected != null) {
							owner.selected
									.setY(DominoRack.stepHeight);
						}
						owner.leftLimit = -1;
						owner.bordered = false;
					} else if (!owner.bordered) {
						receiveIdx = owner.callback.findNearestSlot(d);
					}
				} else if (gestureState == 2) {
					receiveIdx = owner.callback.findNearestSlotAny(d);
				}
				// A found slot hands the card to dropHandler and returns early, which skips
				// clearing the suggestions and the reorder below.
				if (owner.dropHandler != null && receiveIdx >= 0) {
					Domino target = owner.callback.getEndTile(receiveIdx);
					owner.dropHandler.onCardMove(d, target, receiveIdx);
					return;
				}
			}
		}
		// After a tap, the suggestions stay for the selected card.
		if (gestureState != 3) {
			owner.callback.clearSuggestions();
		}
		// The card leaves its old index in both the row children and the dominoes array and is
		// inserted at the target in each.
		if (owner.bordered && owner.leftLimit >= 0
				&& owner.leftLimit < owner.dominoes.size
				&& owner.leftLimit != owner.rightLimit
				&& owner.rightLimit >= 0
				&& owner.rightLimit < owner.dominoes.size) {
			owner.row.getChildren().removeIndex(owner.rightLimit);
			owner.row.addActorAt(owner.leftLimit, d);
			owner.dominoes.removeIndex(owner.rightLimit);
			owner.dominoes.insert(owner.leftLimit, d);
		}
		owner.row.layout();
		owner.leftLimit = -1;
		owner.bordered = false;
		if (owner.selected != null) {
			owner.selected.setY(DominoRack.stepHeight);
		}
	}

	/**
	 * Updates drop indicators during drag: calculates the target insertion
	 * index and expands gaps.
	 */
	@Override
	public final void onHover(Domino d) {
		if (!owner.locked && !dragStarted) {
			gestureState = 1;
			owner.callback.showSuggestions(d.getTopValue(), d.getBottomValue());
			dragStarted = true;
		}
		if (owner.bordered) {
			// Example, with handWidth 40 and current index 3 of 5: a move of +90 rounds to 2,
			// giving target min(4, 5) = 4. A move of -50 rounds to -1, is bumped to 0 for a
			// leftward move, and gives target 3.
			int dIdx = Math.round((d.getPosition().x - d.getX()) / owner.handWidth);
			if (d.getPosition().x - d.getX() < 0.0f) {
				dIdx++;
			}
			owner.rightLimit = owner.dominoes.indexOf(d, true);
			owner.leftLimit = Math.max(0, Math.min(owner.dominoes.size - 1,
					dIdx + owner.rightLimit));
			String order;
			order = "sortIndex=" + owner.leftLimit;
			// Layout resets the positions, so the half-width shifts below do not accumulate across
			// hover events.
			owner.row.layout();
			if (owner.selected != null) {
				owner.selected.setY(DominoRack.stepHeight);
			}
			Array<Actor> actors = owner.row.getChildren();
			int index = 0;
			Actor actor;
			// Cards before the target shift half a card left and the rest shift right, which opens
			// a gap. When the target is the last index, only the last card shifts left.
			while(index < owner.leftLimit)
			{
				actor = (Actor) actors.get(index);
				actor.moveBy(-owner.handWidth / 2.0f, 0.0f);
				index++;
			}
			if (owner.leftLimit < actors.size - 1) {
				index = owner.leftLimit;
				while(index < actors.size)
				{
					actor = (Actor) actors.get(index);
					actor.moveBy(owner.handWidth / 2.0f,0.0f);
					index++;
				}
			} else {
				actor = (Actor) actors.peek();
				actor.moveBy(-owner.handWidth / 2.0f, 0.0f);
			}
		}
	}

	/**
	 * Selects or deselects the domino on tap.
	 */
	@Override
	public final void onLeave(Domino d) {
		if (!owner.locked) {
			UiUtils.toDebugString("tap", "d", d);
			// Tapping a new card lowers the old selection and raises the new one. Tapping the
			// selected card again lowers it and clears the suggestions.
			if (owner.selected != null) {
				owner.selected.setY(0.0f);
			}
			if (owner.selected != d) {
				owner.selected = d;
				d.setY(DominoRack.stepHeight);
				owner.callback.showSuggestions(d.getTopValue(),
						d.getBottomValue());
			} else {
				owner.selected.setY(0.0f);
				owner.callback.clearSuggestions();
				owner.selected = null;
			}
			gestureState = 3;
		}
	}
}
