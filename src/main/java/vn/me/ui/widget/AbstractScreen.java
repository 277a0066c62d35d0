/*
 * Base stage for a game screen: every actor, listener and action goes into one private root group,
 * which is the only child of the stage's own root. Once show() runs, the screen is its own input
 * processor, and render() calls update() (actors plus optional shake detection) and then paint().
 * Focus handling hides the onscreen keyboard when focus leaves an InputField, and ENTER hands the
 * field's text to its keyboardListener on the next frame. Static fields hold state shared by every
 * screen: viewport size, last orientation, chosen language and the stack of open dialogs.
 */
package vn.me.ui.widget;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;

import vn.me.ui.platform.Platform;
import vn.me.util.date.StringUtils;

/**
 * Represents the base class for all screens.
 */
public abstract class AbstractScreen<T> extends Stage implements Screen, ActionCallback {

  /**
   * Created lazily by setBackground and kept at index 0 of the root, so it is drawn under every
   * other actor.
   */
  protected Image backGround;

  /**
   * Minimum shake speed in update(), where speed is the change in the summed accelerometer axes
   * per millisecond, times 10000.
   */
  private static final int SHAKE_THRESHOLD = 800;

  private static final String TAG = "AbstractScreen";

  /**
   * Virtual size read by the constructor's viewport and by Layer(). resize swaps the two values
   * when the orientation flips, so the change reaches only screens and layers built afterwards.
   */
  public static int VIEWPORT_WIDTH = 800;

  public static int VIEWPORT_HEIGHT = 480;

  public static Dialog waitDialog;

  /**
   * Stack of open windows shared by all screens; onKeyBack pops and removes the last one.
   */
  public static Array<Window> dialogs = new Array<Window>();

  /** Default language. */
  private static Language systemLanguage = Language.vi;

  // ******* Screen Orientation Support ******* //
  public static enum ScreenOrientation {
    SCREEN_ORIENTATION_LANDSCAPE(0), SCREEN_ORIENTATION_PORTRAIT(1);

    private int value = 0;

    private ScreenOrientation(final int value) {
      this.value = value;
    }

    public final int getValue() {
      return value;
    }
  }

  /**
   * Shared overlay font, drawn by paint() only when isDebug is set.
   */
  public static final BitmapFont fontFPS = new BitmapFont();

  public static boolean isDebug;

  /**
   * Extra debug line drawn under the FPS counter; each touchDown resets it to null.
   */
  public static String infoString = "";

  /** The display orientation. */
  private static ScreenOrientation orientation = null;

  // ******* Language Support ******* //
  private Language currentLanguage = systemLanguage;

  /**
   * Here only its class name is used, as the log tag.
   */
  public final T game;

  /**
   * Parent of every actor added through this screen; getRoot and the listener and action overrides
   * all point at it.
   */
  private Group root;

  public boolean isShakeEnabled = false;

  /**
   * Starting at -1 lets the first accelerometer sample pass the 100 ms check with a huge diffTime.
   * Its speed is near zero, so it only seeds last_x, last_y and last_z.
   */
  private long lastUpdate = -1;

  private float last_x, last_y, last_z;

  private float x, y, z;

  public AbstractScreen(final T game) {
    // Stretches VIEWPORT_WIDTH x VIEWPORT_HEIGHT, as they are at this moment, over the window.
    super(new ScalingViewport(Scaling.stretch, VIEWPORT_WIDTH, VIEWPORT_HEIGHT, new OrthographicCamera()));
    this.game = game;
    // ordered keeps dialogs in push order, so pop in onKeyBack returns the newest window.
    dialogs.ordered = true;
    root = new Group();
    root.setSize(getWidth(), getHeight());
    // Passes root itself, so addActor sends it to the stage's own root rather than into itself.
    addActor(root);
    if (isDebug) {
      if (fontFPS != null) {
        fontFPS.getData().setScale(1.4f);
      }
    }
  }

  /** Returns the root group. */
  @Override
  public Group getRoot() {
    return root;
  }

  @Override
  public void addActor(Actor actor) {
    // Every actor except the root group lands in the root group; only root itself goes to the
    // Stage's own root.
    if (actor != root) {
      root.addActor(actor);
    } else {
      super.addActor(actor);
    }
  }

  @Override
  public void addAction(Action action) {
    root.addAction(action);
  }

  @Override
  public Array<Actor> getActors() {
    return root.getChildren();
  }

  @Override
  public boolean addListener(EventListener listener) {
    return root.addListener(listener);
  }

  @Override
  public boolean removeListener(EventListener listener) {
    return root.removeListener(listener);
  }

  @Override
  public boolean addCaptureListener(EventListener listener) {
    return root.addCaptureListener(listener);
  }

