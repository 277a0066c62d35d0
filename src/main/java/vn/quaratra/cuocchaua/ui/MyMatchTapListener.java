/*
 * Asks the server to pay out winnings when the player taps a team card of one of their own matches
 * that is marked as collectable. The request body is a GetMatchWinMoney carrying the match id. It
 * is wrapped in a JsonMessage with the GET_WIN command and sent as JSON through GlobalService.
 */
package vn.quaratra.cuocchaua.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

import iwin.vn.json.message.IWINCommand;
import iwin.vn.json.message.JsonMessage;
import iwin.vn.json.message.cuocchaua.GetMatchWinMoney;
import iwin.vn.json.message.cuocchaua.MyMatch;

import vn.quaratra.network.GlobalService;

final class MyMatchTapListener
extends ActorGestureListener {
    final MyMatchView view;

    MyMatchTapListener(MyMatchView myMatchView) {
        this.view = myMatchView;
    }

    @Override
    public final void tap(InputEvent inputEvent, float x, float y, int count, int button) {
        // Only taps with count 1 act. In a double tap, the first tap can send a request and the
        // second, with count 2, sends nothing.
        if (count <= 1) {
            // The tapped card's user object must be a MyMatch. getCanGetWin alone decides whether
            // anything is sent.
            MyMatch myMatch = (MyMatch)((MyMatchCard)inputEvent.getListenerActor()).getUserObject();
            if (myMatch.getCanGetWin()) {
                int matchId = myMatch.getId();
                Gdx.app.log("CuocChauAService", "getWinMoney: " + matchId);
                GetMatchWinMoney getMatchWinMoney = new GetMatchWinMoney();
                getMatchWinMoney.setMyMatchID(matchId);
                GlobalService.sendJsonRequest(new JsonMessage(IWINCommand.GET_WIN, getMatchWinMoney).toJson());
            }
        }
    }
}
