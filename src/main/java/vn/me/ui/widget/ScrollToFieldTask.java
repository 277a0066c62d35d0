/*
 * Runnable that FieldKeyboard posts when the keyboard is shown or hidden. It finds the nearest
 * ScrollPane ancestor of the field and shifts that pane's scroll so the field's box lies inside
 * the pane's stage rectangle. Then, on Android, it sets the system keyboard's visibility. On other
 * platforms it hands the field to the OnShowListener. Without a ScrollPane ancestor only the
 * keyboard step runs.
 */
package vn.me.ui.widget;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

final class ScrollToFieldTask implements Runnable {
	final FieldKeyboard owner;
	private final boolean	visible;
	private final InputField.OnShowListener	callback;


	ScrollToFieldTask(FieldKeyboard owner,boolean visible,InputField.OnShowListener callback) {
		this.owner = owner;
		this.visible = visible;
		this.callback=callback;
	}

	@Override
	public final void run() {
		// Walks up the parent chain and stops at the first ScrollPane, so an outer pane is ignored
		// when panes are nested.
		Group widget = owner.field.getParent();
		ScrollPane scrollPane = null;
		while (widget != null) {
			if (widget instanceof ScrollPane) {
				scrollPane = (ScrollPane) widget;
				break;
			} else
				widget = widget.getParent();
		}
		if (scrollPane != null) {
			Vector2 localOffset = new Vector2();
			// localToStageCoordinates writes into the vector passed in and returns it, so both
			// positions are lower-left corners in stage space.
			Vector2 fieldStage = owner.field.localToStageCoordinates(localOffset);
			Vector2 scrollStage = scrollPane.localToStageCoordinates(new Vector2(0, 0));
			float diffY = 0;
			// Field below the ScrollPane viewport
			if (fieldStage.y < scrollStage.y) {
				// Field below the stage origin
				if (fieldStage.y < 0) {
					// Both branches give scrollStage.y minus fieldStage.y. For a pane bottom at
					// 100 and a field at -30, diffY is 130. For a field at 40, it is 60. The
					// scrollY then grows by that amount.
					diffY = scrollStage.y + Math.abs(fieldStage.y);
				} else {
					diffY = (scrollStage.y - fieldStage.y);
				}
			}
			// Field above the ScrollPane viewport
			else if ((fieldStage.y + owner.field.getHeight()) > ((scrollStage.y + scrollPane.getHeight()))) {
				// Negative amount by which the field's top passes the pane's top. For example, a
				// field top at 520 against a pane top at 500 gives -20.
				diffY = -((fieldStage.y + owner.field.getHeight() - (scrollStage.y + scrollPane.getHeight())));
			}
			if (diffY != 0)
				scrollPane.setScrollY(scrollPane.getScrollY() + diffY);
			float diffX = 0;
			// Field left of the ScrollPane viewport
			if (fieldStage.x < scrollStage.x) {
				// Field left of the stage origin
				if (fieldStage.x < 0) {
					diffX = scrollStage.x + Math.abs(fieldStage.x);
				} else {
					diffX = (scrollStage.x - fieldStage.x);
				}
			}
			// Field right of the ScrollPane viewport
			else if ((fieldStage.x + owner.field.getWidth()) > ((scrollStage.x + scrollPane.getWidth()))) {
				diffX = -((fieldStage.x + owner.field.getWidth() - (scrollStage.x + scrollPane.getWidth())));
			}
			// X is applied with the opposite sign to Y, so scrollX decreases by diffX.
			if (diffX != 0)
				scrollPane.setScrollX(scrollPane.getScrollX() - diffX);
			if (diffX != 0 || diffY != 0) {
				// updateVisualScroll makes the displayed position jump to the new scroll at once
				// instead of animating toward it.
				scrollPane.updateVisualScroll();
				scrollPane.layout();
			}
		}
		// On Android the listener is not called. On every other platform the visible flag is not
		// used.
		if (Gdx.app.getType() == Application.ApplicationType.Android) {
			Gdx.app.getInput().setOnscreenKeyboardVisible(visible);
		}
		else{
			callback.onShow(owner.field);
		}
	}


}
