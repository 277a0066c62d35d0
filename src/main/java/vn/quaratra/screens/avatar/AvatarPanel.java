/*
 * Builds a panel that slides up from below and shows one of four pages, each a full panel width
 * wide, laid side by side in pageContainer. Moving that strip left by page times width brings a
 * page into view. Page 0 holds three tiles (next page, a screen change and a state screen), page 1
 * holds a tile that opens page 2, an optional camera tile and a gallery tile, page 2 lists
 * categories, and page 3 lists avatars. toggle opens and closes the panel and re-runs the layout.
 * showPage moves the strip, sets the title and manages the loading backdrop, and setCatalog and
 * setAvatars fill the two lists and spread them evenly. pageUnlocked is the lowest page reachable,
 * and asking for a page below it closes the panel.
 */
package vn.quaratra.screens.avatar;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.TimeUtils;

import iwin.vn.json.message.avatar.Avatar;
import iwin.vn.json.message.avatar.AvatarCat;
import iwin.vn.json.message.avatar.BuyingAvatar;

import vn.quaratra.models.AccountType;
import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.WidgetFactory;
import vn.quaratra.screens.ui.ClippedGroup;
import vn.quaratra.screens.ui.SpinningImage;
import vn.quaratra.screens.ui.list.RecyclerList;
import vn.quaratra.screens.ui.list.ScrollView;
import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.AbstractScreen;
import vn.lanbevan.iwin.GameController;

public final class AvatarPanel extends ClippedGroup {
    private final int padding;
    /**
     * The next and previous handlers read this to step one page from the current one.
     */
    int pageIndex;
    /**
     * This is 0 until enable() sets it to 1. It is the page shown when the panel opens, and the
     * threshold below which showPage closes the panel.
     */
    private int pageUnlocked;
    /**
     * The camera handler and the gallery handler both deliver their picked image to this one
     * callback.
     */
    ActionCallback imagePickCallback;
    /**
     * This is the resting position while hidden. Opening slides the panel to this y plus the
     * panel's height.
     */
    private Vector2 slideOffset;
    protected SpinningImage dimOverlay;
    /**
     * This empty actor is sized to the panel while loading. It is added after the other children,
     * so touches hit it rather than the tiles beneath.
     */
    private Actor backdropActor;
    private ImageTextButton arrowButton;
    private Image overlayImage;
    private Label titleLabel;
    private ClippedGroup pageContainer;
    private AvatarButton slotOneButton;
    private AvatarButton centerButton;
    private AvatarButton slotThreeButton;
    private AvatarButton captureButton;
    private AvatarButton galleryButton;
    private AvatarButton profileButton;
    private AvatarCatListAdapter catalogList;
    private RecyclerList catalogScroll;
    private AvatarGridAdapter avatarList;
    private RecyclerList avatarScroll;
    /**
     * Holds the time of the last toggle that was accepted, in milliseconds, for the 250 ms
     * debounce.
     */
    private long lastToggleTime = 0;

