package vn.quaratra.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3WindowAdapter;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TiledDrawable;
import com.badlogic.gdx.utils.Array;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.Test;

import vn.lanbevan.iwin.IWinGame;
import vn.lanbevan.iwin.desktop.DesktopPlatform;
import vn.me.ui.widget.ActionCallback;
import vn.quaratra.screens.ui.EmoticonParser;

/**
 * Every region, nine-patch, font, particle effect and sound that ScreenAssets looks up, and every
 * skin style, font, region and drawable that the code asks the skin for, is found in the shipped
 * files under src/main/assets. The desktop start loads the shared and login files, then every
 * screen's files are requested the way the screens request them; the lookups of the skin are read
 * from the code.
 */
public class ShippedAssetsTest {

	private static final long TIME_LIMIT_MS = 120000;

	private final List<String> missing = new ArrayList<String>();
	private volatile int requestsDone;
	private volatile int requestsMade;
	private volatile Throwable failure;

	@Test
	public void everyLookedUpAssetIsShipped() throws Exception {
		final IWinGame game = new IWinGame(new DesktopPlatform());
		final Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setWindowedMode(1280, 720);
		config.setInitialVisible(false);
		config.setPreferencesConfig(Files.createTempDirectory("iwin-prefs").toString(), FileType.Absolute);
		final long start = System.currentTimeMillis();
		config.setWindowListener(new Lwjgl3WindowAdapter() {
			@Override
			public void created(Lwjgl3Window window) {
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						try {
							// Once the start has loaded the shared and login files, every screen's
							// load through the request methods the screens call.
							if (requestsMade == 0 && ScreenAssets.loginLoaded) {
								for (Method method : ScreenAssets.class.getMethods()) {
									if (method.getName().startsWith("request") && method.getParameterCount() == 1
											&& method.getParameterTypes()[0] == ActionCallback.class) {
										requestsMade++;
										method.invoke(game.loadingScreen, new ActionCallback() {
											@Override
											public void actionPerformed(Object obj) {
												requestsDone++;
											}
										});
									}
								}
							}
						} catch (Throwable e) {
							failure = e;
						}
						if (failure != null || (requestsMade > 0 && requestsDone == requestsMade)
								|| System.currentTimeMillis() - start > TIME_LIMIT_MS) {
							Gdx.app.exit();
						} else {
							Gdx.app.postRunnable(this);
						}
					}
				});
			}
		});
		// IWinGame.create loads the shared files, its render loop drives every load.
		new Lwjgl3Application(game, config);

		if (failure != null) {
			throw new AssertionError("loading failed", failure);
		}
		assertTrue("login screen loaded", ScreenAssets.loginLoaded);
		assertTrue("screen loads finished: " + requestsDone + " of " + requestsMade,
				requestsMade > 10 && requestsDone == requestsMade);
		checkScreenAssetsFields();
		checkSkinLookups();
		checkEmoticonGlyphs();
		assertTrue("missing from the shipped files:\n" + String.join("\n", missing), missing.isEmpty());
	}

	/**
	 * Every art field that ScreenAssets' code assigns holds what it looked up: a region, patch,
	 * drawable or font, and no empty slot in its arrays.
	 */
	private void checkScreenAssetsFields() throws IllegalAccessException, IOException {
		final String code = new String(Files.readAllBytes(Paths.get(System.getProperty("basedir", "."),
				"src", "main", "java", "vn", "quaratra", "screens", "ScreenAssets.java")), StandardCharsets.UTF_8);
		int assigned = 0;
		for (Field field : lookupFields()) {
			if (!Pattern.compile("\\b" + field.getName() + "(\\[[^]]*\\])?\\s*=[^=]").matcher(code).find()
					&& !Pattern.compile("\\b" + field.getName() + "\\s*\\.\\s*add\\(").matcher(code).find()) {
				continue; // not set by ScreenAssets
			}
			assigned++;
			final Object value = field.get(null);
			final String name = "ScreenAssets." + field.getName();
			if (value instanceof Object[]) {
				final Object[] elements = (Object[]) value;
				for (int i = 0; i < elements.length; i++) {
					checkValue(name + "[" + i + "]", elements[i]);
				}
			} else if (value instanceof Array) {
				final Array<?> elements = (Array<?>) value;
				for (int i = 0; i < elements.size; i++) {
					checkValue(name + "[" + i + "]", elements.get(i));
				}
			} else {
				checkValue(name, value);
			}
		}
		assertTrue("art fields assigned by ScreenAssets: " + assigned, assigned > 100);
	}

	/**
	 * Each character that EmoticonParser puts for an emoticon code has a glyph in both emoticon
	 * fonts, each in its own colour (the chat labels draw them untinted, in white).
	 */
	private static void checkEmoticonGlyphs() {
		for (BitmapFont font : new BitmapFont[] { ScreenAssets.emoticonFont, ScreenAssets.emotionsFont }) {
			final Pixmap page = new Pixmap(Gdx.files.internal(font.getData().imagePaths[0]));
			final HashSet<Integer> colours = new HashSet<Integer>();
			for (String c : EmoticonParser.unicodeChars) {
				final BitmapFont.Glyph glyph = font.getData().getGlyph(c.charAt(0));
				assertNotNull("emoticon glyph " + Integer.toHexString(c.charAt(0)), glyph);
				colours.add(page.getPixel(glyph.srcX + glyph.width / 2, glyph.srcY + glyph.height / 2));
			}
			page.dispose();
			assertEquals("emoticon colours in " + font.getData().imagePaths[0], EmoticonParser.unicodeChars.length, colours.size());
		}
	}

	private void checkValue(String name, Object value) {
		if (value == null
				|| (value instanceof TextureRegionDrawable && ((TextureRegionDrawable) value).getRegion() == null)
				|| (value instanceof NinePatchDrawable && ((NinePatchDrawable) value).getPatch() == null)
				|| (value instanceof TiledDrawable && ((TiledDrawable) value).getRegion() == null)) {
			missing.add(name);
		}
	}

	/** The static fields of ScreenAssets that hold looked-up art. */
	private static List<Field> lookupFields() {
		final List<Field> fields = new ArrayList<Field>();
		for (Field field : ScreenAssets.class.getDeclaredFields()) {
			final int modifiers = field.getModifiers();
			if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && !field.getType().isPrimitive()
					&& field.getType() != Skin.class && field.getType() != String.class) {
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	private static final Pattern STYLE_LOOKUP = Pattern.compile(
			"(?:uiSkin|\\bskin)\\s*\\.\\s*get\\(\\s*(?:\"([^\"]+)\"\\s*,\\s*)?([A-Z][\\w.]*)\\.class\\s*\\)");
	private static final Pattern NAMED_LOOKUP = Pattern.compile(
			"(?:uiSkin|\\bskin)\\s*\\.\\s*(getFont|getRegion|getDrawable|getPatch|getColor|getTiledDrawable|getSprite)\\(\\s*\"([^\"]+)\"\\s*\\)");
	private static final Pattern WIDGET_WITH_SKIN = Pattern.compile(
			"new\\s+([A-Z][\\w.]*)\\s*\\([^;]*,\\s*(?:ScreenAssets\\.)?(?:uiSkin|skin)\\s*\\)");

	/**
	 * The skin lookups written in the code: get(name, Style.class), get(Style.class) (name
	 * "default"), getFont/getRegion/getDrawable... by name, and widgets built from the skin, which
	 * take the default style of their scene2d class.
	 */
	private void checkSkinLookups() throws IOException {
		final Skin skin = ScreenAssets.uiSkin;
		final TreeSet<String> lookups = new TreeSet<String>();
		final Path sources = Paths.get(System.getProperty("basedir", "."), "src", "main", "java");
		final List<Path> files = new ArrayList<Path>();
		try (Stream<Path> walk = Files.walk(sources)) {
			walk.filter(p -> p.toString().endsWith(".java")).forEach(files::add);
		}
		for (Path file : files) {
			final String code = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
			if (!code.contains("kin")) {
				continue;
			}
			final String where = sources.relativize(file).toString();
			Matcher m = STYLE_LOOKUP.matcher(code);
			while (m.find()) {
				final String name = m.group(1) == null ? "default" : m.group(1);
				final Class<?> type = resolve(code, where, m.group(2));
				lookups.add(type.getName() + " " + name);
				if (!skin.has(name, type)) {
					missing.add("skin style " + type.getSimpleName() + " \"" + name + "\" (" + where + ")");
				}
			}
			m = NAMED_LOOKUP.matcher(code);
			while (m.find()) {
				lookups.add(m.group(1) + " " + m.group(2));
				try {
					Skin.class.getMethod(m.group(1), String.class).invoke(skin, m.group(2));
				} catch (ReflectiveOperationException e) {
					missing.add("skin " + m.group(1) + " \"" + m.group(2) + "\" (" + where + ")");
				}
			}
			m = WIDGET_WITH_SKIN.matcher(code);
			while (m.find()) {
				final Class<?> style = defaultStyleOf(resolve(code, where, m.group(1)));
				lookups.add(style.getName() + " default");
				if (!skin.has("default", style)) {
					missing.add("skin style " + style.getSimpleName() + " \"default\" for new " + m.group(1) + " (" + where + ")");
				}
			}
		}
		assertTrue("skin lookups found in the code: " + lookups, lookups.size() > 10);
	}

	/** The style class a scene2d widget (or a subclass of one) takes from a skin. */
	private static Class<?> defaultStyleOf(Class<?> widget) {
		for (Class<?> c = widget; c != null; c = c.getSuperclass()) {
			if (c.getName().startsWith("com.badlogic.gdx.scenes.scene2d.ui.")) {
				for (Class<?> nested : c.getDeclaredClasses()) {
					if (nested.getSimpleName().equals(c.getSimpleName() + "Style")) {
						return nested;
					}
				}
			}
		}
		throw new AssertionError("no skin style for " + widget);
	}

	/** Resolves a type name as written in a source file, through its imports and its package. */
	private static Class<?> resolve(String code, String where, String written) {
		final String first = written.contains(".") ? written.substring(0, written.indexOf('.')) : written;
		final String rest = written.substring(first.length());
		final List<String> candidates = new ArrayList<String>();
		final Matcher imports = Pattern.compile("import\\s+([\\w.]+)\\s*;").matcher(code);
		while (imports.find()) {
			if (imports.group(1).endsWith("." + first)) {
				candidates.add(imports.group(1) + rest);
			}
		}
		final Matcher pkg = Pattern.compile("package\\s+([\\w.]+)\\s*;").matcher(code);
		if (pkg.find()) {
			candidates.add(pkg.group(1) + "." + written);
			// A class nested in the file's own class.
			final String fileName = Paths.get(where).getFileName().toString();
			candidates.add(pkg.group(1) + "." + fileName.substring(0, fileName.length() - ".java".length()) + "." + written);
		}
		candidates.add(written);
		for (String candidate : candidates) {
			// Nested classes: replace dots by '$' from the right until one loads.
			String name = candidate;
			while (true) {
				try {
					return Class.forName(name, false, ShippedAssetsTest.class.getClassLoader());
				} catch (ClassNotFoundException e) {
					final int dot = name.lastIndexOf('.');
					if (dot < 0) {
						break;
					}
					name = name.substring(0, dot) + "$" + name.substring(dot + 1);
				}
			}
		}
		throw new AssertionError("cannot resolve " + written + " in " + where);
	}
}
