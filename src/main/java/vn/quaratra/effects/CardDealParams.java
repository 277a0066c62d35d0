/*
 * Holds the settings for one card-deal effect as public mutable fields that callers fill in before
 * passing the object on. The fields cover which cards and how many, whether dealt cards stay shown
 * or are removed, the tray and target positions, the layout direction and size, the card
 * dimensions and a completion callback. toString formats them for debug logs.
 */
package vn.quaratra.effects;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import vn.quaratra.screens.UiUtils;
import vn.me.ui.widget.ActionCallback;

public final class CardDealParams {
    public String label;
    public int id;
    public Array<Card> cardIds = new Array<>();
    public int numCards;
    public boolean showCardAfterDeal;
    public boolean removeCardAfterDeal;
    /**
     * These vectors are final, so callers change them with set() rather than by assigning new
     * ones.
     */
    public final Vector2 posCenterOfCardTray = new Vector2();
    public final Vector2 posDealTarget = new Vector2();
    public boolean isLayoutVertical = false;
    public float maxLayoutSize;
    public float cardW;
    public float cardH;
    public ActionCallback onComplete;

    @Override
    public final String toString() {
        // The header joins id and label, for example "7:deal". The ten field names are passed
        // first and their ten values follow in the same order.
        return UiUtils.toDebugString(String.valueOf(this.id) + ":" + this.label, "cardIds", "numCards", "showCardAfterDeal", "removeCardAfterDeal", "posCenterOfCardTray", "isLayoutVertical", "maxLayoutSize", "cardW", "cardH", "onComplete", this.cardIds, Integer.valueOf(this.numCards), Boolean.valueOf(this.showCardAfterDeal), Boolean.valueOf(this.removeCardAfterDeal), this.posCenterOfCardTray, Boolean.valueOf(this.isLayoutVertical), Float.valueOf(this.maxLayoutSize), Float.valueOf(this.cardW), Float.valueOf(this.cardH), this.onComplete);
    }

}
