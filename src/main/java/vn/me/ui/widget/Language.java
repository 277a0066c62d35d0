/*
 * Languages a screen can switch to; getCode returns the short code of each one.
 */
package vn.me.ui.widget;

/** The application supported languages. */
public enum Language {
  vi("vi"), en("en");

  private final String code;

  private Language(final String cod) {
    code = cod;
  }

  public final String getCode() {
    return code;
  }
}