    public AvatarPanel() {
        this.padding = ScreenLayout.padding;
        this.pageIndex = 0;
        this.pageUnlocked = 0;
        this.imagePickCallback = new ImagePickResultHandler(this);
        this.slideOffset = new Vector2();
        this.dimOverlay = new SpinningImage();
        this.backdropActor = new Actor();

        this.background = ScreenAssets.panelBackground;
        // The panel spans the full viewport width, and every page position below is a multiple of
        // this width.
        this.setWidth(AbstractScreen.VIEWPORT_WIDTH);
        this.arrowButton = WidgetFactory.createImageTextButtonNoColor(
            new TextureRegionDrawable(ScreenAssets.backArrow), Strings.get(19), ScreenAssets.defaultFont, true,
            new PreviousPageHandler(this)
        );
        // The caption is cleared so only the arrow shows, and its width is set to height divided
        // by 1.3. For example, a 52-high button becomes 40 wide.
        this.arrowButton.setText("");
        this.arrowButton.getImage().setScaling(Scaling.none);
        this.arrowButton.setSize(this.arrowButton.getHeight() / 1.3F, this.arrowButton.getHeight());
        this.arrowButton.layout();

        // The overlay is twice the screen height and is visible only while the panel is open. Its
        // click listener flips the open state, so tapping it closes the panel.
        this.overlayImage = new Image(ScreenAssets.panelBackground);
        this.overlayImage.setSize(
            GameController.serviceHub.getCurrentScreen().getWidth(),
            GameController.serviceHub.getCurrentScreen().getHeight() * 2.0F
        );
        this.overlayImage.setVisible(false);
        this.overlayImage.addListener(new ToggleClickListener(this));
        this.titleLabel = WidgetFactory.createCenteredLabel(
            (Drawable) null, ScreenAssets.defaultFont, ScreenLayout.colorGold, Strings.get(265)
        );

        // The overlay is added first so it is drawn beneath the title, the arrow and the pages.
        this.addActor(this.overlayImage);
        this.addActor(this.titleLabel);
        this.addActor(this.arrowButton);

        this.pageContainer = new ClippedGroup();
        this.slotOneButton = new AvatarButton(
            ScreenAssets.threeWaysPatch, ScreenAssets.threeWaysTextPatch, Strings.get(1013),
            ScreenAssets.avatarIcon,
            new NextPageHandler(this)
        );
        this.centerButton = new AvatarButton(
            ScreenAssets.threeWaysPatch, ScreenAssets.threeWaysTextPatch, Strings.get(366),
            ScreenAssets.achievementIcon,
            new BackHandler(this)
        );
        this.slotThreeButton = new AvatarButton(
            ScreenAssets.threeWaysPatch, ScreenAssets.threeWaysTextPatch, Strings.get(3),
            ScreenAssets.changeAvatarIcon,
            new ProfileHandler(this)
        );

        this.pageContainer.addActor(this.slotOneButton);
        this.pageContainer.addActor(this.centerButton);
        this.pageContainer.addActor(this.slotThreeButton);
        this.addActor(this.pageContainer);

        this.captureButton = new AvatarButton(
            ScreenAssets.changeAvatarBgPatch, ScreenAssets.changeAvatarTextPatch, Strings.get(429),
            ScreenAssets.shopAvatarIcon,
            new ShowShopHandler(this)
        );
        // The camera tile is created only on application types other than Desktop, Applet and
        // WebGL. Elsewhere galleryButton stays null, and layoutChildren and refresh check for
        // that.
        if (Gdx.app.getType() != Application.ApplicationType.Desktop
            && Gdx.app.getType() != Application.ApplicationType.Applet
            && Gdx.app.getType() != Application.ApplicationType.WebGL) {
            this.galleryButton = new AvatarButton(
                ScreenAssets.changeAvatarBgPatch, ScreenAssets.changeAvatarTextPatch, Strings.get(432),
                ScreenAssets.cameraIcon,
                new CaptureImageHandler(this)
            );
        }
        this.profileButton = new AvatarButton(
            ScreenAssets.changeAvatarBgPatch, ScreenAssets.changeAvatarTextPatch, Strings.get(511),
            ScreenAssets.albumIcon,
            new GalleryHandler(this)
        );
        this.pageContainer.addActor(this.captureButton);
        // This condition must match the one at creation, or a null tile would be added to the
        // page.
        if (Gdx.app.getType() != Application.ApplicationType.Desktop
            && Gdx.app.getType() != Application.ApplicationType.Applet
            && Gdx.app.getType() != Application.ApplicationType.WebGL) {
            this.pageContainer.addActor(this.galleryButton);
        }
        this.pageContainer.addActor(this.profileButton);

        // Both adapters receive the tile size, so list cells match the page-0 and page-1 tiles.
        this.catalogList = new AvatarCatListAdapter(
            this.slotOneButton.getWidth(), this.slotOneButton.getHeight()
        );
        ScrollView.ScrollViewStyle catalogStyle = new ScrollView.ScrollViewStyle();
        this.catalogScroll = new RecyclerList(
            catalogStyle, 8,
            AbstractScreen.VIEWPORT_WIDTH / 5
        );
        this.catalogScroll.showEdgeIndicators();
        this.catalogScroll.setAdapter(this.catalogList);
        this.pageContainer.addActor(this.catalogScroll);

        this.avatarList = new AvatarGridAdapter(
            this.slotOneButton.getWidth(), this.slotOneButton.getHeight()
        );
        ScrollView.ScrollViewStyle avatarStyle = new ScrollView.ScrollViewStyle();
        this.avatarScroll = new RecyclerList(
            avatarStyle, 8,
            AbstractScreen.VIEWPORT_WIDTH / 5
        );
        this.avatarScroll.showEdgeIndicators();
        this.avatarScroll.setAdapter(this.avatarList);
        this.pageContainer.addActor(this.avatarScroll);
        // The panel is laid out once here and starts hidden. toggle lays it out again before each
        // show or hide.
        this.layoutChildren();
        this.setVisible(false);
    }

