/*
 * Gives a MyMatchCard press feedback through its alpha alone. Touching down dims it to half, and
 * touch up or a pan restores it, so dragging across cards leaves none dimmed.
 */
package vn.quaratra.cuocchaua.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

final class MyMatchCardGesture extends ActorGestureListener {
final MyMatchCard card;

MyMatchCardGesture(final MyMatchCard card) {
	this.card = card;
}

@Override
public final void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
	card.getColor().a = 1f;
}

@Override
public final void touchDown(InputEvent event, float x, float y, int pointer, int button) {
	card.getColor().a = 0.5f;
}

@Override
public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
	card.getColor().a = 1f;
}

}