  @Override
  public boolean removeCaptureListener(EventListener listener) {
    return root.removeCaptureListener(listener);
  }

  @Override
  public void clear() {
    // Drops keyboard and scroll focus before the children are removed, so no removed actor stays
    // focused.
    unfocusAll();
    root.clear();
  }

  protected String getName() {
    return getClass().getName();
  }

  @Override
  public void show() {
    Gdx.app.log(game.getClass().getName(), "Showing screen: " + getName());
    // From here this stage receives keyDown and touchDown; initializeUI runs after that.
    Gdx.input.setInputProcessor(this);
    initializeUI();
    // Another screen may have changed the shared language while this one was hidden.
    // changeLanguageTo brings this screen up to date and triggers onLanguageChanged.
    if (currentLanguage != systemLanguage) {
      changeLanguageTo(systemLanguage);
    }
  }

  public abstract void back();

  /**
   * Called by show().
   */
  protected void initializeUI() {

  }

  public void reloadUnmanagedResources() {

  }

  @Override
  public void resize(final int width, final int height) {
    Gdx.app.log(game.getClass().getName(), "Resizing screen: " + getName() + " to: " + width + " x " + height);
    // true re-centres the camera on the virtual area.
    getViewport().update(width, height, true);

    // Kept so that a text field which loses focus during the resize can get it back below.
    Actor focus = getKeyboardFocus();

    // A square or wider window counts as landscape. The size is swapped only on a real flip; a
    // first resize, while orientation is still null, keeps it. Example: 800 x 480 in landscape
    // becomes 480 x 800 after a portrait resize.
    if (width >= height) {
      if (orientation == ScreenOrientation.SCREEN_ORIENTATION_PORTRAIT) {
        int w = VIEWPORT_WIDTH;
        VIEWPORT_WIDTH = VIEWPORT_HEIGHT;
        VIEWPORT_HEIGHT = w;
      }
      orientation = ScreenOrientation.SCREEN_ORIENTATION_LANDSCAPE;
      // Called on every resize, even when the orientation stays the same.
      onScreenOrientationChanged(orientation);
    } else {
      if (orientation == ScreenOrientation.SCREEN_ORIENTATION_LANDSCAPE) {
        int w = VIEWPORT_WIDTH;
        VIEWPORT_WIDTH = VIEWPORT_HEIGHT;
        VIEWPORT_HEIGHT = w;
      }
      orientation = ScreenOrientation.SCREEN_ORIENTATION_PORTRAIT;
      onScreenOrientationChanged(orientation);
    }

    // Only an InputField focus is restored, and only when nothing else took the focus in the
    // meantime.
    if (focus instanceof InputField) {
      if (getKeyboardFocus() == null) {
        setKeyboardFocus(focus);
      }
    }
  }

  protected void onScreenOrientationChanged(@SuppressWarnings("unused") ScreenOrientation orientation) {

  }

  /**
   * Update methods (called at each frame before the draw step).
   */
  public void update(final float delta) {
    // Actors advance every frame; the shake check below is extra and stays off unless
    // isShakeEnabled is set.
    act(delta);

    if (isShakeEnabled) {
      if (Gdx.input.isPeripheralAvailable(Input.Peripheral.Accelerometer)) {
        long curTime = System.currentTimeMillis();
        // Samples at most once every 100 ms; between samples the last values are kept.
        if ((curTime - lastUpdate) >= 100) {
          long diffTime = (curTime - lastUpdate);
          lastUpdate = curTime;

          x = Gdx.input.getAccelerometerX();
          y = Gdx.input.getAccelerometerY();
          z = Gdx.input.getAccelerometerZ();

          // Example: if x+y+z goes from 9.8 to 17.8 over 100 ms, then 8 / 100 * 10000 = 800, which
          // reaches SHAKE_THRESHOLD and calls onShaked.
          float speed = Math.abs(x + y + z - last_x - last_y - last_z) / diffTime * 10000;

          if (speed >= SHAKE_THRESHOLD) {
            onShaked();
          }
          // The sample is stored even when no shake is seen, so each comparison spans a single
          // interval.
          last_x = x;
          last_y = y;
          last_z = z;
        }
      }
    }
  }

  protected void onShaked() {

  }

  /** Override in sub-classes; called when the Back button on the Android has been pressed. */
  protected boolean onKeyBack() {
    boolean consumed = false;
    // dialogs is ordered, so pop returns the window added last. With no window open, the key is
    // left unconsumed.
    if (dialogs.size > 0) {
      dialogs.pop().remove();
      consumed = true;
    }
    return consumed;
  }

