/*
 * Draws a horizontal countdown made of a dark frame, a coloured bar and a glow trail that shrink
 * from full width to nothing, plus a "remaining/total s" label. start or startWithOffset begin a
 * run. draw then advances the clock by the frame delta and updates widths, colours and text, so
 * time passes only while the bar is drawn. When the duration runs out, resetState hides the bar.
 * Resizing lays the parts out again through sizeChanged.
 */
package vn.quaratra.effects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.UiUtils;
import vn.quaratra.screens.WidgetFactory;
import vn.quaratra.services.SoundManager;
import vn.lanbevan.iwin.GameController;

public final class CountdownBar extends Group {
    /**
     * Both values are in milliseconds, and elapsedMs grows only inside draw.
     */
    private float durationMs;
    private float elapsedMs;
    private boolean running;
    /**
     * warningArmed enables the three-second sound, and warningPlayed limits it to once per run.
     */
    private boolean warningArmed;
    private boolean warningPlayed;
    /**
     * Holds the bar's RGB colour. resetState leaves z at 0, so the bar moves from green toward
     * red.
     */
    Vector3 barColor = new Vector3();
    Vector3 trailColor = new Vector3();
    private Image frame;
    private Image bar;
    private NinePatchDrawable barDrawable;
    private Image trail;
    private NinePatchDrawable trailDrawable;
    private Label timeLabel;

    public CountdownBar() {
        this.frame = new Image(ScreenAssets.countdownDarkPatch);
        this.bar = new Image(ScreenAssets.countdownWhitePatch);
        this.barDrawable = ScreenAssets.countdownWhitePatch;
        this.trail = new Image(ScreenAssets.countdownGlowPatch);
        this.trailDrawable = ScreenAssets.countdownGlowPatch;
        this.timeLabel = WidgetFactory.createCenteredLabel((Drawable) null, ScreenAssets.smallFont, (Color) null, "");
        this.addActor(this.frame);
        this.addActor(this.timeLabel);
        this.addActor(this.bar);
        this.addActor(this.trail);
        // With touch disabled, the bar and its children receive no hits, so input goes to the
        // actors behind it.
        this.setTouchable(Touchable.disabled);
        TextureRegion region = ScreenAssets.partyCalendarDrawable.getRegion();
        BitmapFont font = ScreenAssets.smallFont;
        float textHeight = UiUtils.measureHeight(font, "0");
        // Width follows the bar patch's preferred width. Height is the larger of the calendar
        // region height and a digit's text height plus half the padding. setSize triggers
        // sizeChanged, which lays out the parts.
        this.setSize(this.bar.getWidth(), Math.max(region.getRegionHeight(), textHeight + ScreenLayout.padding / 2));
    }

    /**
     * Returns to an idle, hidden state with a full-width green bar and a white trail. It is called
     * by start, by reset and by draw when time runs out.
     */
    private void resetState() {
        this.durationMs = 0.0F;
        this.elapsedMs = 0.0F;
        this.running = false;
        this.barColor.set(0.0F, 1.0F, 0.0F);
        this.trailColor.set(1.0F, 1.0F, 1.0F);
        this.bar.setWidth(this.getWidth());
        this.trail.setWidth(this.getWidth());
        this.warningArmed = false;
        this.warningPlayed = false;
        this.setVisible(false);
    }

    public final void layoutParts() {
        float w = this.getWidth();
        float h = this.getHeight();
        // The frame is 2 units larger than the group and centred on it, leaving a 1-unit border on
        // each side.
        this.frame.setSize(w + 2.0F, h + 2.0F);
        this.frame.setPosition(w / 2.0F - this.frame.getWidth() / 2.0F, h / 2.0F - this.frame.getHeight() / 2.0F);
        this.bar.setSize(w, h);
        this.trail.setSize(w, h);
        // This is the initial label spot at the right edge. draw moves the label each frame, inset
        // by half the padding.
        this.timeLabel.setPosition(w - this.timeLabel.getWidth(), h / 2.0F - this.timeLabel.getHeight() / 2.0F);
    }

