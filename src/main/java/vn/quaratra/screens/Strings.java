package vn.quaratra.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.PropertiesUtils;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.IOException;
import java.io.Reader;

import vn.me.ui.widget.Language;
import vn.quaratra.services.PreferencesManager;

/**
 * The program's string table: every text the screens show, looked up by a number id.
 * <p>
 * File format: one UTF-8 text file per {@link Language} among the internal assets, named
 * {@code strings/<language code>.properties} ({@code strings/vi.properties},
 * {@code strings/en.properties}). Each line is {@code id=text}, the id being the decimal number
 * the callers pass. It is read with libGDX PropertiesUtils, which follows java.util.Properties:
 * lines starting with '#' or '!' are comments, blank space around '=' and at the start of a text
 * is skipped, "\n" in a text is a line break, "\\" is a backslash, "\ " keeps a leading space and
 * a '\' at the end of a line continues the text on the next line. Texts that callers pass to
 * String.format keep their %s / %d. An id missing from the file reads as "???id???", the way
 * libGDX's I18NBundle shows a missing key.
 * <p>
 * The table holds one language at a time. BaseScreen.changeLanguageTo loads the language the
 * program switches to before the screens re-read their texts; until then the language saved in
 * the preferences is loaded on first use.
 */
public final class Strings {

    private static final IntMap<String> texts = new IntMap<String>();
    private static Language language;

    private Strings() {
    }

    /** Replaces the table with the texts of the given language. */
    public static void load(final Language lang) {
        if (lang == language) {
            return;
        }
        final ObjectMap<String, String> entries = new ObjectMap<String, String>();
        final Reader reader = Gdx.files.internal("strings/" + lang.getCode() + ".properties").reader("UTF-8");
        try {
            PropertiesUtils.load(entries, reader);
        } catch (IOException e) {
            throw new GdxRuntimeException("Cannot read the texts of " + lang.getCode(), e);
        } finally {
            StreamUtils.closeQuietly(reader);
        }
        texts.clear();
        for (ObjectMap.Entry<String, String> entry : entries) {
            texts.put(Integer.parseInt(entry.key), entry.value);
        }
        language = lang;
    }

    public static String get(final int id) {
        if (language == null) {
            load(PreferencesManager.getInstance().getLanguage());
        }
        final String text = texts.get(id);
        return text != null ? text : "???" + id + "???";
    }

    public static String getString(final int id) {
        return get(id);
    }

    public static String getText(final int id) {
        return get(id);
    }

    /** The language of the loaded table. */
    public static Language getLanguage() {
        if (language == null) {
            load(PreferencesManager.getInstance().getLanguage());
        }
        return language;
    }

    public static Language getLocale() {
        return getLanguage();
    }
}
