/*
 * Shows the user's charge history in a pull-to-refresh list. show clears the adapter, sets page to
 * 0 and requests page 1. showHistory upserts the records it receives and advances page when the
 * batch was full, and pulling up requests page + 1. Row taps go to RowTapListener, and pull
 * gestures go to RefreshListener.
 */
package vn.quaratra.charge.history;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import iwin.vn.json.message.gbdt.ChargeHistory;

import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.BaseFramedScreen;
import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.quaratra.screens.ui.list.ListView;
import vn.quaratra.screens.ui.list.PullRefresh;
import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.Language;
import vn.lanbevan.iwin.IWinGame;

public class ChargeHistoryScreen extends BaseFramedScreen {

    private static final String TAG = ChargeHistoryScreen.class.getSimpleName();
    /**
     * Counts the full pages received so far; the next request asks for page + 1.
     */
    private int page = 1;
    final ActionCallback cancelListener = new NoOpListener(this);
    ListView refreshList;
    private ChargeHistoryAdapter adapter;

    public ChargeHistoryScreen(final IWinGame owner) {
        super(owner, Strings.get(1186));
        this.background = ScreenAssets.mainBgDrawable;

        // Style of the pull-to-refresh list
        ListView.ListStyle listStyle = new ListView.ListStyle();

        // Two thirds of the shared row height as it stands when this screen is constructed.
        listStyle.itemHeight = ChargeHistoryRow.rowHeight * 2 / 3;

        listStyle.pullStyle.arrow = new TextureRegionDrawable(ScreenAssets.arrowRegion);
        listStyle.pullStyle.font = ScreenAssets.mediumFont;
        listStyle.pullStyle.fontColor = Color.DARK_GRAY;
        listStyle.pullStyle.background = new TextureRegionDrawable(ScreenAssets.mainBgDrawable);
        listStyle.pullStyle.padding = ScreenLayout.padding;

        // Rows that fit the screen height, plus two: a height of 600 and a row height of 50 give
        // round(14.0) = 14.
        int visibleRows = Math.round(this.getHeight() / ChargeHistoryRow.rowHeight + 2.0F);
        int rowHeight = Math.round(ChargeHistoryRow.rowHeight);
        this.refreshList = new ListView(listStyle, visibleRows, rowHeight);
        this.refreshList.setSize(this.contentGroup2.getWidth(), this.contentGroup2.getHeight());
        this.refreshList.setRefreshMode(PullRefresh.RefreshMode.REFRESHABLE_BOTH);
        this.refreshList.setRefreshTexts(Strings.get(920), Strings.get(675), Strings.get(188),
                Strings.get(921),
                Strings.get(930),
                Strings.get(188));
        this.refreshList.setRefreshCallback(new RefreshListener(this));

        this.refreshList.setGestureListener(new RowTapListener(this));

        this.contentGroup2.addActor(this.refreshList);

        // Set up the adapter
        this.adapter = new ChargeHistoryAdapter();
        this.refreshList.setAdapter(this.adapter);
        // Mode 1 makes rows use bindVnd and hides the status column. It and the width must be set
        // before the list creates its first rows, because a row copies both only once.
        this.adapter.setMode(1);
        this.adapter.setWidth((int) this.contentGroup2.getWidth());

        this.page = 1;
        this.page = 0;
    }

    public final void showHistory(Array<ChargeHistory> histories) {
        DialogUtils.hideWaitDialog();
        if (histories.size > 0) {
            // A batch of 10 or more counts as full and advances page. After a shorter batch,
            // load-more asks for the same page again.
            if (histories.size >= 10)
                this.page++;

            for (int i = 0; i < histories.size; i++) {
                this.adapter.upsert(histories.get(i));
            }

            // Observers are notified only when records arrived, but reloadItems below runs for an
            // empty batch too.
            this.adapter.notifyObservers();
        }

        this.refreshList.reloadItems();
    }

    @Override
    public final void setTitle(String title) {
        super.setTitle(title);
        this.titleLabel3.setText(title);
        this.titleLabel3.invalidate();
        this.titleLabel3.layout();
    }

    public final void requestPage() {
        // Page 0 requests page 1, and page 2 requests page 3.
        GlobalService.requestChargeHistory(this.page + 1);
    }

    @Override
    public String getScreenName() {
        return "LeaderboardScreen";
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public void onLanguageChanged(Language oldLang) {
        super.onLanguageChanged(oldLang);
        setTitle(Strings.get(663));
    }

    @Override
    public void show() {
        super.show();
        // Clearing first drops the records from an earlier visit, so ids from older pages do not
        // remain.
        this.adapter.clear();

        this.page = 0;
        this.requestPage();

        this.refreshList.reloadItems();
        this.refreshList.resetScroll();
    }
}
