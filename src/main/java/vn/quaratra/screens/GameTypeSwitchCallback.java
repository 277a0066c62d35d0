/*
 * Runs when the loader given to requestGameScreen invokes it, and picks which assets to request
 * next from GameController's current game id. Most types pass a step-one callback that later
 * queues a matching unload step on the screen; others pass an OpenPanel callback instead. After
 * the switch it copies the screen's pendingCallback into GameController.pendingCallback, except on
 * PickRoomScreen and TournamentScreen.
 */
package vn.quaratra.screens;

import vn.quaratra.tournament.ui.TournamentScreen;
import vn.quaratra.screens.inventory.PickRoomScreen;
import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.IWinGame;

final class GameTypeSwitchCallback implements ActionCallback {

    final GameInfoRequestCallback parent;

    GameTypeSwitchCallback(GameInfoRequestCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void actionPerformed(Object source) {
        switch(BaseScreen.getGameType()) {
            // The TIENLEN variants, PHOM_MB, BAICAO, BAICAORUA, BLACKJACK and CATTE all go through
            // requestTienLen but pass different callbacks, which decide what is unloaded later.
            case GAMEID_TIENLEN_SOLO: case GAMEID_TIENLEN_MB:
            case GAMEID_TIENLEN:
                IWinGame tienLenGame = (IWinGame)this.parent.screen.game;
                ActionCallback tienLenCallback = new TienLenStepOneCallback(this);
                tienLenGame.loadingScreen.requestTienLen(tienLenCallback);
                break;

            case GAMEID_PHOM_MB:
                IWinGame phomGame = (IWinGame)this.parent.screen.game;
                ActionCallback phomCallback = new PhomStepOneCallback(this);
                phomGame.loadingScreen.requestTienLen(phomCallback);
                break;

            case GAMEID_BAICAO: case GAMEID_BAICAORUA:
                IWinGame baiCaoGame = (IWinGame)this.parent.screen.game;
                ActionCallback baiCaoCallback = new BaiCaoStepOneCallback(this);
                baiCaoGame.loadingScreen.requestTienLen(baiCaoCallback);
                break;

            case GAMEID_BLACKJACK:
                ((IWinGame)this.parent.screen.game).loadingScreen.requestTienLen(new OpenPanelD(this));
                break;

            case GAMEID_POKER:
                ((IWinGame)this.parent.screen.game).loadingScreen.requestPoker(new OpenPanelG(this));
                break;

            case GAMEID_CARO:
                ((IWinGame)this.parent.screen.game).loadingScreen.requestCaro(new OpenPanelH(this));
                break;

            // GAMEID_CO_UP, GAMEID_GIAI_DAU_CO_UP and GAMEID_CHESS share requestCoTuong.
            case GAMEID_CO_UP: case GAMEID_GIAI_DAU_CO_UP:
            case GAMEID_CHESS:
                ((IWinGame)this.parent.screen.game).loadingScreen.requestCoTuong(new OpenPanelI(this));
                break;

            case GAMEID_COVUA:
                ((IWinGame)this.parent.screen.game).loadingScreen.requestCoVua(new OpenPanelL(this));
                break;

            case GAMEID_BINH:
                ((IWinGame)this.parent.screen.game).loadingScreen.requestBinh(new BinhStepOneCallback(this));
                break;

            case GAMEID_BAUCUA:
                ((IWinGame)this.parent.screen.game).loadingScreen.requestBauCua(new BauCuaStepOneCallback(this));
                break;

            // POKER_HK, LIENG and XAM share requestLiengXito; their step-two callbacks all call
            // unloadTienLen.
            case GAMEID_POKER_HK:
                ((IWinGame)this.parent.screen.game).loadingScreen.requestLiengXito(new PokerHkStepOneCallback(this));
                break;

            case GAMEID_LIENG:
                ((IWinGame)this.parent.screen.game).loadingScreen.requestLiengXito(new LiengStepOneCallback(this));
                break;

            case GAMEID_DOMINO:
                ((IWinGame)this.parent.screen.game).loadingScreen.requestDomino(new DominoStepOneCallback(this));
                break;

            case GAMEID_XAM:
                ((IWinGame)this.parent.screen.game).loadingScreen.requestLiengXito(new XamStepOneCallback(this));
                break;

            case GAMEID_CATTE:
                ((IWinGame)this.parent.screen.game).loadingScreen.requestTienLen(new CatteStepOneCallback(this));
                break;

            case GAMEID_TETRIS:
                ((IWinGame)this.parent.screen.game).loadingScreen.requestTetris(new OpenPanelM(this));
                break;

            // Unlisted types request nothing but still reach the copy below.
            default:
                break;
        }

        // The copy takes whatever pendingCallback the screen holds at this moment, which is this
        // chain's step-two callback only if its step-one callback has already run.
        if (this.parent.screen instanceof PickRoomScreen || this.parent.screen instanceof TournamentScreen) {
            return;
        }
        GameController.pendingCallback = this.parent.screen.pendingCallback;
    }
}
