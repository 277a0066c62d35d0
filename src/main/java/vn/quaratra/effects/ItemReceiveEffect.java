package vn.quaratra.effects;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import iwin.vn.json.message.event.UserReceiveEventItem;
import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ui.ParticleEffectActor;
import vn.quaratra.screens.ui.QueuedPopup;
import vn.quaratra.services.ImageService;
import vn.me.ui.widget.Callback;

/**
 * Popup that pops a received item in with a glow and then flies it to the target position. Acting
 * is held while the item image is still loading.
 */
public final class ItemReceiveEffect extends QueuedPopup {

	private final Callback loadCallback = new ImageLoadCallback(this);

	/** Whether acting is paused while the item image is loading. */
	protected boolean paused = true;

	protected Image image;

	/** The glow. */
	protected ParticleEffectActor glow;

	/** The target x. */
	protected float targetX;

	/** The target y. */
	protected float targetY;

	protected static void reset() {
	}

	/**
	 * Starts hidden and ignores touches. The image has no drawable until the data constructor sets
	 * one.
	 */
	public ItemReceiveEffect() {
		delay = 1.4f;

		setVisible(false);
		setTouchable(Touchable.disabled);

		glow = new ParticleEffectActor(ScreenAssets.circleEffect);
		image = new Image();

		addActor(image);
		updateLayout();
		paused = false;
	}

	/**
	 * Instantiates a new item receive effect.
	 */
	public ItemReceiveEffect(UserReceiveEventItem rowData) {
		this();

		// get drawable from image url
		TextureRegion imgRegion = ImageService.fetchImage(rowData.imgUrl,
				loadCallback);

		image.setDrawable(new TextureRegionDrawable(imgRegion));
		updateLayout();

		// If the placeholder came back, the real region arrives later through loadCallback. Until
		// then, acting stays paused, and ImageLoadCallback clears the flag.
		if (imgRegion != ImageService.getLoadingRegion()) {
			paused = false;
		} else {
			// wait for callback to finish
			paused = true;
		}

	}

	/**
	 * recalculate content layout and arrange
	 */
	protected final void updateLayout() {
		image.invalidate();
		image.layout();
		image.pack();
		// item
		image.setOrigin(image.getWidth() / 2, image.getHeight() / 2);

		setWidth(image.getWidth());
		setHeight(image.getHeight());

		// arrange glow effect
		glow.setPosition(
				image.getX() + image.getWidth() / 2,
				image.getY() + image.getHeight() / 2);

		// Origin at the image centre, so scaling and rotating happen about the middle of the item.
		setOrigin(
				image.getX() + image.getWidth() / 2,
				image.getY() + image.getHeight() / 2);
	}

	public final void setTargetPosition(float x, float y) {
		targetX = x;
		targetY = y;
	}

	@Override
	public final void act(float delta) {
		// While paused, super.act is skipped, so the onDismiss timeline and the finish delay do
		// not advance.
		if (!paused) {
			super.act(delta);
		}
	}

	@Override
	protected final void onDismiss() {
		this.setVisible(true);

		// start effect
		addAction(Actions.delay(0.1f, new ShowIconAction(this)));

		// Timeline: glow at 0.1 s, icon waits 0.3 s, then scales 0.5 to 1.2 to 1 over 0.5 s while
		// fading in. It holds 0.5 s, and the move starts at about 1.3 s.
		image.getColor().a = 0;
		image.setScale(0.5f);

		image.addAction(Actions.sequence(
				// wait for glow to build up
				Actions.delay(0.3f),

				Actions.parallel(
						// icon zoom in
						Actions.fadeIn(0.2f),
						Actions.sequence(
								Actions.scaleTo(1.2f, 1.2f,
										0.2f),
								Actions.scaleTo(1, 1,
										0.3f))),

				// wait for dismiss
				Actions.delay(0.5f),

				// item fly to the target position
				new MoveOutAction(this)));

		// everything should finish after delay
		addAction(Actions.delay(delay, new DelayedFinishAction(this)));
	}

}
