/*
 * Clipped group that shows a banner with looping decorative motion. The no-argument form only
 * holds a started fire particle effect. The other form takes its bounds from a rectangle and sets
 * the group's background. Unless icons are turned off, it adds two icons that sweep across in
 * opposite directions, and for types 0, 2 and 3 also a pulsing, spinning flare. Types 0, 2 and 3
 * finish with layoutIcons to place everything; type 1 has no flare and places its icons directly;
 * any other type adds nothing.
 */
package vn.quaratra.effects;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;

import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.ui.ClippedGroup;
import vn.quaratra.screens.ui.ParticleEffectActor;

public final class EffectBanner extends ClippedGroup {
    private Image spinner;
    private Image leftIcon;
    private Image rightIcon;

    public EffectBanner() {
        // The particle actor is made non-touchable, so it takes no input, and it is started at
        // once.
        ParticleEffectActor particle = new ParticleEffectActor(ScreenAssets.fireEffect);
        particle.setTouchable(Touchable.disabled);
        particle.setOrigin(0);
        particle.start();
        addActor(particle);
    }

    public EffectBanner(Drawable background, Rectangle rect, boolean noIcons, int bannerType) {
        int padding = ScreenLayout.padding;
        // Position and size are set first because every moveTo target below reads getWidth and
        // getHeight once, when the actions are built; resizing the banner later does not move
        // those paths.
        setPosition(rect.x, rect.y);
        setSize(rect.width, rect.height);

        this.background = background;

        // With noIcons the constructor returns here, leaving spinner and both icons null.
        if (noIcons) {
            return;
        }

        // bannerType only picks the drawables (lightLineDrawable, winfreeBallIcon, dongwinIcon or
        // starFlareDrawable) and whether a flare exists; the icon motion is the same in every
        // case.
        switch (bannerType) {
            case 0:
                spinner = new Image(ScreenAssets.spinFlareDrawable);
                spinner.setOrigin(Align.center);
                spinner.setScale(0);
                // The flare grows from 0 to 0.8 scale and back over 1.375 s each way while turning
                // 360 degrees in 2.75 s, so one pulse takes exactly one full turn.
                spinner.addAction(Actions.forever(Actions.parallel(
                        Actions.sequence(Actions.scaleTo(0.8f, 0.8f, 1.3750001f),
                                Actions.scaleTo(0, 0, 1.3750001f)), Actions.rotateBy(360, 2.7500002f))));
                addActor(spinner);

                leftIcon = new Image(ScreenAssets.lightLineDrawable);
                // A left origin makes the icon scale out from its left end.
                leftIcon.setOrigin(Align.left);
                leftIcon.setScale(0);
                // Each cycle lasts 2.75 s, matching the flare. It pauses 0.2 s, then spends 0.75 s
                // growing to full scale while moving to sit centered a third of the way across,
                // padding / 7 below the top. Over the next 1.8 s it shrinks, fades to 0.2 alpha
                // and slides to the right edge. It then jumps back to x 0 at scale 0 and full
                // alpha.
                leftIcon.addAction(Actions.forever(
                        Actions.sequence(Actions.delay(0.2f), Actions.parallel(Actions.scaleTo(1, 1, 0.75f),
                                Actions.moveTo(getWidth() / 3 - leftIcon.getWidth() / 2,
                                                getHeight() - leftIcon.getHeight() - padding / 7, 0.75f)),
                                Actions.parallel(Actions.alpha(0.2f, 1.8000001f), Actions.scaleTo(0, 0, 1.8000001f),
                                        Actions.moveTo(getWidth(),
                                                getHeight() - leftIcon.getHeight() - padding / 7, 1.8000001f)),
                                Actions.moveTo(0, getHeight() - leftIcon.getHeight() - padding / 7),
                                Actions.scaleTo(0, 0), Actions.alpha(1))));
                addActor(leftIcon);

                rightIcon = new Image(ScreenAssets.lightLineDrawable);
                rightIcon.setOrigin(Align.right);
                rightIcon.setScale(0);
                // This mirrors the left icon: it grows toward two thirds across at y padding / 8,
                // then slides to x minus its own width while fading to 0.5, and resets at the
                // right edge. padding is an int, so padding / 8 and padding / 7 truncate; with
                // padding 14 they give 1 and 2.
                rightIcon.addAction(Actions.forever(
                        Actions.sequence(Actions.delay(0.2f), Actions.parallel(Actions.scaleTo(1, 1, 0.75f),
                                Actions.moveTo(getWidth() * 2 / 3 - rightIcon.getWidth() / 2, padding / 8, 0.75f)),
                                Actions.parallel(Actions.alpha(0.5f, 1.8000001f), Actions.scaleTo(0, 0, 1.8000001f),
                                        Actions.moveTo(-rightIcon.getWidth(), padding / 7, 1.8000001f)),
                                Actions.moveTo(getWidth() - rightIcon.getWidth(), padding / 7), Actions.scaleTo(0, 0),
                                Actions.alpha(1))));
                addActor(rightIcon);

                // layoutIcons places the flare and both icons at the start points their loops
                // return to, so the first cycle starts where later ones do.
                layoutIcons();
                break;

            case 1:
                leftIcon = new Image(ScreenAssets.winfreeBallIcon);
                leftIcon.setOrigin(Align.center);
                // Here the icons start at scale 1 with a centered origin, so the first cycle
                // slides them at full size before the first shrink; later cycles begin from scale
                // 0.
                leftIcon.setScale(1);
                leftIcon.addAction(Actions.forever(
                        Actions.sequence(Actions.delay(0.2f), Actions.parallel(Actions.scaleTo(1, 1, 0.75f),
                                Actions.moveTo(getWidth() / 3 - leftIcon.getWidth() / 2,
                                        getHeight() - leftIcon.getHeight() - padding / 7, 0.75f)),
                                Actions.parallel(Actions.alpha(0.2f, 1.8000001f), Actions.scaleTo(0, 0, 1.8000001f),
                                        Actions.moveTo(getWidth(),
                                                getHeight() - leftIcon.getHeight() - padding / 7, 1.8000001f)),
                                Actions.moveTo(0, getHeight() - leftIcon.getHeight() - padding / 7),
                                Actions.scaleTo(0, 0), Actions.alpha(1))));
                addActor(leftIcon);

                rightIcon = new Image(ScreenAssets.winfreeBallIcon);
                rightIcon.setOrigin(Align.center);
                rightIcon.setScale(1);
                rightIcon.addAction(Actions.forever(
                        Actions.sequence(Actions.delay(0.2f), Actions.parallel(Actions.scaleTo(1, 1, 0.75f),
                                Actions.moveTo(getWidth() * 2 / 3 - rightIcon.getWidth() / 2, padding / 8, 0.75f)),
                                Actions.parallel(Actions.alpha(0.5f, 1.8000001f), Actions.scaleTo(0, 0, 1.8000001f),
                                        Actions.moveTo(-rightIcon.getWidth(), padding / 7, 1.8000001f)),
                                Actions.moveTo(getWidth() - rightIcon.getWidth(), padding / 7), Actions.scaleTo(0, 0),
                                Actions.alpha(1))));
                addActor(rightIcon);
                // Positions are set here instead of with layoutIcons because that method also
                // positions the flare, which this type never creates.
                leftIcon.setPosition(0, getHeight() - leftIcon.getHeight() - padding / 7);
                rightIcon.setPosition(getWidth() - rightIcon.getWidth(), padding / 7);
                break;

            case 2:
                // Same flare and motion as type 0, with dongwinIcon on both sides.
                spinner = new Image(ScreenAssets.spinFlareDrawable);
                spinner.setOrigin(Align.center);
                spinner.setScale(0);
                spinner.addAction(Actions.forever(Actions.parallel(
                        Actions.sequence(Actions.scaleTo(0.8f, 0.8f, 1.3750001f), Actions.scaleTo(0, 0, 1.3750001f)),
                        Actions.rotateBy(360, 2.7500002f))));
                addActor(spinner);

                leftIcon = new Image(ScreenAssets.dongwinIcon);
                leftIcon.setOrigin(Align.left);
                leftIcon.setScale(0);
                leftIcon.addAction(Actions.forever(
                        Actions.sequence(Actions.delay(0.2f), Actions.parallel(Actions.scaleTo(1, 1, 0.75f),
                                Actions.moveTo(getWidth() / 3 - leftIcon.getWidth() / 2,
                                        getHeight() - leftIcon.getHeight() - padding / 7, 0.75f)),
                                Actions.parallel(Actions.alpha(0.2f, 1.8000001f), Actions.scaleTo(0, 0, 1.8000001f),
                                        Actions.moveTo(getWidth(), getHeight() - leftIcon.getHeight() - padding / 7, 1.8000001f)),
                                Actions.moveTo(0, getHeight() - leftIcon.getHeight() - padding / 7),
                                Actions.scaleTo(0, 0), Actions.alpha(1))));
                addActor(leftIcon);

                rightIcon = new Image(ScreenAssets.dongwinIcon);
                rightIcon.setOrigin(Align.right);
                rightIcon.setScale(0);
                rightIcon.addAction(Actions.forever(
                        Actions.sequence(Actions.delay(0.2f), Actions.parallel(Actions.scaleTo(1, 1, 0.75f),
                                Actions.moveTo(getWidth() * 2 / 3 - rightIcon.getWidth() / 2, padding / 8, 0.75f)),
                                Actions.parallel(Actions.alpha(0.5f, 1.8000001f), Actions.scaleTo(0, 0, 1.8000001f),
                                        Actions.moveTo(-rightIcon.getWidth(), padding / 7, 1.8000001f)),
                                Actions.moveTo(getWidth() - rightIcon.getWidth(), padding / 7), Actions.scaleTo(0, 0),
                                Actions.alpha(1))));
                addActor(rightIcon);
                layoutIcons();
                break;

            case 3:
                // Same as type 0 again, with starFlareDrawable on both sides.
                spinner = new Image(ScreenAssets.spinFlareDrawable);
                spinner.setOrigin(Align.center);
                spinner.setScale(0);
                spinner.addAction(Actions.forever(Actions.parallel(
                        Actions.sequence(Actions.scaleTo(0.8f, 0.8f, 1.3750001f), Actions.scaleTo(0, 0, 1.3750001f)),
                        Actions.rotateBy(360, 2.7500002f))));
                addActor(spinner);

                leftIcon = new Image(ScreenAssets.starFlareDrawable);
                leftIcon.setOrigin(Align.left);
                leftIcon.setScale(0);
                leftIcon.addAction(Actions.forever(
                        Actions.sequence(Actions.delay(0.2f), Actions.parallel(Actions.scaleTo(1, 1, 0.75f),
                                Actions.moveTo(getWidth() / 3 - leftIcon.getWidth() / 2,
                                        getHeight() - leftIcon.getHeight() - padding / 7, 0.75f)),
                                Actions.parallel(Actions.alpha(0.2f, 1.8000001f), Actions.scaleTo(0, 0, 1.8000001f),
                                        Actions.moveTo(getWidth(), getHeight() - leftIcon.getHeight() - padding / 7, 1.8000001f)),
                                Actions.moveTo(0, getHeight() - leftIcon.getHeight() - padding / 7),
                                Actions.scaleTo(0, 0), Actions.alpha(1))));
                addActor(leftIcon);

                rightIcon = new Image(ScreenAssets.starFlareDrawable);
                rightIcon.setOrigin(Align.right);
                rightIcon.setScale(0);
                rightIcon.addAction(Actions.forever(
                        Actions.sequence(Actions.delay(0.2f), Actions.parallel(Actions.scaleTo(1, 1, 0.75f),
                                Actions.moveTo(getWidth() * 2 / 3 - rightIcon.getWidth() / 2, padding / 8, 0.75f)),
                                Actions.parallel(Actions.alpha(0.5f, 1.8000001f), Actions.scaleTo(0, 0, 1.8000001f),
                                        Actions.moveTo(-rightIcon.getWidth(), padding / 7, 1.8000001f)),
                                Actions.moveTo(getWidth() - rightIcon.getWidth(), padding / 7), Actions.scaleTo(0, 0),
                                Actions.alpha(1))));
                addActor(rightIcon);
                layoutIcons();
                break;
        }
    }

    /**
     * Needs spinner and both icons to exist, so it is called only for types 0, 2 and 3.
     */
    private void layoutIcons() {
        int padding = ScreenLayout.padding;
        // Centers the flare on the point (padding, height - padding), near the banner's top-left
        // corner.
        spinner.setPosition(-spinner.getWidth() / 2 + padding, getHeight() - spinner.getHeight() / 2 - padding);
        // These are the positions the icon loops snap back to at the end of each cycle.
        leftIcon.setPosition(0, getHeight() - leftIcon.getHeight() - padding / 7);
        rightIcon.setPosition(getWidth() - rightIcon.getWidth(), padding / 7);
    }
}
