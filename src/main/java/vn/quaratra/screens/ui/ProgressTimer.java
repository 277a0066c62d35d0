package vn.quaratra.screens.ui;

import com.badlogic.gdx.math.Interpolation;

/**
 * 
 * Timer used for progress in ui like progress bar or count down timer.
 * 
 * 
 */
public final class ProgressTimer
{
	/**
	 * Current progress time
	 */
	private float elapsed;
	/**
	 * Timer duration
	 */
	public float duration;
	/**
	 * Interpolation for non-linear progress
	 */
	public Interpolation interpolation;
	/**
	 * Progress value
	 */
	private float progress;
	/**
	 * Determine if timer is running
	 */
	private boolean running;
	/**
	 * Determine if timer had finished
	 */
	private boolean finished;

	/**
	 * Start the timer
	 */
	public final void start() {
		// start always restarts from zero. Use tryStart to resume.
		reset();
		running = true;
	}

	/**
	 * Update the timer with given time
	 * 
	 * @param delta
	 *            update time
	 */
	public final void update(float delta) {
		if (running) {
			// Completion is checked before delta is added, so it is seen one update after elapsed
			// reaches the duration.
			finished = (elapsed >= duration);
			if (finished) {
				this.progress = 1;
				running = false;
			} else {
				this.elapsed = Math.min(this.elapsed + delta, duration);
				// Linear fraction: elapsed 30 of a duration of 90 gives 0.333. It stops at 1 on
				// the last step, since elapsed is capped at the duration. Any interpolation is
				// applied after this.
				this.progress = (elapsed / duration);
				if (interpolation != null) {
					this.progress = interpolation.apply(this.progress);
				}
			}
		}
	}

	/**
	 * Reset the timer
	 */
	public final void reset() {
		running = finished = false;
		elapsed = progress = 0f;
	}

	/**
	 * Get progress value
	 * 
	 * @return progress value
	 */
	public final float getProgress() {
		return progress;
	}

	/**
	 * Set the progress with speicified elapsed value
	 * 
	 * @param elapsed
	 *            new progress fraction between 0.0 and 1.0
	 */
	public final void setElapsedFraction(float elapsed) {
		// Only elapsed changes here. progress keeps its old value until the next update.
		this.elapsed = duration * elapsed;
	}

	/**
	 * Determine if timer is running
	 * 
	 * @return true if running
	 */
	public final boolean isRunning() {
		return running;
	}

	/**
	 * Determine if timer is finished
	 * 
	 * @return true if finished
	 */
	public final boolean isFinished() {
		return finished;
	}

	/**
	 * Stop the timer immediate
	 */
	public final void stop() {
		running = false;
	}

	/**
	 * Finish the timer immediate
	 */
	public final void finish() {
		running = false;
		progress = 1;
		finished = true;
	}

	/**
	 * Try resume the timer. Timer cannot be resumed if it is already finished.
	 * 
	 * @return true if it isn't finished and thus be start again.
	 */
	public final boolean tryStart() {
		// A stopped timer resumes with its elapsed time kept. A finished timer stays stopped and
		// this returns false.
		boolean result = !finished;
		if (result == true) {
			running = true;
		}
		return result;
	}

	/**
	 * Current elapsed time.
	 * 
	 * @return elapsed time
	 */
	public final float getElapsed() {
		return elapsed;
	}
}
