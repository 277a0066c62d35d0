/*
 * Badge kinds; underscores let new_ and default_ avoid Java keywords.
 */
package vn.quaratra.screens.ui;

public enum GameBadge {

    new_,
    hot,
    update,
    default_
}