    public final void start(float durationMs) {
        this.resetState();
        this.durationMs = durationMs;
        this.running = true;
        this.setVisible(true);
    }

    /**
     * Begins part-way through a run. For durationMs 10000 and remainingMs 4000, elapsedMs starts
     * at 6000, so the bar shows about 40% of its width.
     */
    public final void startWithOffset(float durationMs, float remainingMs) {
        this.start(durationMs);
        this.elapsedMs = durationMs - remainingMs;
    }

    /**
     * Call this after start or startWithOffset, because both run resetState, which clears the
     * flag.
     */
    public final void armWarning() {
        this.warningArmed = true;
    }

    public final void reset() {
        this.resetState();
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        // Children are drawn before the updates below, so new widths and colours appear on the
        // next frame.
        super.draw(batch, parentAlpha);
        Color savedColor = batch.getColor();
        if (this.running) {
            // A hidden group is not drawn, so a hidden bar does not count down.
            this.elapsedMs += Gdx.graphics.getDeltaTime() * 1000.0F;
            if (this.elapsedMs >= this.durationMs) {
                this.resetState();
            }
            // Example with durationMs 10000 and elapsedMs 2500: progress is 0.25, the bar colour
            // is (0.25, 0.55, 0), the bar and trail are 75% of the width, and the label reads
            // 7/10s.
            float progress = this.elapsedMs / this.durationMs;
            this.barColor.x = Math.min(progress, 1.0F);
            this.barColor.y = Math.max(1.0F - progress - 0.2F, 0.0F);
            float barWidth = this.getWidth() * (1.0F - progress);
            // Both widths are clamped to the trail patch's minimum width, so a nine-patch is never
            // sized below its fixed edges.
            this.bar.setWidth(Math.max(barWidth, this.trailDrawable.getMinWidth()));
            this.bar.setColor(this.barColor.x, this.barColor.y, this.barColor.z, 1.0F);
            this.trailColor.x = Math.max(1.0F - progress, 1.0F);
            this.trailColor.y = Math.max(1.0F - progress + 0.2F, 0.0F);
            this.trailColor.z = Math.max(1.0F - progress + 0.2F, 0.0F);
            float trailWidth = (1.0F - progress) * this.getWidth();
            this.trail.setWidth(Math.max(trailWidth, this.trailDrawable.getMinWidth()));
            this.trail.setColor(this.trailColor.x, this.trailColor.y, this.trailColor.z, 0.6F);
            // Whole seconds are truncated, so 7400 ms left shows as 7.
            int remainingSec = (int) ((this.durationMs - this.elapsedMs) / 1000.0F);
            int totalSec = (int) (this.durationMs / 1000.0F);
            this.timeLabel.setText(remainingSec + "/" + totalSec + "s");
            this.timeLabel.invalidate();
            this.timeLabel.layout();
            this.timeLabel.pack();
            float labelY = this.getHeight() / 2.0F - this.timeLabel.getHeight() / 2.0F;
            this.timeLabel.setPosition(this.getWidth() - this.timeLabel.getWidth() - ScreenLayout.padding / 2, labelY);
            // Fires once, when the truncated remaining time reads 3, that is between 4000 and 3000
            // ms left, and only if armWarning was called.
            if (this.warningArmed && (int) ((this.durationMs - this.elapsedMs) / 1000.0F) == 3 && !this.warningPlayed) {
                this.warningPlayed = true;
                GameController.queryCount(SoundManager.SoundType.DONG_HO_DEM_NGUOC);
            }
        }
        this.getX();
        this.getY();
        this.getWidth();
        this.getHeight();
        this.getOriginX();
        this.getOriginY();
        this.getScaleX();
        this.getScaleY();
        this.getRotation();
        // Puts back the batch colour captured before drawing.
        batch.setColor(savedColor);
    }

    @Override
    protected final void sizeChanged() {
        super.sizeChanged();
        this.layoutParts();
    }
}
