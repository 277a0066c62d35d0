package vn.quaratra.screens.panel;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Array;

import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.WidgetFactory;

/**
 * A vertical scrolling list of ParentScreen panels, stacked from the top in the order added. When
 * it holds no panel it shows the empty message.
 */
public class PanelList extends ScrollPane {

    private final Group content;
    private final Array<ParentScreen> panels = new Array<>();
    private final Label emptyLabel;

    public PanelList() {
        super(new Group());
        content = (Group) getActor();
        setOverscroll(false, true);
        emptyLabel = WidgetFactory.createCenteredLabel(null, ScreenAssets.defaultFont, ScreenLayout.colorTextDark, "");
    }

    public void addPanel(ParentScreen panel) {
        panels.add(panel);
    }

    public void addPanels(Array<ParentScreen> newPanels) {
        panels.addAll(newPanels);
    }

    public void removePanel(ParentScreen panel) {
        panels.removeValue(panel, true);
        panel.remove();
    }

    public void clearPanels() {
        panels.clear();
        content.clearChildren();
    }

    public void setEmptyMessage(String message) {
        emptyLabel.setText(message);
        emptyLabel.pack();
        refreshLayout();
    }

    /** Stacks the panels from the top of the content and shows the empty message when there are none. */
    public void refreshLayout() {
        content.clearChildren();
        float total = 0;
        for (ParentScreen panel : panels) {
            total += panel.getHeight();
        }
        float height = Math.max(getHeight(), total);
        content.setSize(getWidth(), height);
        float y = height;
        for (ParentScreen panel : panels) {
            y -= panel.getHeight();
            panel.setPosition(0, y);
            content.addActor(panel);
        }
        if (panels.size == 0) {
            emptyLabel.setPosition((getWidth() - emptyLabel.getWidth()) / 2, height - emptyLabel.getHeight() - ScreenLayout.padding);
            content.addActor(emptyLabel);
        }
        invalidate();
    }

    @Override
    protected void sizeChanged() {
        super.sizeChanged();
        // ScrollPane's constructor sizes the pane before the fields here are set.
        if (content != null) {
            refreshLayout();
        }
    }
}
