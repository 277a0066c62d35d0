/*
 * Turns a horizontal fling into a one-page move. A fling faster than 100 px/s to the right goes to
 * the previous page, and one to the left goes to the next page.
 */
package vn.quaratra.screens.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

final class PageFlingListener extends ActorGestureListener {
	
	final PagedCarousel owner; private int velocityX, pendingPage;
	
	PageFlingListener(PagedCarousel owner) {
		this.owner = owner;
	}
	@Override
	public final void fling(InputEvent event, float velocityX, float velocityY, int button) {
		this.velocityX = Math.round(velocityX);
		if (Math.abs(this.velocityX) > 100) {
			pendingPage = owner.currentPage;
			if (this.velocityX > 100) {
				pendingPage --;
			} else if (this.velocityX < -100) {
				pendingPage ++;
			}
			// This comparison happens before scrollToPage clamps. On an end page the call still
			// runs and snaps back to the same page.
			if (pendingPage != owner.currentPage) {
				owner.scrollToPage(pendingPage);
				owner.snapping = true;
				owner.snapOffset = 0;
			}
		}
	}
}
