// Stands in for com.badlogic.gdx.sql.DatabaseCursor of the gdx-sqlite extension (no served
// artifact on Maven Central); only the members vn.quaratra.database.ChatDatabase calls, handed on
// to a JDBC ResultSet of org.xerial:sqlite-jdbc.
package com.badlogic.gdx.sql;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/** Rows of one query. Column indices start at 0, as in gdx-sqlite. */
public class DatabaseCursor {
	private final Statement statement;
	private final ResultSet resultSet;

	DatabaseCursor(Statement statement, ResultSet resultSet) {
		this.statement = statement;
		this.resultSet = resultSet;
	}

	/** Moves to the next row; false when there is none. */
	public boolean next() {
		try {
			return resultSet.next();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	public int getInt(int columnIndex) {
		try {
			return resultSet.getInt(columnIndex + 1);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	public long getLong(int columnIndex) {
		try {
			return resultSet.getLong(columnIndex + 1);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	public String getString(int columnIndex) {
		try {
			return resultSet.getString(columnIndex + 1);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	public void close() {
		try {
			resultSet.close();
			statement.close();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}
}
