package vn.quaratra.screens.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;

import vn.me.ui.widget.ActionCallback;

/**
 * Plays frame animations. While stopped it draws the first frame. play runs once, then stops and
 * notifies the listener, and loop repeats. The actor is sized to its largest frame.
 */
public final class AnimationActor extends Actor {

    /**
     * The state time.
     */
    private float stateTime;
    
    /**
     * Animation instance.
     */
    private Animation<TextureRegion> animation;
    
    /**
     * Frame duration.
     */
    private float frameDuration;
    
    /**
     * The state. 0 - stopped, 1 - playing, 2 - looping.
     */
    private int state = 0;
    
    /**
     * The mode.
     */
    private AnimationMode mode = AnimationMode.FIXED;

    /**
     * The listener.
     */
    private ActionCallback listener;

    /**
     * Creates a new AnimationActor instance.
     *
     * @param frames The frames
     * @param duration The frame duration
     */
    public AnimationActor(Array<TextureRegion> frames, float duration) {
        this(frames, duration, null);
    }
    
    /**
     * Creates a new AnimationActor instance.
     *
     * @param frames The frames
     * @param duration The frame duration
     * @param listener The listener
     */
    public AnimationActor(Array<TextureRegion> frames, float duration, ActionCallback listener) {
        this.listener = listener;
        // Must be set before setFrames, which builds the Animation with this duration.
        this.frameDuration = duration;
        setFrames(frames);
        stop();
        setTouchable(Touchable.disabled);
    }
    
    /**
     * Start the animation one time. After the animation finished
     * execution, the listener will be notified.
     */
    public void play() {
        this.state = 1;
        this.stateTime = 0f;
        setVisible(true);
    }
    
    /**
     * Set frames for the animation. The size will be changed.
     * The animation will reset.
     *
     * @param frames The frames
     */
    public void setFrames(Array<TextureRegion> frames) {
        this.animation = new Animation(frameDuration, frames);
        for(int i = 0; i < frames.size; i++) {
            // Size only grows. Switching to smaller frames keeps the larger size from before.
            this.setSize(Math.max(getWidth(), frames.get(i).getRegionWidth()), Math.max(getHeight(), frames.get(i).getRegionHeight()));
        }
        stop();
    }
    
    /**
     * Set animation mode. FIXED will keep image size, STRETCH will change size
     * to actor size.
     *
     * @param mode The mode
     */
    public void setMode(AnimationMode mode) {
        this.mode = mode;
    }

    /**
     * Set event listener.
     *
     * @param listener The event listener
     */
    public void setListener(ActionCallback listener) {
        this.listener = listener;
    }
    
    /**
     * Stop the animation and hide itself.
     */
    public void stop() {
        this.state = 0;
        this.stateTime = 0f;
        setVisible(false);
    }
    
    /**
     * Start looping animation itself.
     */
    public void loop() {
        this.state = 2;
        this.stateTime = 0f;
        setVisible(true);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        switch (state) {
            case 0: {
                // Stopped draws the first frame at its own size. stop hides the actor, so this
                // shows only if it is made visible again.
                TextureRegion currentFrame = animation.getKeyFrame(0f);
                batch.draw(currentFrame,
                    getX(), getY(),
                    getOriginX(), getOriginY(),
                    currentFrame.getRegionWidth(), currentFrame.getRegionHeight(),
                    getScaleX(), getScaleY(), getRotation());
            } break;

            case 1: {
                // Time advances only while the actor is drawn, using the frame delta.
                stateTime += Gdx.graphics.getDeltaTime();
                batch.getColor().a *= parentAlpha;
                TextureRegion currentFrame = animation.getKeyFrame(stateTime);
                // FIXED draws each frame at its region size, and STRETCH draws it at the actor's
                // size.
                if (mode == AnimationMode.FIXED) {
                    batch.draw(currentFrame,
                        getX(), getY(),
                        getOriginX(), getOriginY(),
                        currentFrame.getRegionWidth(), currentFrame.getRegionHeight(),
                        getScaleX(), getScaleY(), getRotation());
                } else {
                    batch.draw(currentFrame,
                        getX(), getY(),
                        getOriginX(), getOriginY(),
                        getWidth(), getHeight(),
                        getScaleX(), getScaleY(), getRotation());
                }

                // Stops before notifying, so a listener that calls play or loop is not overridden.
                if (animation.isAnimationFinished(stateTime)) {
                    stop();
                    if (listener != null) {
                        listener.actionPerformed(this);
                    }
                }
            } break;

            case 2: {
                stateTime += Gdx.graphics.getDeltaTime();
                batch.getColor().a *= parentAlpha;
                // Keeps time within one cycle, e.g. a 1.0 s animation at 1.25 s goes back to 0.25.
                stateTime %= animation.getAnimationDuration();
                TextureRegion currentFrame = animation.getKeyFrame(stateTime);
                if (mode == AnimationMode.FIXED) {
                    batch.draw(currentFrame,
                        getX(), getY(),
                        getOriginX(), getOriginY(),
                        currentFrame.getRegionWidth(), currentFrame.getRegionHeight(),
                        getScaleX(), getScaleY(), getRotation());
                } else {
                    batch.draw(currentFrame,
                        getX(), getY(),
                        getOriginX(), getOriginY(),
                        getWidth(), getHeight(),
                        getScaleX(), getScaleY(), getRotation());
                }
            } break;
        }
    }
    
    public enum AnimationMode {

        FIXED, STRETCH;
        
    }
}
