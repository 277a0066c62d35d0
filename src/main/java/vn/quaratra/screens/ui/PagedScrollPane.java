/*
 * A horizontal carousel whose items sit in a HorizontalGroup, padded so that the first and the
 * last item can each be scrolled to the centre of the pane. Every scroll change recomputes a scale
 * and a tint for each item from its distance to the viewport centre. It also marks as selected the
 * first item whose centre lies within half its width of the viewport centre. The inner group draws
 * the selected item last so it stays on top, and the pane draws arrow icons beside it when there
 * are items on that side.
 */
package vn.quaratra.screens.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.SnapshotArray;

import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;

public final class PagedScrollPane extends ScrollPane {

    /** Horizontal list with culling area **/
    private static final class ItemGroup extends HorizontalGroup {
        
        /**
         * Kept from setCullingArea so drawChildren can test each child against the visible
         * rectangle; when null, every visible child is drawn.
         */
        private Rectangle cullingArea;
        /**
         * Index of the item drawn last; set by the pane's updateItemScales and clamped into range
         * on each draw.
         */
        public int selectedIndex = 0;
        
        public ItemGroup() {
            center();
        }
        
        @Override
        protected final void drawChildren(Batch batch, float parentAlpha) {
            
            SnapshotArray children = getChildren();
            
            if (0 == children.size) return;
            
            float parentColor = parentAlpha * getColor().a;
            // begin and end bracket a snapshot, so children added or removed during drawing do not
            // disturb these loops; the early return above comes before begin, so no end is owed.
            Actor[] actors = (Actor[])children.begin();
            
            Rectangle cullingArea = this.cullingArea;
            
            // The clamped value is written back to selectedIndex. Drawing runs from the last child
            // down to just after the selection, then from the first child up to it. With 5
            // children and selection 2 the order is 4, 3, 0, 1, 2, so items nearer the selection
            // overlap farther ones and the selection overlaps all of them.
            int oldSelected = selectedIndex = Math.max(Math.min(children.size - 1, selectedIndex), 0);
            
            if (cullingArea != null) {
                float cullLeft = cullingArea.x;
                float cullRight = cullLeft + cullingArea.getWidth();
                float cullBottom = cullingArea.y;
                float cullTop = cullBottom + cullingArea.getHeight();
                
                // With a transform, children draw at their own positions, and the flush pushes the
                // queued drawing out while this group's transform is still applied.
                if (isTransform()) {
                    for (int i = children.size - 1; i > oldSelected; i--) {
                        Actor child = actors[i];
                        if (!child.isVisible())
                            continue;
                        float cx = child.getX();
                        float cy = child.getY();
                        
                        // Overlap test in the group's coordinates with inclusive edges, so a child
                        // that only touches the culling border is still drawn.
                        if (cx <= cullRight && cy <= cullTop && cx+child.getWidth() >= cullLeft
                                && cy+child.getHeight() >= cullBottom) {
                            child.draw(batch, parentColor);
                        }
                    }
                    for (int i = 0; i <= oldSelected; i++) {
                        Actor child = actors[i];
                        if (!child.isVisible())
                            continue;
                        float cx = child.getX();
                        float cy = child.getY();
                        
                        if (cx <= cullRight && cy <= cullTop && cx+child.getWidth() >= cullLeft
                                && cy+child.getHeight() >= cullBottom) {
                            child.draw(batch, parentColor);
                        }
                    }
                    batch.flush();
                } else {
                    // No transform for this group, offset each child.
                    float offsetX = getX(), offsetY = getY();
                    // Without a transform, the group's position is zeroed while each child is
                    // shifted by it, so anything that sums parent positions during the child's
                    // draw counts the offset only once. Both are restored afterwards.
                    setX(0);
                    setY(0);
                    for (int i = children.size - 1; i > oldSelected; i--) {

                        Actor child = actors[i];
                        if (!child.isVisible())
                            continue;
                        float cx = child.getX();
                        float cy = child.getY();
                        
                        if (cx <= cullRight && cy <= cullTop && cx + child.getWidth() >= cullLeft
                                && cy + child.getHeight() >= cullBottom) {

                            child.setX(cx + offsetX);
                            child.setY(cy + offsetY);
                            child.draw(batch, parentColor);
                            child.setX(cx);
                            child.setY(cy);
                        }
                    }
                    for (int i = 0; i <= oldSelected; i++) {

                        Actor child = actors[i];
                        if (!child.isVisible())
                            continue;
                        float cx = child.getX();
                        float cy = child.getY();
                        
                        if (cx <= cullRight && cy <= cullTop && cx + child.getWidth() >= cullLeft
                                && cy + child.getHeight() >= cullBottom) {

                            child.setX(cx + offsetX);
                            child.setY(cy + offsetY);
                            child.draw(batch, parentColor);
                            child.setX(cx);
                            child.setY(cy);
                        }
                    }
                    setX(offsetX);
                    setY(offsetY);
                }
            } else {
                if (isTransform()) {
                    for (int i = children.size - 1; i > oldSelected; i--) {
                        Actor child = actors[i];
                        if (child.isVisible())
                            child.draw(batch, parentColor);
                    } 
                    for (int i = 0; i <= oldSelected; i++) {
                        Actor child = actors[i];
                        if (child.isVisible())
                            child.draw(batch, parentColor);
                    }
                    batch.flush();
                } else {
                    // No transform for this group, offset each child.
                    float offsetX = getX(), offsetY = getY();
                    setX(0);
                    setY(0);
                    for (int i = children.size - 1; i > oldSelected; i--) {
                        Actor child = actors[i];
                        if (!child.isVisible())
                            continue;
                        float cx = child.getX();
                        float cy = child.getY();
                        child.setX(cx + offsetX);
                        child.setY(cy + offsetY);
                        child.draw(batch, parentColor);
                        child.setX(cx);
                        child.setY(cy);
                    }
                    for (int i = 0; i <= oldSelected; i++) {
                        Actor child = actors[i];
                        if (!child.isVisible())
                            continue;
                        float cx = child.getX();
                        float cy = child.getY();
                        child.setX(cx + offsetX);
                        child.setY(cy + offsetY);
                        child.draw(batch, parentColor);
                        child.setX(cx);
                        child.setY(cy);
                    }
                    setX(offsetX);
                    setY(offsetY);
                }
            }
            
            children.end();
        }
        