  @Override
  public boolean keyDown(int keycode) {
    Gdx.app.log(TAG, "keyDown: " + keycode);
    boolean handled = false;
    // BACK and ESCAPE are reported as handled whatever onKeyBack returns.
    if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
      Gdx.app.log(TAG, "On key back.");
      onKeyBack();
      handled = true;
    } else if (keycode == Input.Keys.MENU) {
      Gdx.app.log(TAG, "On key menu.");
      // can be overridden in sub-classes
      onKeyMenu();
      handled = true;
    } else {
      if (keycode == Input.Keys.ENTER) {
        Actor focused = getKeyboardFocus();

        // ENTER on a focused InputField hides the onscreen keyboard and queues FocusResetTask,
        // which passes the text to the field's keyboardListener on the next frame. Returning early
        // keeps the key from reaching the stage.
        if (focused instanceof InputField) {
          InputField textfield = (InputField) focused;
          ActionCallback listener = textfield.keyboardListener;
          final String text = textfield.getText();
          textfield.getOnscreenKeyboard().show(false);
          Gdx.app.postRunnable(new FocusResetTask(this, listener, text));
          return true;
        }
      }
      // Any other key goes through the normal scene2d dispatch.
      handled = super.keyDown(keycode);
    }
    return handled;
  }

  private boolean isTouchOnCurrentTextfield(int x, int y) {
    if (getKeyboardFocus() instanceof InputField) {
      InputField inputField = (InputField) getKeyboardFocus();
      Vector2 position = Pools.obtain(Vector2.class);
      position.set(x, y);
      // Screen coordinates go through the stage into the field's own space, so the bounds check is
      // just 0..width by 0..height.
      position = inputField.stageToLocalCoordinates(screenToStageCoordinates(position));
      if (new Rectangle(0, 0, inputField.getWidth(), inputField.getHeight()).contains(position)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean touchDown(int screenX, int screenY, int pointer, int button) {
    // A touch clears the debug info line drawn by paint.
    infoString = null;
    // Tested both before and after the touch is dispatched. Focus is dropped only when neither
    // test lands on the focused field and a text field had focus before the touch.
    boolean hasFocusBeforeClick = isTouchOnCurrentTextfield(screenX, screenY);
    InputField prevInputField = null;
    if (getKeyboardFocus() instanceof InputField) {
      prevInputField = (InputField) getKeyboardFocus();
    }
    boolean result = super.touchDown(screenX, screenY, pointer, button);
    boolean hasFocusAfterClick = isTouchOnCurrentTextfield(screenX, screenY);
    if (!hasFocusBeforeClick && !hasFocusAfterClick && prevInputField != null) {
      if (getKeyboardFocus() != null) {
        setKeyboardFocus(null);
        // On Android the keyboard is hidden directly. Elsewhere Platform.instance.onShow is called
        // with null, and this is skipped when no platform is set.
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
          Gdx.app.getInput().setOnscreenKeyboardVisible(false);
        } else {
          if (Platform.instance != null) {
            Platform.instance.onShow(null);
          }
        }
      }
    }
    return result;
  }

  @Override
  public void unfocus(Actor actor) {
    Gdx.app.log(TAG, "unfocus: " + actor);
    super.unfocus(actor);
  }

  @Override
  public void unfocusAll() {
    Gdx.app.log(TAG, "unfocusAll");
    super.unfocusAll();
  }

  @Override
  public void actionPerformed(Object obj) {}

  // *************************** INTERNALS *********************************

  /**
   * Clears the screen, draws the stage and, in debug mode, the FPS and info overlay.
   */
  public void paint() {
    // Clears to opaque black each frame before the stage draws.
    Gdx.gl.glClearColor(0f, 0f, 0f, 1);
    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    draw();
    if (isDebug) {
      if (fontFPS != null) {
        getBatch().begin();
        fontFPS.draw(getBatch(), "FPS: " + Gdx.graphics.getFramesPerSecond(), 0, getHeight());
        if (!StringUtils.isEmpty(infoString))
          fontFPS.draw(getBatch(), infoString, 3, getHeight() - 20);
        getBatch().end();
      }
    }
  }

  public void setBackground(TextureAtlas.AtlasRegion texture) {
    setBackground(new TextureRegionDrawable(texture));
  }

  public void setBackground(Drawable texture) {
    // Three cases. The first call creates the image at full stage size and puts it at index 0. An
    // image detached, for example by clear(), gets the new drawable and goes back to index 0. An
    // attached image only changes its drawable.
    if (backGround == null) {
      backGround = new Image(texture);
      backGround.setBounds(0, 0, getWidth(), getHeight());
      insertActor(backGround, 0);
    } else {
      if (backGround.getParent() == null) {
        backGround.setDrawable(texture);
        insertActor(backGround, 0);
      } else {
        backGround.setDrawable(texture);
      }
    }

  }

  public void insertActor(Actor actor, int index) {
    // addActor appends the actor to the root; it is then taken out and put back at index. Example:
    // children [a, b] with insertActor(bg, 0) become [a, b, bg], then [a, b], then [bg, a, b]. An
    // index above the size after removal makes Array.insert throw.
    addActor(actor);
    final Array<Actor> children = getRoot().getChildren();

    for (int i = 0; i < children.size; i++) {
      if (children.get(i) == actor) {
        children.removeValue(actor, true);
      }
    }
    children.insert(index, actor);
  }

  /**
   * The rendering procedure: first update the current screen, then render it on the stage.
   */
  @Override
  public void render(final float delta) {
    // Actors move before they are drawn.
    this.update(delta);
    this.paint();
  }

  // called by Layer.remove() when a layer is closed
  public void onLayerClosed(final Layer screen) {
  }

  @Override
  public void hide() {
    Gdx.app.log(game.getClass().getName(), "Hiding screen: " + getName());
  }

  @Override
  public void pause() {
    Gdx.app.log(game.getClass().getName(), "Pausing screen: " + getName());
  }

  @Override
  public void resume() {
    Gdx.app.log(game.getClass().getName(), "Resuming screen: " + getName());
  }

  @Override
  public void dispose() {
    Gdx.app.log(game.getClass().getName(), "Disposing screen: " + getName());
    // Removes all actors and focus through clear().
    clear();
  }

  public void add(final Actor actor) {
    addActor(actor);
  }

  public void addLayerBefore(final Layer actor, final Layer layer) {
    addActorBefore(actor, layer);
  }

  public void addActorBefore(final Actor actor, final Actor layer) {
    getRoot().addActorBefore(actor, layer);
  }

  public void addActorAfter(final Actor actor, final Actor layer) {
    getRoot().addActorAfter(actor, layer);
  }

  public void remove(final Actor actor) {
    actor.remove();
  }

  public float w() {
    return this.getWidth();
  }

  public float h() {
    return this.getHeight();
  }

  /** Adds the layer; with anim 0 it slides in from below and its background fades in afterwards. */
  public void addLayer(final Layer layer, final int anim) {
    addLayer(layer);
    // Any other anim value adds the layer without animation.
    if (anim == 0) {
      // Pending actions are cleared so that an earlier animation cannot move or fade the layer
      // against this one.
      layer.getActions().clear();
      layer.background.getActions().clear();
      layer.setY(-layer.getHeight());
      layer.background.getColor().a = 0f;
      // The layer moves up to y = 0 in 0.3 s; then FadeInAction starts a one-second fade-in of its
      // background.
      layer.addAction(Actions.sequence(Actions.moveTo(layer.getX(), 0, .3f), new FadeInAction(this, layer)));
    }
  }

  public void addLayer(final Layer layer) {
    addActor(layer);
  }

  public abstract void onLanguageChanged(final Language lang);

  protected void onKeyMenu() {

  }

  public void changeScreenOrientationTo(final ScreenOrientation newOrientation) {
    // Compared with the orientation last seen by resize, which changes only when a resize follows.
    // Platform.instance must be set.
    if (orientation != newOrientation) {
      Platform.instance.setScreenOrientation(newOrientation);
    }
  }

  public ScreenOrientation getCurrentScreenOrientation() {
    return orientation;
  }

  /** Changes the language of the screen. Listened to by sub-classes. */
  public boolean changeLanguageTo(final Language now) {
    boolean result = false;
    // Returns true only on a real change. Updating the static copy lets other screens catch up in
    // show().
    if (now != currentLanguage) {
      currentLanguage = now;
      systemLanguage = currentLanguage;
      onLanguageChanged(currentLanguage);
      result = true;
    }
    return result;
  }

  public Language getCurrentLanguage() {
    // Returns the shared language, which may differ from this screen's own until the screen is
    // shown again.
    return systemLanguage;
  }

  public abstract String getScreenName();

  @Override
  public boolean setKeyboardFocus(Actor actor) {
    Gdx.app.log(TAG, "setKeyboardFocus: " + actor);
    // Moving focus away from an InputField, including to null, hides the keyboard the same way
    // touchDown does, before scene2d changes the focus.
    if (!(actor instanceof InputField)) {
      if (getKeyboardFocus() instanceof InputField) {
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
          Gdx.app.getInput().setOnscreenKeyboardVisible(false);
        } else {
          if (Platform.instance != null) {
            Platform.instance.onShow(null);
          }
        }
      }
    }
    return super.setKeyboardFocus(actor);
  }
}
