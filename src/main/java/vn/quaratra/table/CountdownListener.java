/*
 * Callback that steps the skip button through a two-press confirmation held in table.phase. From 0
 * it arms the button, sends an EffectBanner round its edge, starts a CountdownRing and schedules a
 * CountdownTask every second. From 1 it sends message 108 with operation 5, disables the action
 * buttons and removes the countdown visuals. CountdownTask shares the phase, countdownTimer,
 * timerPanel and timerWidget fields and puts phase back to 0 when its count runs out, so the
 * second press must come before that. phase is 2 only while the message is being sent, and any
 * other value makes a press do nothing.
 */
package vn.quaratra.table;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

import java.util.Timer;

import vn.quaratra.effects.CountdownRing;
import vn.quaratra.effects.EffectBanner;
import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.Strings;
import vn.me.ui.widget.ActionCallback;
import vn.me.net.client.Message;
import vn.lanbevan.iwin.GameController;

final class CountdownListener implements ActionCallback {

    final TienLenScreen table;

    CountdownListener(TienLenScreen tableArg) {
        table = tableArg;
    }

    @Override
    public final void actionPerformed(Object arg0) {
        // First press: phase 0 becomes 1 and the countdown visuals are built.
        if (table.phase == 0) {
            table.phase = 1;
            table.enableSkipButton();

            TienLenScreen tableClosure = table;
            NinePatchDrawable fillPatch = ScreenAssets.ninePatch;
            float w = table.skipButton.getX() - ScreenLayout.padding * 3 / 4;
            float h = table.skipButton.getY() - ScreenLayout.padding * 3 / 4;
            float frameW = table.skipButton.getWidth() + ScreenLayout.padding * 1.5f;
            float frameH = table.skipButton.getHeight() + ScreenLayout.padding * 1.5f;
            new Rectangle(w, h, frameW, frameH);

            // A new banner replaces whatever timerPanel held before, and it starts at the top
            // middle of the skip button.
            tableClosure.timerPanel = new EffectBanner();

            table.timerPanel.setPosition(table.skipButton.getX() + table.skipButton.getWidth() / 2.0f,
                    table.skipButton.getY() + table.skipButton.getHeight());
            table.timerPanel.clearActions();
            // The banner goes to the top-right corner, down the right side, along the bottom to
            // the middle and on to the left corner, up the left side and back to the top middle,
            // with rotateBy steps at the corners; that is about 4.8 seconds in all, after which
            // removeActor takes it off its parent.
            table.timerPanel.addAction(
                    Actions.sequence(
                            Actions.sequence(
                                    Actions.rotateBy(90.0f),
                                    Actions.moveTo(table.skipButton.getX() + table.skipButton.getWidth(),
                                            table.skipButton.getY() + table.skipButton.getHeight(), 1.0f)
                            ),
                            Actions.sequence(
                                    Actions.rotateBy(-90.0f),
                                    Actions.moveTo(table.skipButton.getX() + table.skipButton.getWidth(),
                                            table.skipButton.getY() + 3.0f, 0.5f)
                            ),
                            Actions.sequence(
                                    Actions.rotateBy(-90.0f),
                                    Actions.moveTo(table.skipButton.getX() + table.skipButton.getWidth() / 2.0f,
                                            table.skipButton.getY() + 3.0f, 0.95f)
                            ),
                            Actions.sequence(
                                    Actions.moveTo(table.skipButton.getX(),
                                            table.skipButton.getY() + 3.0f, 0.95f)
                            ),
                            Actions.sequence(
                                    Actions.rotateBy(-90.0f),
                                    Actions.moveTo(table.skipButton.getX(),
                                            table.skipButton.getY() + table.skipButton.getHeight(), 0.5f)
                            ),
                            Actions.sequence(
                                    Actions.rotateBy(-90.0f),
                                    Actions.moveTo(table.skipButton.getX() + table.skipButton.getWidth() / 2.0f,
                                            table.skipButton.getY() + table.skipButton.getHeight(), 0.88f)
                            ),
                            Actions.removeActor()
                    )
            );

            // The ring inset is 2 on screens at most 480 units tall and 4 otherwise; the ring is
            // wider than the button by twice the inset and taller by one inset.
            int inset;
            if (GameController.serviceHub.getCurrentScreen().getHeight() <= 480.0f) {
                inset = 2;
            } else {
                inset = 4;
            }

            TienLenScreen tableRef = table;
            // Example: a 100 by 40 button on a taller screen gives inset 4 and a ring of 108 by
            // 44, placed 4 units left of the button so it overhangs both sides by the same amount.
            int ringW = MathUtils.roundPositive(table.skipButton.getWidth() + inset * 2);
            int ringH = MathUtils.roundPositive(table.skipButton.getHeight() + inset);
            tableRef.timerWidget = new CountdownRing(inset, ringW, ringH);
            table.timerWidget.setPosition(table.skipButton.getX() - inset, table.skipButton.getY());
            // The ring takes no touches, so taps pass through it to the actors under it.
            table.timerWidget.setTouchable(Touchable.disabled);
            table.timerWidget.start();
            // The ring is added before the banner, so the banner draws on top of it.
            table.rightTable.addActor(table.timerWidget);
            table.rightTable.addActor(table.timerPanel);

            // A question mark is appended to the button text while the second press is awaited.
            table.skipButton.setText(Strings.getString(335) + " ?");
            // A new java.util.Timer runs CountdownTask at once and then every 1000 ms; the task
            // posts each tick to the rendering thread and resets phase about five seconds after
            // this call.
            table.countdownTimer = new Timer();
            table.countdownTimer.schedule(new CountdownTask(this), 0L, 1000L);
        } else if (table.phase == 1) {
            // Second press during the countdown: the timer is cancelled before anything else, so
            // no further ticks are scheduled.
            table.countdownTimer.cancel();
            table.phase = 2;
            // currentPlayerId becomes -1, so TurnTimeoutListener's check against the local seat id
            // fails unless that id is itself -1.
            table.currentPlayerId = -1;

            byte curGameId = table.gameId;
            byte curRoomId = table.roomId;
            // Message 108 carries the game and room ids and then operation byte 5;
            // SkipTurnListener and StandUpListener use the same layout with operation 3 or 4
            // followed by the seat id.
            Message skipMsg = new Message(108);
            skipMsg.writeByte2(curGameId);
            skipMsg.writeByte2(curRoomId);
            skipMsg.writeByte2(5);
            GlobalService.sendMessage(skipMsg);

            table.disableFireButton();
            table.disableAutoButton();
            table.disableSkipButton();

            table.skipButton.clearActions();
            table.skipButton.setText(Strings.getString(335));
            table.remove(table.timerPanel);
            table.remove(table.timerWidget);
            // phase returns to 0 here, so the next press starts a fresh countdown.
            table.phase = 0;

            if (table.turnArrow != null) {
                table.turnArrow.setVisible(false);
            }
        }
    }
}
