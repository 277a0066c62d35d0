// Stands in for com.badlogic.gdx.sql.Database of the gdx-sqlite extension (no served artifact on
// Maven Central); only the members vn.quaratra.database.ChatDatabase calls, handed on to
// org.xerial:sqlite-jdbc. The database file lives in the application's local storage.
package com.badlogic.gdx.sql;

import com.badlogic.gdx.Gdx;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/** One SQLite database file, opened with openOrCreateDatabase and closed with closeDatabase. */
public class Database {
	private final String dbName;
	private final String dbOnCreateQuery;
	private Connection connection;

	Database(String dbName, String dbOnCreateQuery) {
		this.dbName = dbName;
		this.dbOnCreateQuery = dbOnCreateQuery;
	}

	/** Loads the SQLite JDBC driver. */
	public void setupDatabase() {
		try {
			Class.forName("org.sqlite.JDBC");
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** Opens the file; a new file gets the create query given to the factory. */
	public void openOrCreateDatabase() throws SQLiteGdxException {
		try {
			java.io.File file = Gdx.files != null ? Gdx.files.local(dbName).file() : new java.io.File(dbName);
			boolean created = !file.exists();
			connection = DriverManager.getConnection("jdbc:sqlite:" + file.getAbsolutePath());
			if (created && dbOnCreateQuery != null) {
				execSQL(dbOnCreateQuery);
			}
		} catch (SQLException e) {
			throw new SQLiteGdxException("Cannot open database " + dbName, e);
		}
	}

	public void closeDatabase() throws SQLiteGdxException {
		try {
			if (connection != null) {
				connection.close();
				connection = null;
			}
		} catch (SQLException e) {
			throw new SQLiteGdxException("Cannot close database " + dbName, e);
		}
	}

	public void execSQL(String sql) throws SQLiteGdxException {
		try (Statement statement = connection.createStatement()) {
			statement.execute(sql);
		} catch (SQLException e) {
			throw new SQLiteGdxException(sql, e);
		}
	}

	public DatabaseCursor rawQuery(String sql) throws SQLiteGdxException {
		Statement statement = null;
		try {
			statement = connection.createStatement();
			return new DatabaseCursor(statement, statement.executeQuery(sql));
		} catch (SQLException e) {
			if (statement != null) {
				try {
					statement.close();
				} catch (SQLException ignored) {
				}
			}
			throw new SQLiteGdxException(sql, e);
		}
	}
}
