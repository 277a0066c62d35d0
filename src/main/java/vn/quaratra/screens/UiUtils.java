/*
 * Static helpers for scene2d screens: pooled text measurement, placing actors relative to an
 * anchor, number, distance, date and duration formatting, password rule checks, array filling and
 * debug strings, plus a factory for an animated splash button. The measuring helpers borrow
 * GlyphLayout objects from the libGDX pools and free them after reading sizes. centerOn,
 * placeLeftOf, placeRightOf and placeAbove all go through one private switch keyed by a direction
 * code. formatNumber sets the shared US number format again on each call before using it.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

import vn.quaratra.screens.ui.ParticleActor;
import vn.quaratra.screens.ui.ToggleButton;
import vn.me.util.date.StringUtils;
import vn.lanbevan.iwin.GameController;

public final class UiUtils {
	/**
	 * One instance shared by all callers. formatNumber turns off its fraction digits on each call
	 * and swaps its comma grouping for dots.
	 */
	public static final NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.US);
	/**
	 * These Unicode-aware classes let letters and digits from any script count in
	 * validatePassword.
	 */
	private static final Pattern upperCasePattern = Pattern.compile("\\p{javaUpperCase}");
	private static final Pattern lowerCasePattern = Pattern.compile("\\p{javaLowerCase}");
	private static final Pattern digitPattern = Pattern.compile("\\p{javaDigit}");

	/**
	 * Adds 0 through 7 inclusive, which returns 28.
	 */
	public static int sumRange() {
		int tot = 0;
		for (int i = 0; i <= 7; i++) {
			tot += i;
		}
		return tot;
	}

	/**
	 * Index 0 is read unconditionally, so the array must hold at least one frame. For example,
	 * widths 32, 48 and 40 give 48.
	 */
	public static int maxRegionWidth(Array<TextureRegion> frames) {
		int max = frames.get(0).getRegionWidth();
		for (int i = 1; i < frames.size; i++) {
			if (frames.get(i).getRegionWidth() > max) {
				max = frames.get(i).getRegionWidth();
			}
		}
		return max;
	}

	public static Rectangle measureText(BitmapFont font, String text) {
		// The rectangle comes from the pool and is returned to the caller, so the caller owns it.
		// Only the layout is freed here.
		Rectangle rect = Pools.obtain(Rectangle.class);
		GlyphLayout layout = Pools.obtain(GlyphLayout.class);
		layout.setText(font, text);
		rect.width = layout.width;
		rect.height = layout.height;
		Pools.free(layout);
		return rect;
	}

	/**
	 * The group becomes touchable and each non-null child untouchable, so touches land on the
	 * group as a whole rather than on its children.
	 */
	public static Group enableGroupTouch(Group group) {
		group.setTouchable(Touchable.enabled);
		Iterator iterator = group.getChildren().iterator();

		while (iterator.hasNext()) {
			Actor child = (Actor) iterator.next();
			if (child != null) {
				child.setTouchable(Touchable.disabled);
			}
		}

		return group;
	}

	/**
	 * Great-circle distance by the spherical law of cosines on a sphere of radius 6378.1 km. The
	 * cosine is clamped to [-1, 1] so rounding can't push acos outside its domain and give NaN.
	 */
	public static String distanceKm(double lat1, double lon1, double lat2, double lon2) {
		lat1 = Math.toRadians(lat1);
		lon1 = Math.toRadians(lon1);
		lat2 = Math.toRadians(lat2);
		lon2 = Math.toRadians(lon2);
		double distance = Math.sin(lat1) * Math.sin(lat2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.cos(Math.abs(lon1 - lon2));
		distance = 6378.1 * Math.acos(Math.max(-1.0, Math.min(1.0, distance)));
		// From 1 km up it shows rounded kilometres, otherwise rounded metres. Math.rint returns a
		// double, so the text keeps ".0": 2.4 km gives "2.0 km" and 0.35 km gives "350.0 m".
		return distance >= 1.0 ? Math.rint(distance) + " km" : Math.rint(distance * 1000.0) + " m";
	}

	/**
	 * Writes a value as a whole part plus at most one half, keeping the sign. 2.3 gives "2 1/2",
	 * 2.2 gives "2", 0.6 gives "1/2" and -2.4 gives "-2 1/2".
	 */
	public static String toFraction(float value) {
		if (value == 0) {
			return "0";
		}
		StringBuilder str = new StringBuilder();
		if (value < 0) {
			str.append('-');
			value = -value;
		}
		long whole = (long) value;
		value -= whole;
		// A fraction of 0.75 or more rounds to two halves, so it carries into the whole part
		// instead of printing 2/2. For example, 2.8 gives "3".
		if (Math.round(value * 2) == 2) {
			whole++;
			value = 0;
		}
		if (whole != 0) {
			str.append(whole);
		}
		// The distance to zero is the starting point, and a half wins only when strictly closer.
		// 0.3 becomes 1/2, while 0.25 ties and keeps no fraction.
		double minDiff = Math.abs(value);
		int denominator = 1;
		for (int i = 2; i <= 2; i++) {
			double diff = Math.abs(value - (double) Math.round(value * i) / i);
			if (diff < minDiff) {
				denominator = i;
				minDiff = diff;
			}
		}
		if (denominator > 1) {
			str.append(' ').append(Math.round(value * denominator)).append('/').append(denominator);
		}
		// trim drops the leading space left when the whole part is zero.
		return str.toString().trim();
	}

	/**
	 * For example, 1234567 becomes "1.234.567".
	 */
	public static String formatNumber(long value) {
		numberFormat.setMaximumFractionDigits(0);
		return numberFormat.format(value).replace(',', '.');
	}

	/**
	 * Lays the text out within the given width with wrapping off and ".." as the truncation
	 * marker, then rebuilds a string from the glyphs of the first run only. If the layout has no
	 * runs, the input text comes back unchanged.
	 */
	public static String truncateText(BitmapFont font, String text, float width) {
		GlyphLayout layout = Pools.obtain(GlyphLayout.class);
		layout.setText(font, text, 0, text.length(), font.getColor(), width, 1, false, "..");

		// Only rebuild the text when the layout produced a run.
		if (layout.runs.size > 0) {
			// Grab content from glyphs.
			Array<BitmapFont.Glyph> glyphs = layout.runs.get(0).glyphs;
			StringBuilder clip = new StringBuilder(glyphs.size);

			for (int i = 0, n = glyphs.size; i < n; i++) {
				// Each glyph id is its character code, so the cast back to char recovers the
				// visible characters.
				clip.append((char) glyphs.get(i).id);
			}

			text = clip.toString();

			Pools.free(layout);
		}

		return text;
	}

	/**
	 * Copies every character except '.' into a buffer sized to the input length. The unused tail
	 * stays as NUL characters, which trim then strips along with outer spaces, and inner spaces
	 * are removed last. For example, "a.b c" gives "abc".
	 */
	public static String removeDots(String email) {
		StringBuffer nameWithoutDots = new StringBuffer(email.length());
		nameWithoutDots.setLength(email.length());
		int pos = 0;
		for (int i = 0; i < email.length(); i++) {
			String c = email.substring(i, i + 1);
			if (!c.equals(".")) {
				nameWithoutDots.setCharAt(pos, c.charAt(0));
				pos++;
			}
		}

		String nwd = nameWithoutDots.toString().trim().replace(" ", "");
		return nwd;
	}

	/**
	 * Takes args as all keys first, then all values in the same order, pairing args[i] with args[n
	 * + i]. For example, ("k", "a", "b", 1, 2) gives "k {a=1 ,b=2}". Null or odd-length args give
	 * just "key {}". Byte and int arrays print as brace lists, and null values print as "null".
	 */
	public static String toDebugString(String key, Object... args) {
		String str = key + " {";
		if (args != null && args.length % 2 == 0) {
			for (int i = 0, n = args.length / 2; i < n; i++) {
				Object obj = args[n + i];
				if (obj == null) {
					obj = null;
				} else if (obj instanceof byte[]) {
					obj = bytesToString((byte[]) obj);
				} else if (obj instanceof int[]) {
					obj = intsToString((int[]) obj);
				} else {
					obj = obj.toString();
				}

				str += args[i] + "=" + obj;
				if (i + 1 < n) {
					str += " ,";
				}
			}
		}
		str += '}';
		return str;
	}

	/**
	 * Copies the list into a String array and serialises it with the shared Json instance.
	 */
	public static String listToJson(ArrayList<String> hashes) {
		return toJson(hashes.toArray(new String[hashes.size()]));
	}

	/**
	 * For example, {"a", "b"} gives "{a, b}". A null array gives "{}".
	 */
	public static String arrayToString(String[] array) {
		if (array == null) {
			return "{}";
		}
		String str = "{";
		for (int i = 0; i < array.length; i++) {
			str += array[i];
			if (i < (array.length - 1)) {
				str += ", ";
			}
		}
		str += '}';
		return str;
	}

	/**
	 * Returns one localised message per failed rule: fewer than six characters, no letter of
	 * either case, no digit, password contains the user name, user name contains the password.
	 * When StringUtils.isEmpty holds for the password, the list comes back empty.
	 */
	public static List<String> validatePassword(String password, String user) {
		List<String> errors = new ArrayList<String>();
		StringBuilder debug = new StringBuilder();
		if (StringUtils.isEmpty(password)) {
			debug.append("không được bỏ trống");
		} else {
			try {
				if (password.length() < 6) {
					debug.append("Ngắn quá, ");
					errors.add(Strings.get(1165));
				}

				if (!lowerCasePattern.matcher(password).find() && !upperCasePattern.matcher(password).find()) {
					debug.append("cần 1 chữ cái, ");
					errors.add(Strings.get(1163));
				}

				if (!digitPattern.matcher(password).find()) {
					debug.append("cần 1 number, ");
					errors.add(Strings.get(1164));
				}

				// An identical password and user name fail both containment checks and add two
				// messages. An empty user name always fails the first check.
				if (password.contains(user)) {
					debug.append("mật khẩu k được chứa user");
					errors.add(Strings.get(1166));
				}

				if (user.contains(password)) {
					debug.append("user k được chứa mật khẩu");
					errors.add(Strings.get(1167));
				}
			} catch (IndexOutOfBoundsException ignored) {
			}
		}

		return errors;
	}

	/**
	 * For example, an anchor at (100, 50) of size 80x40 with a 20x10 target gives (130, 65).
	 */
	public static void centerOn(Actor sourceActor, Actor target) {
		alignActor(4, sourceActor, target, 0.0F);
	}

	/**
	 * Direction codes: 0 left, 1 right, 2 above and 3 below, each lining up the anchor's x or
	 * bottom; 4 centred; 5 left and 6 right, centred vertically; 7 above and 8 below, centred
	 * horizontally. Any other code leaves the target where it is. Positions are parent-relative,
	 * so both actors should share a parent.
	 */
	private static void alignActor(int direction, Actor anchor, Actor target, float gap) {
		switch (direction) {
		case 0:
			target.setPosition(anchor.getX() - gap - target.getWidth(), anchor.getY());
			return;
		case 1:
			target.setPosition(anchor.getRight() + gap, anchor.getY());
			return;
		case 2:
			target.setPosition(anchor.getX(), anchor.getTop() + gap);
			return;
		case 3:
			target.setPosition(anchor.getX(), anchor.getY() - target.getHeight() - gap);
			return;
		case 4:
			target.setPosition(anchor.getX() + anchor.getWidth() / 2.0F - target.getWidth() / 2.0F,
					anchor.getY() + anchor.getHeight() / 2.0F - target.getHeight() / 2.0F);
			return;
		case 5:
			target.setPosition(anchor.getX() - gap - target.getWidth(),
					anchor.getY() + anchor.getHeight() / 2.0F - target.getHeight() / 2.0F);
			return;
		case 6:
			target.setPosition(anchor.getRight() + gap, anchor.getY() + anchor.getHeight() / 2.0F - target.getHeight() / 2.0F);
			return;
		case 7:
			target.setPosition(anchor.getX() + anchor.getWidth() / 2.0F - target.getWidth() / 2.0F, anchor.getTop() + gap);
			return;
		case 8:
			target.setPosition(anchor.getX() + anchor.getWidth() / 2.0F - target.getWidth() / 2.0F,
					anchor.getY() - target.getHeight() - gap);
			return;
		default:
		}
	}

	/**
	 * Rotates point in place about origin, counterclockwise for positive degrees in a y-up system.
	 * The maths runs in double and is cast back to float, so (1, 0) turned 90 degrees about (0, 0)
	 * lands at about (0, 1).
	 */
	public static final void rotateAround(Vector2 point, Vector2 origin, double degrees) {
		double dx = point.x - origin.x;
		double dy = point.y - origin.y;
		double radians = Math.toRadians(degrees);
		double cos = Math.cos(radians);
		double sin = Math.sin(radians);
		point.x = (float) (dx * cos - dy * sin + origin.x);
		point.y = (float) (dx * sin + dy * cos + origin.y);
	}

	public static void placeLeftOf(Actor sourceActor, Actor target, float gap) {
		alignActor(0, sourceActor, target, gap);
	}

	public static void placeRightOf(Actor sourceActor, Actor target, float gap) {
		alignActor(1, sourceActor, target, gap);
	}

	public static void placeAbove(Actor sourceActor, Actor target, float gap) {
		alignActor(2, sourceActor, target, gap);
	}

	/**
	 * Every slot becomes -1, and an empty array is left as it is. The same holds for the int and
	 * long overloads.
	 */
	public static void fillMinusOne(byte[] in) {
		for (int i = 0; i < in.length; i++) {
			in[i] = (byte) -1;
		}
	}

	public static void fillMinusOne(int[] in) {
		for (int i = 0; i < in.length; i++) {
			in[i] = -1;
		}
	}

	public static void fillMinusOne(long[] in) {
		for (int i = 0; i < in.length; i++) {
			in[i] = -1;
		}
	}

	/**
	 * Puts the same reference into every slot.
	 */
	public static void fillWith(String[] dest, String val) {
		for (int i = 0; i < dest.length; i++) {
			dest[i] = val;
		}
	}

	/**
	 * The pooled layout goes back as soon as the width is read, so nothing is kept between calls.
	 */
	public static float measureWidth(BitmapFont font, String text) {
		GlyphLayout layout = Pools.obtain(GlyphLayout.class);
		layout.setText(font, text);
		float width = layout.width;
		Pools.free(layout);
		return width;
	}

	/**
	 * Like maxRegionWidth, this needs a non-empty array because it reads index 0 first.
	 */
	public static int maxRegionHeight(Array<TextureRegion> frames) {
		int max = frames.get(0).getRegionHeight();
		for (int i = 1; i < frames.size; i++) {
			if (frames.get(i).getRegionHeight() > max) {
				max = frames.get(i).getRegionHeight();
			}
		}
		return max;
	}

	/**
	 * A negative value gives an empty string. For example, 1500 gives "1.500 WIN".
	 */
	public static String formatWin(long val) {
		if (val < 0) {
			return "";
		}
		return formatNumber(val) + " WIN";
	}

	/**
	 * Doubles each lone '[' so libGDX colour markup shows it literally. It leaves "[#" tags,
	 * existing "[[" pairs and a final '[' untouched, so "a[b]" becomes "a[[b]". After an
	 * insertion, the original bracket now follows the new one and is skipped on the next pass,
	 * while the loop bound grows with the string.
	 */
	public static String fixBrackets(String in) {
		if (StringUtils.isEmpty(in)) {
			return in;
		}
		for (int i = 0; i < in.length(); i++) {
			char ffs = in.charAt(i);
			if (ffs == '[') {
				if ((i - 1 >= 0 && in.charAt(i - 1) != '[') || i - 1 < 0) {
					if (i + 1 < in.length() && (in.charAt(i + 1) != '#' && in.charAt(i + 1) != '[')) {
						in = in.substring(0, i) + "[" + in.substring(i);
					}
				}
			}
		}
		return in;
	}

	/**
	 * Each byte prints as its signed int value. For example, {-1, 2} gives "{-1, 2}".
	 */
	public static String bytesToString(byte[] array) {
		if (array == null) {
			return "{}";
		}
		String str = "{";
		for (int i = 0; i < array.length; i++) {
			str += (int) array[i];
			if (i < (array.length - 1)) {
				str += ", ";
			}
		}
		str += '}';
		return str;
	}

	private static String intsToString(int[] array) {
		if (array == null) {
			return "{}";
		}
		String str = "{";
		for (int i = 0; i < array.length; i++) {
			str += array[i];
			if (i < (array.length - 1)) {
				str += ", ";
			}
		}
		str += '}';
		return str;
	}

	/**
	 * Serialises through the Json instance on the service hub.
	 */
	public static String toJson(String[] params) {
		return GameController.serviceHub.json.toJson(params);
	}

	/**
	 * Builds a button from the dragon skin drawable. If the star effect is loaded, it adds that
	 * effect sized to the button, then adds an eye image that turns 10 degrees clockwise every
	 * 0.08 s. The eye also repeats a cycle of a 2.88 s pause, a 1 s fade out and a 1 s fade in.
	 * The button is returned at 80% scale.
	 */
	public static ToggleButton createSplashPanel() {
		ToggleButton.ScaledButtonStyle buttonStyle = new ToggleButton.ScaledButtonStyle();
		buttonStyle.up = ScreenAssets.dragonUp;
		ToggleButton dragon = new ToggleButton(buttonStyle);
		dragon.refresh();
		if (ScreenAssets.explosionStarEffect != null) {
			ParticleActor particleActor = new ParticleActor(ScreenAssets.explosionStarEffect);
			// The particle layer doesn't take touches, so taps pass through to the button.
			particleActor.setTouchable(Touchable.disabled);
			dragon.addActor(particleActor);

			particleActor.startEffect();
			particleActor.setPosition(0, 0);
			particleActor.setSize(dragon.getWidth(), dragon.getHeight());
		}
		final Image eye = new Image(ScreenAssets.dragonEye);
		eye.setVisible(true);
		eye.setOrigin(Align.center);
		eye.addAction(Actions.forever(Actions.rotateBy(-10, 0.08F)));
		eye.addAction(Actions.forever(Actions.sequence(Actions.delay(2.88F), Actions.alpha(0.0F, 1.0F),
				Actions.alpha(1.0F, 1.0F))));
		dragon.addActor(eye);
		// With z-index 0 the eye draws before, and so under, the button's other children.
		eye.setZIndex(0);
		// The eye's offset is picked by the current screen height in bands: 640 and up, 480 and
		// up, 320 and up, then smaller. The largest band is checked first, so the first match
		// wins.
		float extraHeight = GameController.serviceHub.getCurrentScreen().getHeight();
		if (extraHeight >= 640.0f) {
			eye.setPosition(-12, -10);
		} else if (extraHeight >= 480.0f) {
			eye.setPosition(-12, -7);
		} else if (extraHeight >= 320.0f) {
			eye.setPosition(-13, -4);
		} else {
			eye.setPosition(-12, -6);
		}

		// Scaling affects drawing only, so getWidth and getHeight still report the unscaled size.
		dragon.setScale(.80F, .80F);
		return dragon;
	}

	public static float measureHeight(BitmapFont font, String text) {
		GlyphLayout layout = Pools.obtain(GlyphLayout.class);
		layout.setText(font, text);
		float height = layout.height;
		Pools.free(layout);
		return height;
	}

	/**
	 * Below 1000 it returns the plain number. Otherwise it gives one truncated decimal after a
	 * comma plus K, M or B: 1500 gives "1,5K", 2345678 gives "2,3M" and 1000 gives "1K". Units
	 * stop at B, so 5000000000000 gives "5000B".
	 */
	public static String formatCompact(long bal) {
		if (bal < 1000L) {
			return bal + "";
		}
		long val = bal;
		int exp = 0;
		while (val >= 1000) {
			val = val / 1000;
			exp++;
		}
		exp = Math.min(exp, 3);

		// With exp capped at 3 the divisor is at most 1000000000, which fits in an int.
		int cf = (int) Math.pow(1000d, exp);
		String result = bal / cf + "";
		// One decimal digit of the remainder, e.g. 1500 -> "1,5K".
		long tenths = (bal % cf) * 10 / cf;
		if (tenths > 0 && exp > 0) {
			result = result + "," + tenths;
		}

		// exp is 1, 2 or 3 here, because bal is at least 1000.
		if (exp < 3) {
			if (exp == 2) {
				result = result + "M";
			} else {
				result = result + "K";
			}
		} else {
			result = result + "B";
		}
		return result;
	}

	/**
	 * Hours don't wrap at 24, so 90061000 ms gives "25:01:01". "00" pads to at least two digits.
	 */
	public static String formatDuration(long timeInMillis) {
		long sec = timeInMillis / 1000L;
		long hours = sec / 3600L;

		long minutes = sec / 60L % 60L;
		long seconds = sec % 60L;

		NumberFormat format = new DecimalFormat("00");
		return format.format(hours) + ":" + format.format(minutes) + ":" + format.format(seconds);
	}

	/**
	 * A new formatter is built on each call with the zone fixed to Asia/Saigon, so the output
	 * ignores the device's time zone. The result is two-digit day, month and year, separated by
	 * slashes.
	 */
	public static String formatDateVn(long timeInMillis) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yy");
		dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Saigon"));
		return dateFormat.format(timeInMillis);
	}

	/**
	 * Uses the same fixed zone and a 24-hour clock, with two-digit hours and minutes.
	 */
	public static String formatTime(long timeInMillis) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
		dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Saigon"));
		return dateFormat.format(timeInMillis);
	}

}