    /**
     * Recomputes all positions. Page n starts at x = n * width inside pageContainer, and the tiles
     * on pages 0 and 1 are spread with equal gaps.
     */
    private void layoutChildren() {
        // Panel height is one tile plus 2.5 paddings plus the arrow's height, leaving a header row
        // above the page strip.
        this.setHeight(this.slotOneButton.getHeight() + this.padding * 2.5F + this.arrowButton.getHeight());
        this.arrowButton.setPosition(
            this.padding * 1.3F,
            this.getHeight() - this.padding - this.arrowButton.getHeight()
        );
        this.titleLabel.pack();
        this.titleLabel.setPosition(
            this.arrowButton.getX() + this.arrowButton.getWidth() + this.padding,
            this.arrowButton.getY() + (this.arrowButton.getHeight() - this.titleLabel.getHeight()) / 2.0F
        );
        // The container is four panel widths wide, one width for each page.
        this.pageContainer.setSize(this.getWidth() * 4.0F, this.slotOneButton.getHeight() + this.padding * 2);
        this.pageContainer.setPosition(0.0F, 0.0F);

        int maxSlot;
        // When slotOneButton is visible, three tiles share the width with four equal gaps. With
        // width 800 and tile 160, the centre tile sits at x 320 and the gap is 800/4 - 120 = 80.
        // That puts slot one at 80 and slot three at 560.
        if (this.slotOneButton.isVisible()) {
            this.centerButton.setPosition(
                (this.getWidth() - this.centerButton.getWidth()) / 2.0F,
                (this.pageContainer.getHeight() - this.centerButton.getHeight()) / 2.0F
            );
            maxSlot = (int) (
                this.getWidth() / 4.0F - this.centerButton.getWidth() * 3.0F / 4.0F
            );
            this.slotOneButton.setPosition(maxSlot, this.centerButton.getY());
            this.slotThreeButton.setPosition(
                maxSlot + (this.centerButton.getX() + this.centerButton.getWidth()),
                this.centerButton.getY()
            );
        } else {
            // Otherwise two tiles share the width with three equal gaps. In the same example the
            // gap is (800 - 320)/3 = 160, so the tiles sit at x 160 and 480.
            maxSlot = (int) ((this.getWidth() - this.centerButton.getWidth() * 2.0F) / 3.0F);
            this.centerButton.setPosition(
                maxSlot,
                (this.pageContainer.getHeight() - this.centerButton.getHeight()) / 2.0F
            );
            this.slotThreeButton.setPosition(
                maxSlot + (this.centerButton.getX() + this.centerButton.getWidth()),
                this.centerButton.getY()
            );
        }

        // Page 1 uses the same two layouts shifted right by one panel width. It has three tiles
        // when the camera tile exists and two when it does not.
        if (this.galleryButton != null) {
            this.galleryButton.setPosition(
                this.getWidth() + (this.getWidth() - this.centerButton.getWidth()) / 2.0F,
                (this.pageContainer.getHeight() - this.centerButton.getHeight()) / 2.0F
            );
            maxSlot = (int) (
                this.getWidth() / 4.0F - this.centerButton.getWidth() * 3.0F / 4.0F
            );
            this.captureButton.setPosition(
                this.getWidth() + maxSlot,
                this.galleryButton.getY()
            );
            this.profileButton.setPosition(
                maxSlot + (this.galleryButton.getX() + this.galleryButton.getWidth()),
                this.galleryButton.getY()
            );
        } else {
            maxSlot = (int) ((this.getWidth() - this.captureButton.getWidth() * 2.0F) / 3.0F);
            this.captureButton.setPosition(
                this.getWidth() + maxSlot,
                (this.pageContainer.getHeight() - this.centerButton.getHeight()) / 2.0F
            );
            this.profileButton.setPosition(
                maxSlot + (this.captureButton.getX() + this.captureButton.getWidth()),
                this.captureButton.getY()
            );
        }
        // The category list sits at 2 * width (page 2) and the avatar list at 3 * width (page 3).
        // Each is notified again so it rebuilds at the new size.
        this.catalogScroll.setSize(this.getWidth(), this.pageContainer.getHeight());
        this.catalogList.notifyObservers();
        this.catalogScroll.setPosition(this.getWidth() * 2.0F, 0.0F);
        this.avatarScroll.setSize(this.getWidth(), this.pageContainer.getHeight());
        this.avatarList.notifyObservers();
        this.avatarScroll.setPosition(this.getWidth() * 3.0F, 0.0F);
    }

