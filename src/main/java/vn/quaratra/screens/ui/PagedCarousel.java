/*
 * A clipped, horizontally paged strip of actors with a dot indicator. setItems measures the
 * largest actor and splits the actors into one-row pages of `columns` items. Each page is a Group
 * placed side by side inside strip. scrollToPage animates strip to the chosen page; it is called
 * by setItems and by the fling and drag listeners. draw clips the pages to the carousel bounds,
 * then paints one dot per page outside the clip. setDots must be called before setItems with a
 * non-empty array, because setItems reads the active dot's height.
 */
package vn.quaratra.screens.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;

import vn.quaratra.screens.ScreenLayout;

public final class PagedCarousel extends Group {

	/**
	 * A flat list of every placed actor in order, rebuilt by each non-empty setItems call.
	 */
	private Array<Actor> items = new Array<Actor>();

	/**
	 * One Group per page. Its children use page-local positions.
	 */
	Array<Group> pages = new Array<Group>();

	/**
	 * These values are set by setItems. PageFlingListener also sets snapping and resets snapOffset
	 * after a fling.
	 */
	float cellWidth; boolean snapping; float dragThreshold; float snapOffset;
	private float pagePadding, verticalOffset;

	int currentPage = 0; int gap = ScreenLayout.rowHeight;

	/**
	 * strip holds all pages side by side, and it is what moves when the page changes.
	 */
	Group strip; private Drawable activeDot, inactiveDot;

	public PagedCarousel() {
		this.setTouchable(Touchable.enabled);
		strip = new Group();

		addListener(new PageFlingListener(this));
		addListener(new CarouselDragListener(this));
		this.addActor(strip);
	}

	public final int getCurrentPage() {
		return this.currentPage;
	}

	public final void scrollToPage(int which) {
		strip.clearActions();
		this.currentPage = MathUtils.clamp(which, 0, pages.size - 1);
		
		float targetX = 0;
		// With one page, the strip is centred. Otherwise the first page is inset by half the
		// padding, and middle pages are centred. For example, page 2 with cellWidth 300 and width
		// 400 gives -600 + 50 = -550.
		if (pages.size > 1) {
			if (currentPage == 0) {
				targetX = pagePadding / 2f;
			} else if (currentPage == pages.size - 1) {
				float leftMost = getWidth() - cellWidth * pages.size - pagePadding / 2f;
				float rightMost = 0;
				for (int i = 0; i < pages.get(currentPage).getChildren().size; i ++) {
					rightMost = Math.max(rightMost, pages.get(currentPage).getChildren().get(i).getRight());
				}
				// This reduces to width − (n−1)·cellWidth − rightMost − pagePadding. That puts the
				// last actor's right edge pagePadding short of the carousel edge, so a partly
				// filled last page leaves no gap on the right.
				targetX = cellWidth - rightMost - pagePadding / 2f + leftMost;
			} else {
				targetX = -currentPage * cellWidth + (getWidth() - cellWidth) / 2f;
			}
		} else {
			targetX = getWidth() / 2f - strip.getWidth() / 2f;
		}
		
		// The strip's actions were cleared first, so a new 0.3 s move replaces any move still
		// running.
		strip.addAction(Actions.moveTo(targetX, strip.getY(), 0.3f, Interpolation.linear));
	}

	public final void setDots(Drawable activeDot, Drawable inactiveDot) {
		this.activeDot = activeDot;
		this.inactiveDot = inactiveDot;
	}

