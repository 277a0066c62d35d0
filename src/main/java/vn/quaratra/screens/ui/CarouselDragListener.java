/*
 * Drags a paged carousel sideways and snaps it to a page when the finger lifts. A press records
 * the touch point and the strip's position, stops snapping and fades every page to full opacity.
 * Each drag moves the strip by the finger's horizontal travel, limited at the first and last page.
 * Release picks the current or a neighbouring page from that travel and hands it to the carousel's
 * scrollToPage. All shared state lives on the carousel.
 */
package vn.quaratra.screens.ui;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

final class CarouselDragListener extends InputListener 
{
	final PagedCarousel carousel;
	
	private Vector2 touchStart = new Vector2();
	private Vector2 pageStart  = new Vector2();
	private int pageIndex;



	CarouselDragListener(PagedCarousel carousel) 
	{
		this.carousel = carousel;
	}


	@Override
	public final boolean touchDown(InputEvent event, float x, float y, int pointer, int buttons) 
	{
		// Ignore non-primary buttons on the first pointer
		if (pointer == 0 && buttons != 0) 
		{
			// Returning false means this press gets no drag or up events from this listener.
			return false;
		}
		
		touchStart.set(x, y);
		pageStart.set(this.carousel.strip.getX(), this.carousel.strip.getY());
		this.carousel.snapping = false;
		
		for (int i = 0; i < this.carousel.pages.size; i++) {
			final Group page = this.carousel.pages.get(i);
			// Fades each page to alpha 1 over 0.2 seconds.
			page.addAction(Actions.alpha(1, 0.2f, Interpolation.linear));
		}
		return true;
	}

	@Override
	public final void touchDragged(InputEvent event, float x, float y, int pointer) {
		// The offset is the horizontal travel since touchDown and is measured against the strip
		// position saved there.
		this.carousel.snapOffset = (x - touchStart.x);
		if (this.carousel.currentPage == 0) 
		{
			if (this.carousel.pages.size == 1) 
			{
				this.carousel.snapOffset = Math.max(-this.carousel.gap, this.carousel.snapOffset);
			}
			// On the first page the strip can move at most gap to the right. With gap 30, a drag
			// of +80 stays at 30. A single page is limited in both directions.
			this.carousel.snapOffset = Math.min(this.carousel.gap, this.carousel.snapOffset);
		} 
		else if (this.carousel.currentPage == this.carousel.pages.size - 1) 
		{
			// On the last page the strip can move at most gap to the left.
			this.carousel.snapOffset = Math.max(-this.carousel.gap, this.carousel.snapOffset);
		}
		this.carousel.strip.setX((pageStart.x + this.carousel.snapOffset));
	}

	@Override
	public final void touchUp(InputEvent event, float x, float y, int pointer, int buttons) 
	{
		if (!this.carousel.snapping && this.carousel.snapOffset != 0) 
		{
			pageIndex = this.carousel.currentPage;
			
			// Java's remainder keeps the offset's sign. With cellWidth 400 and dragThreshold 50,
			// -120 gives -120 and moves to the next page, but 450 gives 50, which is not above 50,
			// so the page stays.
			if (this.carousel.snapOffset % this.carousel.cellWidth > this.carousel.dragThreshold) 
			{
				pageIndex--;
			} 
			else if (this.carousel.snapOffset % this.carousel.cellWidth < -this.carousel.dragThreshold) 
			{
				pageIndex++;
			}
			if (this.carousel.snapOffset != 0) 
			{
				this.carousel.scrollToPage(pageIndex);
			}
			// Cleared so the next press starts from zero.
			this.carousel.snapOffset = 0;
		} 
		else 
		{
			this.carousel.scrollToPage(this.carousel.currentPage);
		}
	}
}