        @Override
        public final void setCullingArea(Rectangle cullingArea) {
            super.setCullingArea(cullingArea);
            this.cullingArea = cullingArea;
        }
    }
    
    private ItemGroup group;
    /**
     * The item under the viewport centre, or null when there is none; arrows are drawn only around
     * it.
     */
    private Actor selected;
    
    public PagedScrollPane() {
        super(new ItemGroup());
        
        group = (ItemGroup) getWidget();
    }
    
    public PagedScrollPane(Drawable background) {
        this();
        getStyle().background = background;
    }
    
    private void updateItemScales(float x) {
        
        // Clamped to the scroll range, so a scroll amount past either end scales the items as if
        // at that end.
        if (x < 0) x = 0; 
        if (x > getMaxX()) x = getMaxX(); 
        
        selected = null;
        
        Array<Actor> children = group.getChildren();
        
        // With no item under the centre, selectedIndex stays 0 and selected stays null, so no
        // arrows appear.
        group.selectedIndex = 0;
        selected = null;
        for (int i = 0; i < children.size; i++) {
            Actor child = children.get(i);
            
            if (child == null) continue;
            
            // Distance between the viewport centre in group coordinates, width / 2 + x, and the
            // child's centre.
            float offset = Math.abs(getWidth() / 2f + x - (child.getX() + child.getWidth() / 2f));
            
            if (offset <= child.getWidth() / 2f) {
                if (selected == null) {
                    group.selectedIndex = i;
                    selected = child;
                }
            }
            
            // Scale drops by a tenth for each half-width of distance: a 200-wide child 100 away
            // gets 0.9, one 500 away gets 0.5, and one 1000 or more away gets 0.
            float scale = MathUtils.clamp(1f - (offset / (child.getWidth() / 2f)) / 10f, 0f, 1f);
            
            // Centring the origin makes the scale shrink the child around its middle.
            child.setOrigin(child.getWidth() / 2f, child.getHeight() / 2f);
            if (child == selected) {
                child.setScale(scale);
                child.getColor().set(1, 1, 1, 1);
            } else {
                child.setScale(scale);
                // Unselected items are darkened and faded by the same factor, with alpha also
                // divided by 1.8, so a scale of 0.9 gives an alpha of 0.5.
                child.getColor().set(scale, scale, scale, scale / 1.8f);
            }
        }
    }
    
    public final void clearItems() {
        group.clearChildren();
    }
    
    public final void setSpacing(float pixels) {
        group.space(pixels);
        // Layout reruns at once because spacing moves every item and changes the group's width.
        layout();
    }
    
    public final void addItem(Actor actor) {
        group.addActor(actor);
    }
    
    protected final void drawChildren (Batch batch, float parentAlpha) {
        super.drawChildren(batch, parentAlpha);

        if (selected != null) {
            // Arrows are placed from the pane's own centre and the selected item's unscaled width,
            // with ScreenLayout.rowHeight as the gap between the item's edge and each arrow; the
            // right arrow is the same icon turned 180 degrees.
            float indW = ScreenAssets.arrowIcon.getMinWidth(), indH = ScreenAssets.arrowIcon.getMinHeight(), pad = ScreenLayout.rowHeight;
            if (group.selectedIndex > 0) {
                ScreenAssets.arrowIcon.draw(batch, getWidth() / 2f - selected.getWidth() / 2f - pad - indW, getHeight() / 2f - indH / 2f, indW / 2f, indH / 2f, indW, indH, 1, 1, 0f);
            }
            if (group.selectedIndex < group.getChildren().size-1) {
                ScreenAssets.arrowIcon.draw(batch, getWidth() / 2f + selected.getWidth() / 2f + pad, getHeight() / 2f - indH / 2f, indW / 2f, indH / 2f, indW, indH, 1, 1, 180f);
            }
        }
    }
    
    public final void layout() {
        
        float widthLast = 0;
        float widthFirst = 0;
        if (group.getChildren().size > 0) {
            widthLast = group.getChildren().get(group.getChildren().size - 1).getWidth();
            widthFirst = group.getChildren().get(0).getWidth();
        }
        
        // Example: a pane 800 wide whose first item is 200 wide gets a left padding of 300. At
        // scroll 0 that item then spans 300 to 500, and its centre sits at the pane's centre, 400.
        group.padLeft(getWidth() / 2f - widthFirst / 2f);
        group.padRight(getWidth() / 2f - widthLast / 2f);
        
        // The group is laid out and packed before super.layout, so the pane computes its scroll
        // range from the padded width.
        group.invalidate();
        group.layout();
        group.pack();
        
        super.layout();
    }
    @Override
    protected final void scrollX(float pixelsX) {
        super.scrollX(pixelsX);
        // Both the scroll amount here and the visually shown amount in visualScrollX rerun the
        // scaling, so the selection follows the motion.
        updateItemScales(pixelsX);
    }
    @Override
    protected final void visualScrollX(float pixelsX) {
        super.visualScrollX(pixelsX);
        updateItemScales(pixelsX);
    }
}
