/*
 * Enum with the two values fromLeft and fromRight.
 */
package vn.lanbevan.iwin;

public enum SlideDirection {
    fromLeft,
    fromRight;
}
