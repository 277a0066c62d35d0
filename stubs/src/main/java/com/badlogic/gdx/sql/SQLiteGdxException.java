// Stands in for com.badlogic.gdx.sql.SQLiteGdxException of the gdx-sqlite extension (no served
// artifact on Maven Central); only what vn.quaratra.database.ChatDatabase uses.
package com.badlogic.gdx.sql;

/** Thrown when a database call fails; wraps the JDBC error. */
public class SQLiteGdxException extends Exception {
	private static final long serialVersionUID = 1L;

	public SQLiteGdxException(String message, Throwable cause) {
		super(message, cause);
	}
}
