package vn.quaratra.screens.items;

import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import vn.quaratra.models.FacebookRequestItem;
import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.WidgetFactory;
import vn.quaratra.screens.ui.ListItem;
import vn.quaratra.theme.ThemeResources;
import vn.me.ui.widget.ActionCallback;

/**
 * List row with a selection box named "cbSelected" on its right. The box starts hidden and shows
 * the selection of a FacebookRequestItem; toggling it selects the item and calls actionListener
 * with it.
 */
public final class ActionListItem extends ListItem {

    /** Called with the row's item each time its box is toggled. */
    public ActionCallback actionListener;

    private CheckBox selectBox;

    public ActionListItem(ThemeResources item, int y, int width, int height) {
        super(item, y, width, height);
        selectBox = WidgetFactory.createCheckBox(new TextureRegionDrawable(ScreenAssets.checkActiveRegion),
                new TextureRegionDrawable(ScreenAssets.checkNormalRegion), ScreenAssets.defaultFont, "",
                new SelectToggle());
        selectBox.setName("cbSelected");
        selectBox.setVisible(false);
        addActor(selectBox);
        setItem(item);
    }

    @Override
    public void setItem(ThemeResources item) {
        super.setItem(item);
        // setItem first runs from ListItem's constructor, before the box exists.
        if (selectBox != null && item instanceof FacebookRequestItem) {
            selectBox.setChecked(((FacebookRequestItem) item).isSelected());
        }
    }

    @Override
    protected void refresh() {
        int space = ScreenLayout.padding;
        icon.setBounds(space, space, getHeight() - space * 2, getHeight() - space * 2);
        selectBox.setPosition(getWidth() - selectBox.getWidth() - space * 2, (getHeight() - selectBox.getHeight()) / 2);
        nameLabel.setPosition(icon.getRight() + space, getHeight() / 2);
        detailLabel.setPosition(icon.getRight() + space, getHeight() / 2 - detailLabel.getHeight());
        valueLabel.setPosition(selectBox.getX() - space - valueLabel.getWidth(), (getHeight() - valueLabel.getHeight()) / 2);
    }

    /** Copies the box state into the item, then tells actionListener. */
    private final class SelectToggle implements ActionCallback {
        @Override
        public void actionPerformed(Object source) {
            if (item instanceof FacebookRequestItem) {
                ((FacebookRequestItem) item).setSelected(selectBox.isChecked());
            }
            if (actionListener != null) {
                actionListener.actionPerformed(item);
            }
        }
    }
}
