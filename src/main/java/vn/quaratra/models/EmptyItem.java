/*
 * A chat message subtype that adds nothing to its parent class.
 */
package vn.quaratra.models;

import vn.me.ui.widget.ChatMessage;

public final class EmptyItem extends ChatMessage {
}
