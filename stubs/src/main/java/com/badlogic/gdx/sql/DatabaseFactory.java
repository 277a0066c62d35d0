// Stands in for com.badlogic.gdx.sql.DatabaseFactory of the gdx-sqlite extension (no served
// artifact on Maven Central); only the factory method vn.quaratra.database.ChatDatabase calls.
package com.badlogic.gdx.sql;

public class DatabaseFactory {
	private DatabaseFactory() {
	}

	/**
	 * dbVersion and dbOnUpgradeQuery are accepted as gdx-sqlite takes them but not used;
	 * dbOnCreateQuery runs when the file is new.
	 */
	public static Database getNewDatabase(String dbName, int dbVersion, String dbOnCreateQuery, String dbOnUpgradeQuery) {
		return new Database(dbName, dbOnCreateQuery);
	}
}
