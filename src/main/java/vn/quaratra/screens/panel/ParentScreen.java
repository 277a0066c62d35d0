package vn.quaratra.screens.panel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.ArrayMap;

import vn.me.ui.widget.ActionCallback;

/**
 * One row panel of a PanelList. build() adds the items in the order they were given and runs each
 * item's callback with the item, which places it; the items placed first can serve as anchors of
 * the later ones. A data entry whose key is the name of a Label item gives that label its text.
 */
public class ParentScreen extends Group {

    private final PanelList list;
    private Drawable upDrawable;
    private Drawable downDrawable;
    private ActionCallback onClick;
    private ArrayMap<String, Object> data;
    private ArrayMap<Actor, ActionCallback> items;
    private final ClickListener clickListener;

    public ParentScreen(PanelList list) {
        this.list = list;
        clickListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (onClick != null) {
                    onClick.actionPerformed(ParentScreen.this);
                }
            }
        };
        addListener(clickListener);
    }

    public void setUpDrawable(Drawable drawable) {
        upDrawable = drawable;
    }

    /** Drawn while the panel is pressed; without it the up drawable stays. */
    public void setDownDrawable(Drawable drawable) {
        downDrawable = drawable;
    }

    public void setOnClick(ActionCallback callback) {
        onClick = callback;
    }

    public void setData(ArrayMap<String, Object> data) {
        this.data = data;
    }

    public void setItems(ArrayMap<Actor, ActionCallback> items) {
        this.items = items;
    }

    public void build() {
        clearChildren();
        if (items != null) {
            for (int i = 0; i < items.size; i++) {
                Actor item = items.getKeyAt(i);
                addActor(item);
                ActionCallback placer = items.getValueAt(i);
                if (placer != null) {
                    placer.actionPerformed(item);
                }
            }
        }
        if (data != null) {
            for (int i = 0; i < data.size; i++) {
                Actor named = findActor(data.getKeyAt(i));
                if (named instanceof Label && data.getValueAt(i) != null) {
                    ((Label) named).setText(String.valueOf(data.getValueAt(i)));
                }
            }
        }
    }

    /** Takes the panel out of its list. */
    public void dismiss() {
        list.removePanel(this);
        list.refreshLayout();
    }

    /** Same as dismiss. */
    public void close() {
        dismiss();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Drawable background = clickListener.isPressed() && downDrawable != null ? downDrawable : upDrawable;
        if (background != null) {
            Color color = getColor();
            batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
            background.draw(batch, getX(), getY(), getWidth(), getHeight());
        }
        super.draw(batch, parentAlpha);
    }
}
