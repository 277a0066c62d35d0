/*
 * Provides the base row for list screens. It builds a square icon, four labels and a thumbnail as
 * non-touchable children, fills them from a ThemeResources object in setItem, and paints a normal
 * or pressed background behind them. PressTrackingListener toggles the pressed flag that draw
 * reads, and ListItemIconLoader passes avatars that load later back through setIcon. Subclasses
 * provide refresh.
 */
package vn.quaratra.screens.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

import vn.quaratra.models.Player;
import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.WidgetFactory;
import vn.quaratra.services.ImageService;
import vn.quaratra.theme.ThemeResources;
import vn.me.ui.widget.Callback;

/**
 * định nghĩa một mục trong danh sách
 */
public abstract class ListItem extends Group {
    /**
     * đối tượng trong mục
     */
    public ThemeResources item;
    /**
     * hình nền
     */
    protected Drawable background;

    /**
     * kích thước biểu tượng
     */
    public float itemHeight;
    /**
     * đệm
     */
    public float padding;

    /**
     * font tên
     */
    public BitmapFont nameFont;
    /**
     * font chi tiết
     */
    public BitmapFont detailFont;
    /**
     * font giá tiền
     */
    public BitmapFont priceFont;
    /**
     * font giá trị
     */
    public BitmapFont valueFont;

    /**
     * nhãn tên
     */
    public Label nameLabel;
    /**
     * nhãn chi tiết
     */
    public Label detailLabel;
    /**
     * nhãn giá tiền
     */
    public Label priceLabel;
    /**
     * nhãn giá trị
     */
    public Label valueLabel;
    /**
     * hình đối tượng
     */
    public Image thumbnail;

    /**
     * cờ báo bấm vùng
     */
    protected boolean pressed;
    /**
     * hình bấm
     */
    protected Drawable pressedBackground;
    /**
     * biểu tượng
     */
    protected AvatarImage icon;
    /**
     * bộ lắng nghe tải biểu tượng
     */
    private final Callback loadListener;

    {
        // This default fits a cell minus padding above and below. The public constructor replaces
        // it with a value taken from the row height.
        itemHeight = ScreenLayout.cellSize - ScreenLayout.padding * 2;
        padding = 0;
        pressed = false;
        icon = new AvatarImage();
        nameFont = ScreenAssets.defaultFont;
        detailFont = ScreenAssets.defaultFont;
        priceFont = ScreenAssets.smallFont;
        valueFont = ScreenAssets.defaultFont;
        // Each label starts with a single space as placeholder text until setItem fills it.
        nameLabel = WidgetFactory.createCenteredLabel((Drawable) null, nameFont, (Color) null, " ");
        detailLabel = WidgetFactory.createCenteredLabel((Drawable) null, detailFont, (Color) null, " ");
        priceLabel = WidgetFactory.createCenteredLabel((Drawable) null, priceFont, (Color) null, " ");
        valueLabel = WidgetFactory.createCenteredLabel((Drawable) null, valueFont, (Color) null, " ");
        thumbnail = new Image();
        pressedBackground = ScreenAssets.listSelectionPatch;
        // One loader is made per row and reused for every avatar request that setItem makes.
        loadListener = new ListItemIconLoader(this);
    }

    /**
     * phương thức khởi tạo
     */
    private ListItem() {
        // Children ignore touches, so touches land on the row group itself, where its press and
        // gesture listeners are attached.
        icon.setTouchable(Touchable.disabled);
        nameLabel.setTouchable(Touchable.disabled);
        detailLabel.setTouchable(Touchable.disabled);
        priceLabel.setTouchable(Touchable.disabled);
        valueLabel.setTouchable(Touchable.disabled);
        thumbnail.setTouchable(Touchable.disabled);
        // Scaling.fit keeps the thumbnail's aspect ratio inside its bounds.
        thumbnail.setScaling(Scaling.fit);
        nameLabel.setAlignment(Align.bottomLeft);
        detailLabel.setAlignment(Align.topLeft);
        priceLabel.setAlignment(Align.bottomRight);
        // Add order sets draw order: the icon is drawn first and the thumbnail last, on top of the
        // labels.
        addActor(icon);
        addActor(nameLabel);
        addActor(detailLabel);
        addActor(priceLabel);
        addActor(valueLabel);
        addActor(thumbnail);
    }

