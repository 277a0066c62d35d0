/*
 * Draws a Slider with custom artwork when sliderType is 0, 1 or 2, and uses the stock Slider
 * drawing for any other type. Vertical sliders share one fill-and-track drawing for all three
 * types. Horizontal ones compute a knob offset from getValue and then draw a track for their type:
 * type 0 is a value fill under the background, type 1 a framed fill in three pieces with a
 * numbered scale, and type 2 a value fill followed by the remaining background. The constructor
 * copies min, max, vertical and style so draw can read them, and setRange keeps min and max in
 * step.
 */
package vn.quaratra.screens.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class SliderEx extends Slider {
    /**
     * Copies of the range, which setRange keeps matching the base slider.
     */
    private float min;
    private float max;
    private boolean vertical;
    /**
     * Kept as SliderStyleEx so draw can reach the extra drawables directly.
     */
    private SliderStyleEx style;
    /**
     * Selects the drawing: 0, 1 and 2 get custom artwork, and any other value falls through to
     * Slider.draw.
     */
    private int sliderType;

    public SliderEx(float min, float max, float stepSize, boolean vertical, SliderStyleEx style, int sliderType) {
        super(min, max, stepSize, vertical, style);
        this.min = min;
        this.max = max;
        this.vertical = vertical;
        this.style = style;
        this.sliderType = sliderType;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Only these three types take the custom path.
        if (sliderType == 0 || sliderType == 1 || sliderType == 2) {
            if (vertical) {
                float sliderPos;
                float sliderHeight;
                sliderPos = 0;
                Drawable knob = style.knob;
                Drawable bg = style.background;
                // The fill below the knob uses backgroundValue, and the part above reuses
                // background.
                Drawable knobBefore = style.backgroundValue;
                Drawable knobAfter = style.background;

                Color color = getColor();
                float x = getX();
                float y = getY();
                float width = getWidth();
                float height = getHeight();

                // A missing knob counts as zero size.
                float knobHeight = knob == null ? 0 : knob.getMinHeight();
                float knobWidth = knob == null ? 0 : knob.getMinWidth();
                // The fraction of the range from 0 to 1, as the base Slider reports it for
                // display.
                float value = getVisualPercent();

                float position;
                float availableHeight = getHeight();

                // Tints the batch with the actor colour and the parent alpha.
                batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
                if (vertical) { // Vertical.
                    position = 0;
                    if (bg != null) {
                        // The background is centred horizontally at full height. Its top padding
                        // becomes the fill's start, and the top and bottom paddings together
                        // shrink the travel.
                        bg.draw(batch, x + (int)((width - bg.getMinWidth()) * 0.5f), y, bg.getMinWidth(), height);
                        position = bg.getTopHeight();
                        availableHeight -= (bg.getBottomHeight() + position);
                    }
                    sliderHeight = 0;
                    // When min equals max the fill stays 0, so an empty range draws no progress.
                    if (min != max) {
                        if (knob == null) {
                            sliderPos = knobBefore == null ? 0 : knobBefore.getMinHeight() * 0.5f;
                            // Without a knob the travel starts at half of knobBefore's height,
                            // e.g. availableHeight 200, sliderPos 10 and value 0.5 give 95.
                            sliderHeight = Math.min(availableHeight - sliderPos, (availableHeight - sliderPos) * value);
                            sliderHeight = Math.max(0, sliderHeight);
                        } else {
                            sliderPos = knobHeight * 0.5f;
                            // With a knob the travel is availableHeight minus the knob height,
                            // plus the bottom padding, e.g. 200, knob 20, value 0.25 and bottom 4
                            // give 49.
                            sliderHeight = Math.min(availableHeight - knobHeight, (availableHeight - knobHeight) * value) + bg.getBottomHeight();
                            sliderHeight = Math.max(0, sliderHeight);
                        }
                    }
                    if (knobBefore != null) {
                        // knobBefore fills upward to sliderHeight + sliderPos, truncated to whole
                        // pixels, and knobAfter covers the rest of the height.
                        knobBefore.draw(batch, x + (int)((width - knobBefore.getMinWidth()) * 0.5f), y + (bg == null ? 0 : position),
                                        knobBefore.getMinWidth(),
                                        (int)(sliderHeight + sliderPos));
                    }
                    if (knobAfter != null) {
                        knobAfter.draw(batch, x + (int)((width - knobAfter.getMinWidth()) * 0.5f), y + (int)(sliderHeight + sliderPos),
                                       knobAfter.getMinWidth(),
                                       height - (int)(sliderHeight + sliderPos));
                    }
                    if (knob != null) {
                        // The knob's bottom edge sits sliderHeight above y, centred across the
                        // width.
                        knob.draw(batch, x + (int)((width - knobWidth) * 0.5f), (int)(y + sliderHeight), knobWidth, knobHeight);
                    }
                } else { // Horizontal.
                    position = 0;
                    availableHeight = width;
                    if (bg != null) {
                        bg.draw(batch, x, y + (int)((height - bg.getMinHeight()) * 0.5f), width, bg.getMinHeight());
                        position = bg.getLeftWidth();
                        availableHeight -= (bg.getRightWidth() + position);
                    }
                    sliderHeight= 0;
                    if (min != max) {
                        if (knob == null) {
                            sliderPos = knobBefore == null ? 0 : knobBefore.getMinWidth() * 0.5f;
                            sliderHeight = Math.min(availableHeight - sliderPos, (availableHeight - sliderPos) * value);
                            sliderHeight = Math.max(0, sliderHeight);
                        } else {
                            sliderPos= knobWidth * 0.5f;
                            sliderHeight = Math.min(availableHeight - knobWidth, (availableHeight - knobWidth) * value) + position;
                            sliderHeight = Math.max(0, sliderHeight);
                        }
                    }
                    if (knobBefore != null) {
                        knobBefore.draw(batch, x + (bg == null ? 0 : position), y + (int)((height - knobBefore.getMinHeight()) * 0.5f),
                                        (int)(sliderHeight + sliderPos),
                                        knobBefore.getMinHeight());
                    }
                    if (knobAfter != null) {
                        knobAfter.draw(batch, x + (int)(sliderHeight + sliderPos), y + (int)((height - knobAfter.getMinHeight()) * 0.5f),
                                       width - (int)(sliderHeight + sliderPos),
                                       knobAfter.getMinHeight());
                    }
                    if (knob != null) {
                        knob.draw(batch, (int)(x + sliderHeight), (int)((height - knobHeight) * 0.5f + y), knobWidth, knobHeight);
                    }
                }
            } else {
                // The horizontal custom path reads knob and background without null checks, so the
                // style needs both.
                Drawable knob = style.knob;
                Drawable bg = style.background;
                
                Color color = getColor();
                float x = getX();
                float y = getY();
                float width = getWidth();
                float height = getHeight();

                // The inner width between the background's left and right paddings.
                float cellWidth = getWidth() - (bg.getLeftWidth() + bg.getRightWidth());

                float knobHeight = 0f;
                // Despite its name, knobHeight holds the knob's x offset, which stays 0 when min
                // equals max.
                if(min == max) {
                    knobHeight = 0;
                } else {
                    // The value's share of the inner width minus the knob, clamped, plus the left
                    // padding. For example, value 3 in 0..10 with cellWidth 220, knob 20 and left
                    // 10 gives 70.
                    knobHeight = (getValue() - min) / (max - min) * (cellWidth - knob.getMinWidth());
                    knobHeight = Math.max(knobHeight, 0);
                    knobHeight = Math.min(cellWidth - knob.getMinWidth(), knobHeight) + bg.getLeftWidth();
                }

                batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

                // Splits the width into max + 2 slots for the numbers of type 1, e.g. width 240
                // and max 10 give slots of 20, with the first number one slot in.
                float cellWidth1 = width/(max + 2);
                float cellX = x + cellWidth1;
                if (sliderType == 0) {
                    // Type 0 draws the fill only above min, inset 3 and 2 pixels, as wide as the
                    // offset plus the knob. It is drawn with blending off, so its alpha is
                    // ignored, and the background is drawn over it afterwards.
                    if(getValue() > min && this.style.backgroundValue != null) {
                            batch.disableBlending();
                            this.style.backgroundValue.draw(batch, x + 3, y + 2, knobHeight + knob.getMinWidth(), getHeight() - 4);
                            batch.enableBlending();
                    }
                    
                    bg.draw(batch, x, y + (int)((height - bg.getMinHeight()) * 0.5f), width, bg.getMinHeight());
                } else if (sliderType == 1) {
                    float currentX = getX();
                    // When a number font is set, the frame moves up by the font's cap height plus
                    // 4 to leave room for the numbers.
                    float currentY = getY() + (this.style.fontNumber != null?(this.style.fontNumber.getCapHeight() + 4):0);

                    int startX = (int)currentX;
                    int startY = (int) currentY;
                    int sliderHeight = (int) this.style.background.getMinHeight();

                    //Vẽ khung background
                    this.style.background.draw(batch, startX, startY, getWidth(), sliderHeight + 8);

                    if (getValue() > min) {
                        batch.disableBlending();

                        // The fill has three pieces inside the frame, each inset 4 pixels:
                        // leftValueBG, centerValueBG stretched to the offset, and rightValueBG
                        // only when the value equals max.
                        this.style.leftValueBG.draw(batch, startX + 4, startY + 4, this.style.leftValueBG.getMinWidth(), sliderHeight);

                        this.style.centerValueBG.draw(batch, this.style.leftValueBG.getMinWidth() + startX, startY + 4, knobHeight, sliderHeight);

                        if(getValue() == max) {
                            this.style.rightValueBG.draw(batch, startX + this.style.leftValueBG.getMinWidth() + knobHeight, startY + 4, this.style.rightValueBG.getMinWidth(), sliderHeight);
                        }

                        batch.enableBlending();
                    }

                    if(this.style.fontNumber != null){
                        Color fontColor = this.style.fontNumber.getColor();
                        // Every integer from 0 to max gets a number. The one equal to getValue is
                        // tinted green at 0.9 alpha, and the earlier font colour is restored after
                        // it.
                        for (int i = 0; i <= max; i++) {
                            if(i == getValue()){
                                // Copy, since the font hands out its own mutable color.
                                fontColor = new Color(this.style.fontNumber.getColor());
                                this.style.fontNumber.setColor(0,1,0,0.9f);
                            }

                            // e.g. with slots of 20, number 3 goes at x + 60 + 20 - 2 = x + 78.
                            this.style.fontNumber.draw(batch, "" + i, (i*cellWidth1) + cellX - 2, this.style.fontNumber.getCapHeight() + y + 5);

                            if(i == getValue()) {
                                this.style.fontNumber.setColor(fontColor);
                            }
                        }
                    }
                } else if (sliderType == 2) {
                    // Above min, backgroundValue runs from x for the offset, extended by the
                    // background's right padding at max, and the background fills the space right
                    // of the knob. At min the background starts after the knob width.
                    if(getValue() > min) {
                            if(this.style instanceof SliderStyleEx && ((SliderStyleEx)this.style).backgroundValue != null){
                            SliderStyleEx styleEx = (SliderStyleEx) this.style;

                            float validKnobHeight = knobHeight;
                            if(getValue() == max)
                                validKnobHeight = knobHeight + this.style.background.getRightWidth();

                            styleEx.backgroundValue.draw(batch, x, y + (int)((height - styleEx.backgroundValue.getMinHeight()) * 0.5f),
                                                    validKnobHeight, styleEx.backgroundValue.getMinHeight());

                            bg.draw(batch, x + validKnobHeight + knob.getMinWidth(), y + (int)((height - bg.getMinHeight()) * 0.5f),
                                    width - (knob.getMinWidth() + validKnobHeight), bg.getMinHeight());
                        }
                    } else
                        bg.draw(batch, x + knob.getMinWidth(), y + (int)((height - bg.getMinHeight()) * 0.5f), width - knob.getMinWidth(), bg.getMinHeight());
                }

                // The knob is drawn last, on top, at the computed offset. Type 1 places it 5
                // pixels below the top, and the other types centre it vertically.
                knob.draw(batch, (int)(x + knobHeight), (int)(sliderType==1?(height - knob.getMinHeight() - 5 + y):
                                                         (height - knob.getMinHeight()) / 2 + y), knob.getMinWidth(),
                          knob.getMinHeight());
            }
        } else
            super.draw(batch, parentAlpha);
    }

    @Override
    public void setRange(float min, float max) {
        // The base range is updated first, then the copies, so draw and the numbered scale of type
        // 1 follow the new range.
        super.setRange(min, max);

        this.min = min;
        this.max = max;
    }

    /**
     * Adds a value fill, a font for the numbered scale and the three fill pieces used by type 1.
     */
    public static class SliderStyleEx extends Slider.SliderStyle {
        
        public Drawable backgroundValue;
        
        public BitmapFont fontNumber;

        public Drawable centerValueBG;
        
        public Drawable leftValueBG;
        
        public Drawable rightValueBG;
        
        public SliderStyleEx() {}
        
        public SliderStyleEx(Skin skin) {
            // Copies the skin's registered SliderStyleEx, then sets backgroundValue, background
            // and knob again from that same style. fontNumber and the three fill pieces stay null.
            super(skin.get(SliderStyleEx.class));

            this.backgroundValue = skin.get(SliderStyleEx.class).backgroundValue;
            this.background = skin.get(SliderStyleEx.class).background;
            this.knob = skin.get(SliderStyleEx.class).knob;
        }
    }
}
