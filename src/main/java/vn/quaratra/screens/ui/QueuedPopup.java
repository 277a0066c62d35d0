package vn.quaratra.screens.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

import vn.lanbevan.iwin.GameController;

/**
 * Base dialog class with support for action queuing.<br>
 * 
 * In many cases, popup is important to player, and it would be annoying if two
 * or three popup is displaying at the same time. Using this class we will never
 * have that problem.<br>
 * 
 * Usage:
 * <ol>
 * <li>Subclass it and do what u want in {@link #onDismiss()}.</li>
 * <li>When you want to display a dialog, call {@link #show(Group)} and the
 * dialog will automatically inserted to queue list.<br>
 * Dialog should be displayed after delay time have passed if it is in queue.
 * else it will be displayed immediately.</li>
 * 
 * </ol>
 * 
 * 
 */
public abstract class QueuedPopup extends Group
{

	/**
	 * queue list of popup
	 */
	public static Array<QueuedPopup> queue = new Array<QueuedPopup>();
	
	/**
	 * Delay time in seconds
	 */
	@SuppressWarnings("javadoc")
	protected float delay = 0.5f;

	
	/**
	 * Add the dialog to the group and hide it immediate. Then sum all delay
	 * value and show the dialog after a specified delay.
	 * 
	 * @param parent
	 */
	@SuppressWarnings("javadoc")
	public final void show(Group parent) {
		// hide the dialog and all child container inside it
		setVisible(false);

		// calculate delay
		if (queue.size > 0) {
			// loop through queue to find the total delay time
			float totalDelay = 0f;
			// The delay is the sum of the delays of every popup already queued. Two queued popups
			// of 0.5 each give 1.0 s.
			for (int i = 0; i < queue.size; i++) {
				QueuedPopup popup = (QueuedPopup) queue.get(i);
				totalDelay += popup.delay;
			}
			// The action is attached to this popup, so it runs only while the popup is on a stage
			// and acting.
			addAction(Actions.delay(totalDelay, new ShowPopupAction(this)));
		}
		// or else show immediate
		else {
			// Nothing is queued, so onDismiss runs at once without a delay action.
			onDismiss();
		}
		// insert into queue
		queue.add(this);
		// add to parent group as last element
		parent.addActor(this);
	}

	/* (non-Javadoc)
	 * @see com.badlogic.gdx.scenes.scene2d.Actor#act(float)
	 */
	@Override
	public void act(float delta) {
		// Each frame, a popup that is not on the service hub's stage is moved there before it
		// acts.
		if (getStage() != GameController.serviceHub.getCurrentScreen()) {
			GameController.serviceHub.getCurrentScreen().addActor(this);
		}
		super.act(delta);
	}

	/**
	 * Action to execute when show the dialog
	 */
	protected abstract void onDismiss();

	/**
	 * Remove the dialog from queue
	 */
	@SuppressWarnings("javadoc")
	public final void removeFromQueue() {
		// The queue is static and shared by all popups. Nothing in show or ShowPopupAction removes
		// entries, so each queued popup adds its delay to later shows until this is called.
		queue.removeValue(this, false);
	}
}