    public final void enable() {
        // After this call the panel opens on page 1, and going back from page 1 closes it.
        this.pageUnlocked = 1;
    }

    public final void setSlideOffsetY(float y) {
        this.slideOffset.x = 0.0F;
        this.slideOffset.y = y;
    }

    /**
     * The backdrop is cleared first, so only page 3, or a caller acting afterward, leaves the
     * spinner showing.
     */
    public final void showPage(int page, boolean animate) {
        this.setBackdrop(false);
        // Going back past the lowest reachable page closes the panel. With pageUnlocked 0,
        // pressing back on page 0 asks for page -1 and closes. Closing goes through toggle, so a
        // request within 250 ms of the last accepted toggle is dropped.
        if (page < this.pageUnlocked) {
            this.toggle(false);
        } else {
            switch (page) {
                case 0:
                    this.titleLabel.setText(Strings.get(265));
                    break;
                case 1:
                    this.titleLabel.setText(Strings.get(1013));
                    break;
                case 2:
                    this.titleLabel.setText(Strings.get(429));
                    // Categories are requested every time page 2 is shown.
                    AvatarCatRequester.requestCats();
                    break;
                default:
                    // Page 3 keeps the spinner up until setAvatars clears it.
                    this.setBackdrop(true);
                    this.titleLabel.setText(Strings.get(429));
            }
            // The strip moves to x = -page * width, so page 2 at width 800 moves to -1600. A
            // duration of 0 jumps there at once.
            this.pageContainer.addAction(Actions.moveTo(
                this.getWidth() * -page, 0.0F, animate ? 0.3F : 0.0F
            ));
            this.pageIndex = page;
            // The label is packed to fit its new text, then re-centred next to the arrow.
            this.titleLabel.pack();
            this.titleLabel.setPosition(
                this.arrowButton.getX() + this.arrowButton.getWidth() + this.padding,
                this.arrowButton.getY() + (this.arrowButton.getHeight() - this.titleLabel.getHeight()) / 2.0F
            );
        }
    }

    public final void setCatalog(Array<AvatarCat> catalog) {
        this.setBackdrop(false);
        this.catalogList.setCats(catalog);
        int cellSize = (int) this.slotOneButton.getWidth();
        // Spacing is computed from at most four cells.
        int visibleCount = Math.min(4, this.catalogList.getCount());
        int gap = ScreenLayout.rowHeight / 4;
        // If the cells plus the minimum gap fill the width, the list uses the fixed gap of a
        // quarter row height. Otherwise the leftover width is split over count+1 gaps. With width
        // 800, cell 160, 4 categories and gap 15, 715 is under 800, so spacing becomes (800 -
        // 640)/5 = 32.
        if (visibleCount * cellSize + (visibleCount + 1) * gap >= this.getWidth()) {
            ((ScrollView.ScrollViewStyle) this.catalogScroll.getStyle()).spacing = gap;
        } else {
            ScrollView.ScrollViewStyle style = (ScrollView.ScrollViewStyle) this.catalogScroll.getStyle();
            // Calculate spacing to evenly distribute remaining space
            float remaining = this.getWidth() - cellSize * visibleCount;
            int gapCount = visibleCount + 1;
            style.spacing = (int) (remaining / gapCount);
        }

        // Observers are notified after the style changes, so the rebuilt list uses the new
        // spacing.
        this.catalogList.notifyObservers();
    }

    public final void onAvatarBought(BuyingAvatar buyingAvatar) {
        // A null result is ignored. A failed purchase still refreshes the list but leaves the
        // stored id unchanged.
        if (buyingAvatar != null) {
            if (buyingAvatar.isSucceed) {
                // The stored id is static, and the adapter reads it when it rebinds the rows
                // during the notify below.
                AvatarGridAdapter.boughtAvatarId = buyingAvatar.id;
            }
            this.avatarList.notifyObservers();
        }
    }

