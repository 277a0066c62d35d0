/*
 * Places children in a grid inside the background's insets. layoutChildren sizes every cell to the
 * largest child, then picks how many columns fit the width and stretches the cells to fill it. It
 * then sets the group's height to hold all rows and positions each actor by the alignment code.
 * Nothing is laid out until layoutChildren is called, so call it after adding children or changing
 * the width.
 */
package vn.quaratra.screens.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;

public final class GridLayoutGroup extends ClippedGroup {

    private int     spacingY;
    private int     spacingX;
    private boolean expandColumns = true;
    private int     alignment;

    public GridLayoutGroup(Drawable background) {
        this.background = background   ;
        // The code picks a branch in each of the two switches in layoutChildren; the constructor
        // uses 7 and centerAlign sets 8.
        alignment       = 7;
    }

    /**
     * call to disable item-width auto expanding.
     */
    public final void disableExpand() {
        expandColumns = false;
    }

    public final void centerAlign() {
        alignment = 8;
    }

    public final void layoutChildren() {
        Array<Actor> children = getChildren();
        if (children.size == 0) {
            setHeight(0);
            return;
        }

        // Starting at 1 keeps the later division by cellWidth from dividing by zero when every
        // child has zero width.
        int cellWidth  = 1;
        int cellHeight = 1;
        for (int i = 0; i < children.size; i++) {
            Actor actor = (Actor)children.get(i);
            if (actor == null)
                continue;
            cellWidth  = Math.round(Math.max(cellWidth , actor.getWidth ()));
            cellHeight = Math.round(Math.max(cellHeight, actor.getHeight()));
        }
        
        int padBottom = 0, padLeft = 0, padTop = 0, padRight = 0;
        if (background != null) {
            padLeft   = (int)background.getLeftWidth  ();
            padRight  = (int)background.getRightWidth ();
            padBottom = (int)background.getBottomHeight();
            padTop    = (int)background.getTopHeight   ();
        }
        
        int width       = (int)getWidth();
        int useableArea = width - padLeft - padRight;
        if (useableArea < 0)
            useableArea = 0;
        // Example: a usable width of 500, cells 100 wide and spacingX of 20 give 5 columns. That
        // drops to 4, because 5 × 120 = 600 exceeds 500 and 4 × 120 = 480 does not.
        int columns = useableArea / cellWidth;
        while ((cellWidth + spacingX) * columns > useableArea) {
            columns--;
        }
        // With expand on, surplus columns shrink to the child count so the cells widen: a usable
        // width of 500 with three 100-wide children gives 3 columns of 166. If not even one cell
        // fits, each child gets its own column.
        if ((expandColumns && columns > children.size) || columns <= 0)
            columns = children.size;
        int rows = children.size / columns + (children.size % columns > 0 ? 1 : 0);

        cellWidth = useableArea / columns;

        cellHeight += spacingY;

        // The content area grows to hold all rows but never shrinks below the current inner
        // height, so repeated calls never lower a height set earlier unless the group empties.
        int contentHeight = (int)Math.max(getHeight() - padTop - padBottom, rows * cellHeight);
        
        int totalHeight = padTop + contentHeight + padBottom;
        
        setHeight(totalHeight);

        int column = 0, row = 0;

        for (int i = 0; i < children.size; i++) {
            
            Actor actor = (Actor)children.get(i);

            if (actor == null)
                continue;

            int positionX = 0;
            int positionY = 0;

            // origin of the current cell
            switch (alignment) {
            case 6:
                positionX = column * cellWidth + ((width - (columns * cellWidth)) / 2);
                positionY = row * cellHeight + padBottom;
                break;
            // Code 7 centres the columns across the full width and stacks the rows downward from
            // the top of the content area.
            case 7:
                positionX = column * cellWidth + ((width - (columns * cellWidth)) / 2);
                positionY = padBottom + contentHeight - cellHeight - row * cellHeight;
                break;
            case 9:
                positionX = width - padRight - column * cellWidth - cellWidth;
                positionY = (rows * cellHeight + totalHeight) / 2 - cellHeight - row * cellHeight;
                break;
            case 10:
                positionX = column * cellWidth + ((width - (columns * cellWidth)) / 2);
                positionY = (rows * cellHeight + totalHeight) / 2 - cellHeight - row * cellHeight;
                break;
            // Code 8 falls here: columns start at the left padding and the block of rows is
            // centred vertically in the total height, as with 9 and 10.
            default:
                positionX = padLeft + column * cellWidth;
                positionY = (rows * cellHeight + totalHeight) / 2 - cellHeight - row * cellHeight;
                break;
            }
            
            // position of the actor inside its cell
            switch (alignment) {
            case 6:
                positionX = (int)(positionX + ((cellWidth) - actor.getWidth()) / 2f);
                positionY = positionY + spacingY / 2;
                break;
            case 7:
                positionX = (int)(positionX + ((cellWidth) - actor.getWidth()) / 2f);
                // A 100x50 actor in a 150x50 cell whose origin is 0,0 lands at 25,0, flush with
                // the top of the cell.
                positionY = (int)(positionY + cellHeight - actor.getHeight() - spacingY / 2);
                break;
            case 8:
                positionX = positionX + spacingX / 2;
                positionY = (int)(positionY + ((cellHeight) - actor.getHeight()) / 2f);
                break;
            case 9:
                positionX = (int)(positionX + cellWidth - actor.getWidth() - spacingX / 2);
                positionY = (int)(positionY + ((cellHeight) - actor.getHeight()) / 2f);
                break;
            default:
                positionX = (int)(positionX + ((cellWidth) - actor.getWidth()) / 2f);
                positionY = (int)(positionY + ((cellHeight) - actor.getHeight()) / 2f);
                break;
            }

            actor.setPosition(positionX, positionY);

            column++;
            if (column == columns) {
                column = 0;
                row++;
            }
        }
    }
}
