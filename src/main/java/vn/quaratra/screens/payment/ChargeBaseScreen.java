/*
 * Base for framed payment screens. Subclasses react to a chosen charge type, and a static helper
 * counts promoted options in a payment tree.
 */
package vn.quaratra.screens.payment;

import iwin.vn.json.message.payment.ChargeType;
import iwin.vn.json.message.payment.Payment;
import iwin.vn.json.message.payment.Type;

import vn.quaratra.screens.BaseFramedScreen;
import vn.me.util.date.StringUtils;
import vn.lanbevan.iwin.IWinGame;

public abstract class ChargeBaseScreen extends BaseFramedScreen {

    public ChargeBaseScreen(final IWinGame root, String title) {
        super(root, title);
    }

    // Counts action entries carrying a win promotion, descending into nested lists.
    public static int countWinPromotions(Payment payment) {
        int promotionCount = 0;
        int nestedCount = 0;
        // Null input, a top-level type other than list, or an empty list gives 0.
        if (payment != null && Type.fromValue(payment.type) == Type.list && !StringUtils.isEmpty(payment.list)) {
            for (int size = payment.list.size(), i = 0; i < size; ++i) {
                Payment child = payment.list.get(i);
                if (child != null) {
                    // A list child with entries recurses. A list child without entries falls to
                    // the next test and, not being an action, is not counted.
                    if (Type.fromValue(child.type) == Type.list && !StringUtils.isEmpty(child.list)) {
                        nestedCount += countWinPromotions(child);
                    } else if (Type.fromValue(child.type) == Type.action && child.data != null && child.data.win_promotion != null && child.data.win_promotion.intValue() > 0) {
                        ++promotionCount;
                    }
                }
            }
        }

        // For example, a list holding actions with win_promotion 5 and 0 and a nested list with
        // one action at 1 returns 1 + 1 = 2.
        return promotionCount + nestedCount;
    }

    public abstract void onChargeSelected(ChargeType ct);
}