	public final void setItems(Array<Actor> actors, int columns) {
		// A null or empty array clears the pages and the strip but leaves items and currentPage
		// unchanged.
		if (actors == null || actors.size == 0) {
			strip.clearChildren();
			pages.clear();
			return;
		}

		//find max dimension of actors
		Vector2 maxWidget = new Vector2();
		for (int i = 0; i < actors.size; i ++) {
			maxWidget.x = Math.max(maxWidget.x, actors.get(i).getWidth());
			maxWidget.y = Math.max(maxWidget.y, actors.get(i).getHeight());
		}

		// rows is fixed at 1, so each page holds exactly `columns` actors, except possibly the
		// last.
		int rows = 1;
		int quantity = columns * rows;

		//create pages of actors;		
		int quotient = actors.size / quantity;
		// For example, 7 actors in 3 columns give quotient 2 and remainder 1, so there are 3 pages
		// and the last holds 1 actor.
		int remainder = actors.size % quantity;

		Array<Group> pages = new Array<Group>(quotient + (remainder > 0 ? 1 : 0));
		int ctr = 0;
		
		// The space left below the tallest actor, after reserving the dot height, is split evenly
		// above and below.
		verticalOffset = (getHeight() - maxWidget.y * rows - activeDot.getMinHeight()) / 2f;
		// For example, width 600, widest actor 100 and 3 columns give (600 − 400) / 4 = 50. The
		// result is then raised to at least twice ScreenLayout.padding.
		pagePadding = (getWidth() - maxWidget.x * (columns + 1f)) / (columns + 1);
		pagePadding = Math.max(ScreenLayout.padding * 2, pagePadding);
		
		// With the numbers above, cellWidth is 3 × (100 + 50) = 450, and the drag threshold is 90.
		cellWidth = (maxWidget.x + pagePadding) * columns;
		dragThreshold = cellWidth / 5f;
		
		int yStart = (int) (this.getHeight() - maxWidget.y - verticalOffset);

		items.clear();
		for (int i = 0; i < quotient + (remainder > 0 ? 1 : 0); i ++) {
			// This local strip is one page. It shadows the field, which is only replaced after the
			// loop.
			Group strip = new Group(); strip.setSize(cellWidth, getHeight());
			
			for (int j = 0; j < rows; j ++) {
				for (int k = 0; k < columns; k ++) {
					if (ctr < actors.size) {
						Actor toAdd = actors.get(ctr ++);
						strip.addActor(toAdd);
						items.add(toAdd);
						// Shorter actors are raised by their height difference, so all tops line
						// up in the row.
						toAdd.setPosition(pagePadding / 2f + k * (maxWidget.x + pagePadding),
								  yStart - j * (maxWidget.y + verticalOffset) + (maxWidget.y - toAdd.getHeight()));
					} else break;
				}
			}
			
			pages.add(strip);
		}
		// The old pages are removed only after the new ones are fully built.
		this.strip.clearChildren();
		this.pages = pages;
		for (int i = 0; i < pages.size; i ++) {
			pages.get(i).setX(i * cellWidth);
			this.strip.addActor(pages.get(i));
		}
		this.strip.setSize(pages.size * cellWidth, getHeight());
		
		// Every new item set starts at the first page.
		scrollToPage(0);
	}

	
	
	//------------------------------------------------------------------------------------------------------------------------------------------
	//  Rendering
	//------------------------------------------------------------------------------------------------------------------------------------------
	
	
	
	@Override
	public final void draw(Batch batch, float parentAlpha) {
		Matrix4 transform = computeTransform();
		// Flushing before clipping keeps already batched draws from being cut by the clip.
		applyTransform(batch, transform); batch.flush();

		if (clipBegin(0, 0, getWidth(), getHeight())) {
			drawChildren(batch, parentAlpha); clipEnd();
		}
		
		// Dots are drawn after the transform is reset, so they use parent coordinates and are not
		// clipped.
		resetTransform(batch);
		
		if (inactiveDot != null && activeDot != null) {
			int gap = ScreenLayout.padding / 2;
			for (int i = 0; i < pages.size; i ++) {
				Drawable dot = i == currentPage? activeDot : inactiveDot;
				float dotWidth = dot.getMinWidth(), dotHeight = dot.getMinHeight();
				// The dot row is centred. For example, 3 dots 10 wide with gap 4 on a 200-wide
				// carousel start at 81, 95 and 109.
				float offsetX = getWidth() / 2f - pages.size * dotWidth / 2f - (pages.size - 1) * gap / 2 + i * (gap + dotWidth);
				// Dots are centred vertically in the lower half of the bottom margin.
				dot.draw(batch, getX() + offsetX, getY() + 0 + verticalOffset / 2f - dotHeight / 2f, dotWidth, dotHeight);
			}
		}
	}

}