    public final void toggle(boolean visible) {
        long currentTime = TimeUtils.millis();
        // Calls within 250 ms of the last accepted one are ignored. An accepted call at 1000 ms
        // blocks a call at 1200 ms, while one at 1300 ms goes through.
        if (currentTime - this.lastToggleTime > 250L) {
            this.lastToggleTime = currentTime;
            // Slot one shows only for the iwin login type. The layout is rerun because its two
            // branches depend on this visibility.
            if (GameController.getLoginType() != AccountType.iwin) {
                this.slotOneButton.setVisible(false);
            } else {
                this.slotOneButton.setVisible(true);
            }
            this.layoutChildren();
            this.setBackdrop(false);
            // Opening shows the unlocked page instantly and slides up by the panel's height over
            // 0.2 s. Any other case hides the overlay. If the panel is visible, it slides back to
            // the resting offset and then becomes invisible.
            if (visible && !this.isVisible()) {
                this.setVisible(true);
                this.showPage(this.pageUnlocked, false);
                this.addAction(Actions.moveTo(this.slideOffset.x, this.slideOffset.y + this.getHeight(), 0.2F));
                this.overlayImage.setVisible(true);
            } else {
                this.overlayImage.setVisible(false);
                if (this.isVisible()) {
                    this.addAction(Actions.sequence(
                        Actions.moveTo(this.slideOffset.x, this.slideOffset.y, 0.2F),
                        Actions.visible(false)
                    ));
                }
            }
        }
    }

    /**
     * Returns a new vector with one tile's size, which is also the cell size given to both list
     * adapters.
     */
    public final Vector2 getPanelSize() {
        return this.slotOneButton != null
            ? new Vector2(this.slotOneButton.getWidth(), this.slotOneButton.getHeight())
            : null;
    }

    public final void setAvatars(Array<Avatar> avatars) {
        this.setBackdrop(false);
        this.avatarList.setItems(avatars);
        int cellSize = (int) this.slotOneButton.getWidth();
        int visibleCount = Math.min(4, this.avatarList.getCount());
        int gap = ScreenLayout.rowHeight / 4;
        // The spacing rule here is the same as in setCatalog, applied to the avatar list.
        if (visibleCount * cellSize + (visibleCount + 1) * gap >= this.getWidth()) {
            ((ScrollView.ScrollViewStyle) this.avatarScroll.getStyle()).spacing = gap;
        } else {
            ScrollView.ScrollViewStyle style = (ScrollView.ScrollViewStyle) this.avatarScroll.getStyle();
            float remaining = this.getWidth() - cellSize * visibleCount;
            int gapCount = visibleCount + 1;
            style.spacing = (int) (remaining / gapCount);
        }

        this.avatarList.notifyObservers();
    }

    public final void setBackdrop(boolean active) {
        if (active) {
            // The backdrop is sized to the panel at the time of the call, and the spinner is
            // centred on it.
            this.backdropActor.setSize(this.getWidth(), this.getHeight());
            // Both actors are added after every other child, so they are drawn and hit above the
            // tiles and lists.
            this.addActor(this.backdropActor);
            this.dimOverlay.setPosition(
                (this.getWidth() - this.dimOverlay.getWidth()) / 2.0F,
                (this.getHeight() - this.dimOverlay.getHeight()) / 2.0F
            );
            this.addActor(this.dimOverlay);
        } else {
            // remove() on an actor that has no parent does nothing, so clearing an inactive
            // backdrop has no effect.
            this.dimOverlay.remove();
            this.backdropActor.remove();
        }
    }

    /**
     * ToggleClickListener treats the overlay's visibility as the panel's open state.
     */
    public final boolean isOverlayVisible() {
        return this.overlayImage.isVisible();
    }

    /**
     * Reapplies the localized text to every tile and to the title, then re-centres the title,
     * whose width may change with the text.
     */
    public final void refresh() {
        this.slotOneButton.setLabel(Strings.get(1013));
        this.centerButton.setLabel(Strings.get(366));
        this.slotThreeButton.setLabel(Strings.get(3));
        this.captureButton.setLabel(Strings.get(429));
        if (this.galleryButton != null) {
            this.galleryButton.setLabel(Strings.get(432));
        }
        this.profileButton.setLabel(Strings.get(511));
        // Repeats showPage's per-page side effects: page 2 asks for categories again, and pages
        // past 2 keep the backdrop only while it is already showing.
        switch (this.pageIndex) {
            case 0:
                this.titleLabel.setText(Strings.get(265));
                break;
            case 1:
                this.titleLabel.setText(Strings.get(1013));
                break;
            case 2:
                this.titleLabel.setText(Strings.get(429));
                AvatarCatRequester.requestCats();
                break;
            default:
                this.setBackdrop(this.dimOverlay.hasParent());
                this.titleLabel.setText(Strings.get(429));
                break;
        }
        this.titleLabel.pack();
        this.titleLabel.setPosition(
            this.arrowButton.getX() + this.arrowButton.getWidth() + this.padding,
            this.arrowButton.getY() + (this.arrowButton.getHeight() - this.titleLabel.getHeight()) / 2.0F
        );
    }
}
