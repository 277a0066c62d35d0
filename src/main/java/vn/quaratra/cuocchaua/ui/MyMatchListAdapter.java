/*
 * Supplies a list widget with recycled MyMatchView rows for the player's own matches, kept in one
 * unfiltered list. setMatches replaces the list, addMatch appends one entry and findById looks one
 * up. None of these methods notifies observers, so callers decide when the list redraws.
 */
package vn.quaratra.cuocchaua.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

import iwin.vn.json.message.cuocchaua.MyMatch;

import vn.quaratra.screens.ui.list.ItemAdapterBase;

public final class MyMatchListAdapter
extends ItemAdapterBase {
    /**
     * Public counters that setMatches resets to zero. Nothing in this class increments them.
     */
    public int ownerCount;
    public int visitorCount;
    private Array<MyMatch> myMatches = new Array<>();

    @Override
    public final Actor getView(int position, Actor actor) {
        MyMatchView myMatchView;
        if (actor == null) {
            // Logged only when a new row is created, not when one is recycled.
            Gdx.app.log("MyMatchListAdapter", "getView: " + position);
            myMatchView = new MyMatchView();
        } else {
            myMatchView = (MyMatchView)actor;
        }
        myMatchView.bindMatch(this.myMatches.get(position));
        return myMatchView;
    }

    public final MyMatch findById(int id) {
        // A linear scan that returns the first match with this id, or null when none has it.
        for (MyMatch match : this.myMatches) {
            if (match.getId() != id) continue;
            return match;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public final void setMatches(Array<?> array) {
        this.myMatches.clear();
        this.ownerCount = 0;
        this.visitorCount = 0;
        // Only the first element's type is checked. A null, empty or non-MyMatch array leaves the
        // list empty.
        if (array != null && array.size > 0 && array.first() instanceof MyMatch) {
            this.myMatches.addAll((Array<? extends MyMatch>)array);
        }
    }

    public final void addMatch(Object object) {
        // Objects of any other type are ignored without notice.
        if (object instanceof MyMatch) {
            this.myMatches.add((MyMatch)object);
        }
    }

    @Override
    public final int getCount() {
        return this.myMatches.size;
    }
}