    /**
     * phương thức khởi tạo
     * @param result đối tượng
     * @param y tọa độ y
     * @param width chiều rộng
     * @param height chiều cao
     */
    public ListItem(ThemeResources result, float y, float width, float height) {
        // Calling this() runs the instance initializer and the private constructor first, so all
        // children exist before the bounds and item are set.
        this();
        setBounds(0, y, width, height);
        // This value is never below ScreenLayout.itemHeight. For example, a height of 80 with
        // padding 5 gives max(ScreenLayout.itemHeight, 70).
        itemHeight = Math.max(ScreenLayout.itemHeight, height - ScreenLayout.padding * 2);
        // The icon is a square of side itemHeight, inset by padding from the row's lower-left
        // corner.
        icon.setBounds(ScreenLayout.padding, ScreenLayout.padding, itemHeight, itemHeight);
        setItem(result);
        addListener(new PressTrackingListener(this));
    }

    /**
     * đặt hình
     * @param texture
     */
    public final void setIcon(TextureRegion texture) {
        // A null texture leaves the current icon in place rather than blanking it.
        if (texture != null) {
            icon.setTexture(texture);
        }
    }

    /**
     * đặt hình bấm
     * @param pressedBackground
     */
    public final void setPressedBackground(Drawable pressedBackground) {
        this.pressedBackground = pressedBackground;
    }

    /**
     * đặt hình nền
     * @param newBackground
     */
    public final void setBackground(Drawable newBackground) {
        background = newBackground;
    }

    /**
     * đặt chi tiết
     * @param detail
     */
    public final void setDetail(String detail) {
        detailLabel.setText(detail);
        // pack after invalidate resizes the label to fit its new text.
        detailLabel.invalidate();
        detailLabel.pack();
    }

    /**
     * đặt giá tiền
     * @param price
     */
    public final void setPrice(String price) {
        priceLabel.setText(price);
        priceLabel.invalidate();
        priceLabel.pack();
    }

    /**
     * đặt đối tượng
     * @param result
     */
    public void setItem(ThemeResources result) {
        item = result;
        // Title text becomes the name, subtitle text the detail, cancel text the price, and
        // confirm text the value label.
        setName(result.getTitleText());
        setDetail(result.getSubtitleText());
        setPrice(result.getCancelText());
        String value = result.getConfirmText();
        valueLabel.setText(value);
        valueLabel.invalidate();
        valueLabel.pack();
        TextureRegion region = result.getIconRegion();
        // A fresh drawable wraps the region on each call; with no region, the thumbnail is
        // cleared.
        if (region != null) {
            thumbnail.setDrawable(new TextureRegionDrawable(region));
        } else {
            thumbnail.setDrawable(null);
        }
        // Player rows ask ImageService for an avatar keyed by title text and tier, and any later
        // result arrives through loadListener. Other items use their background region.
        if (result instanceof Player) {
            Player player = (Player) result;
            String name = result.getTitleText();
            setIcon(ImageService.getAvatar(name, player.tier, loadListener));
        } else {
            setIcon(result.getBackgroundRegion());
        }
    }

    /* (non-Javadoc)
     * @see com.badlogic.gdx.scenes.scene2d.Group#draw(com.badlogic.gdx.graphics.g2d.Batch, float)
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        // Only the drawable for the current state is painted. If it is null, no background is
        // drawn and there is no fallback to the other one.
        if (!pressed && background != null) {
            background.draw(batch, getX(), getY(), getWidth(), getHeight());
        } else if (pressed && pressedBackground != null) {
            pressedBackground.draw(batch, getX(), getY(), getWidth(), getHeight());
        }
        // Resets the batch tint to the row colour, without parentAlpha, before the children draw.
        batch.setColor(color);
        super.draw(batch, parentAlpha);
    }

    /**
     * làm mới mục
     */
    protected abstract void refresh();

    /**
     * trả về đối tượng
     * @return đối tượng
     */
    public final ThemeResources getItem() {
        return item;
    }

    /**
     * đặt tên
     * @param name
     */
    @Override
    public void setName(String name) {
        // It does not call super, so this updates only the name label and leaves the actor's own
        // name unset.
        nameLabel.setText(name);
        nameLabel.invalidate();
        nameLabel.pack();
    }
}
