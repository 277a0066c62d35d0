package vn.quaratra.binh;

import com.badlogic.gdx.scenes.scene2d.Action;

import vn.quaratra.effects.Card;

/** Marks the card this action runs on as active. */
final class ActivateCardAction extends Action {

    ActivateCardAction(MauBinhScreen s) {
        this.screen = s;
    }

    @Override
    public final boolean act(float delta) {
        ((Card) getActor()).setFaceUp(true);
        return true;
    }

    final MauBinhScreen screen;
}
