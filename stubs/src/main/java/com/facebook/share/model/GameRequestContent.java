// Stands in for com.facebook.share.model.GameRequestContent of the Facebook Android SDK: a game
// request (invitation) to some friends.
package com.facebook.share.model;

public final class GameRequestContent {
	public enum ActionType {
		SEND
	}

	private final ActionType actionType;
	private final String data;
	private final String message;
	private final String to;
	private final String title;

	GameRequestContent(Builder builder) {
		this.actionType = builder.actionType;
		this.data = builder.data;
		this.message = builder.message;
		this.to = builder.to;
		this.title = builder.title;
	}

	/** The recipients' ids, comma separated (a JSON array of them is read as well). */
	public String getTo() {
		return to;
	}

	public static final class Builder {
		private ActionType actionType;
		private String data;
		private String message;
		private String to;
		private String title;

		public Builder setActionType(ActionType actionType) {
			this.actionType = actionType;
			return this;
		}

		public Builder setData(String data) {
			this.data = data;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setTo(String to) {
			this.to = to;
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public GameRequestContent build() {
			return new GameRequestContent(this);
		}
	}
}
