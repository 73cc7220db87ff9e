package com.dravelia.seller.finaltool.dp;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.dravelia.seller.datamodel.custom.DpCustomerAccountResultModel.CustomerAccountModel;
import com.dravelia.seller.finaltool.table.Id;
import com.dravelia.seller.finaltool.table.Property;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps entities in SQLite, one column per stored field (see Property). The plain methods use the
 * entity class's own table (named as the class); the others take a table name, e.g. "goods" +
 * login name. A table is created on first use. Values are bound as parameters; where and order
 * strings are SQL and used as given. Null fields are left out of inserts and updates, so an update
 * keeps what the entity does not hold; an id of 0 in a numeric id field is assigned by the
 * database. Entities without an id field are stored too (their rows are found by where only).
 */
public class FinalDb {

	/**
	 * Called when the database opened is older than the version asked for.
	 */
	public interface DbUpdateListener {
		void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
	}

	private static final String TAG = "FinalDb";
	private static final HashMap<String, FinalDb> INSTANCES = new HashMap<String, FinalDb>();

	private final Context context;
	private final SQLiteDatabase db;
	private final boolean debug;
	private final Set<String> tables = new HashSet<String>();

	private FinalDb(Context context, String dbName, boolean debug, int version, final DbUpdateListener listener) {
		this.context = context;
		this.debug = debug;
		db = new SQLiteOpenHelper(context, dbName, null, version) {
			@Override
			public void onCreate(SQLiteDatabase db) {
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				if (listener != null) {
					listener.onUpgrade(db, oldVersion, newVersion);
				}
			}
		}.getWritableDatabase();
	}

	public static FinalDb create(Context context) {
		return create(context, "finaldb.db", false, 1, null);
	}

	/**
	 * One FinalDb per database file and application.
	 *
	 * @param debug logs each statement
	 */
	public static synchronized FinalDb create(Context context, String dbName, boolean debug, int version,
			DbUpdateListener listener) {
		Context app = context.getApplicationContext();
		FinalDb finalDb = INSTANCES.get(dbName);
		if (finalDb == null || finalDb.context != app) {
			finalDb = new FinalDb(app, dbName, debug, version, listener);
			INSTANCES.put(dbName, finalDb);
		}
		return finalDb;
	}

	public void save(Object entity) {
		save(entity, tableOf(entity.getClass()));
	}

	public void save(Object entity, String table) {
		checkTable(entity.getClass(), table);
		StringBuilder columns = new StringBuilder();
		StringBuilder marks = new StringBuilder();
		List<Object> args = new ArrayList<Object>();
		for (Property property : Property.getProperties(entity.getClass())) {
			Object value = property.getValue(entity);
			if (value == null || (property instanceof Id && Long.valueOf(0).equals(value))) {
				continue;
			}
			columns.append(args.isEmpty() ? "" : ", ").append(quote(property.getColumn()));
			marks.append(args.isEmpty() ? "?" : ", ?");
			args.add(value);
		}
		exec("INSERT INTO " + quote(table)
				+ (args.isEmpty() ? " DEFAULT VALUES" : " (" + columns + ") VALUES (" + marks + ")"), args);
	}

	/**
	 * Updates the row with the entity's id.
	 */
	public void update(Object entity) {
		Property id = idOf(entity.getClass());
		doUpdate(entity, tableOf(entity.getClass()), quote(id.getColumn()) + " = ?", id.getValue(entity));
	}

	public void update(Object entity, String where) {
		doUpdate(entity, tableOf(entity.getClass()), where);
	}

	public void updateChat(Object entity, String table, String where, Object... whereArgs) {
		doUpdate(entity, table, where, whereArgs);
	}

	/**
	 * Deletes the row with the entity's id.
	 */
	public void delete(Object entity) {
		Property id = idOf(entity.getClass());
		deleteWhere(entity.getClass(), tableOf(entity.getClass()), quote(id.getColumn()) + " = ?",
				id.getValue(entity));
	}

	public void deleteByWhere(Class<?> clazz, String where) {
		deleteTableByWhere(clazz, tableOf(clazz), where);
	}

	public void deleteTableByWhere(Class<?> clazz, String table, String where) {
		deleteWhere(clazz, table, where);
	}

	public void deleteBySqlWhere(Class<?> clazz, String table, String where) {
		deleteTableByWhere(clazz, table, where);
	}

	/**
	 * Empties the table.
	 */
	public void deleteBySql(String table) {
		exec("DELETE FROM " + quote(table), new ArrayList<Object>());
	}

	/**
	 * @return the entity, or null when there is no row with that id
	 */
	public <T> T findById(Object id, Class<T> clazz) {
		String table = checkTable(clazz, tableOf(clazz));
		List<T> list = query(clazz, "SELECT * FROM " + quote(table) + " WHERE "
				+ quote(idOf(clazz).getColumn()) + " = ?", String.valueOf(id));
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * @param where may end with ORDER BY / LIMIT
	 */
	public <T> List<T> findAllByWhere(Class<T> clazz, String where) {
		return findAllChatByWhere(clazz, tableOf(clazz), where);
	}

	public <T> List<T> findAllChat(Class<T> clazz, String table) {
		return query(clazz, "SELECT * FROM " + quote(checkTable(clazz, table)));
	}

	/**
	 * @param where may end with ORDER BY / LIMIT
	 */
	public <T> List<T> findAllChatByWhere(Class<T> clazz, String table, String where) {
		return query(clazz, "SELECT * FROM " + quote(checkTable(clazz, table)) + " WHERE " + where);
	}

	public <T> List<T> findAllChatOrder(Class<T> clazz, String table, String orderBy) {
		return query(clazz, "SELECT * FROM " + quote(checkTable(clazz, table)) + " ORDER BY " + orderBy);
	}

	public <T> List<T> findAllByWhereWithOrder(Class<T> clazz, String table, String where, String orderBy) {
		return query(clazz, "SELECT * FROM " + quote(checkTable(clazz, table)) + " WHERE " + where
				+ " ORDER BY " + orderBy);
	}

	/**
	 * The goods search: rows whose goods number or description contain keyword (as the search list
	 * highlights them).
	 *
	 * @param keyword text the user typed, not SQL
	 */
	public <T> List<T> findAllByWhereGoodsIdAndNameOrder(Class<T> clazz, String table, String keyword,
			String orderBy) {
		String like = "%" + keyword + "%";
		return query(clazz, "SELECT * FROM " + quote(checkTable(clazz, table))
				+ " WHERE goodNo LIKE ? OR goodDesc LIKE ? ORDER BY " + orderBy, like, like);
	}

	/**
	 * Runs a whole SELECT (joins allowed) whose column names are fields of clazz; table is made sure
	 * to exist first.
	 */
	public <T> List<T> findAllBySql(Class<T> clazz, String table, String sql) {
		checkTable(clazz, table);
		return query(clazz, sql);
	}

	/**
	 * Runs a SELECT of (customerId, summed arrears) rows over the arrears table, one account per
	 * row.
	 */
	public List<CustomerAccountModel> findcustomerArrearList(String table, String sql) {
		checkTable(CustomerAccountModel.class, table);
		log(sql);
		List<CustomerAccountModel> list = new ArrayList<CustomerAccountModel>();
		Cursor cursor = db.rawQuery(sql, null);
		try {
			while (cursor.moveToNext()) {
				CustomerAccountModel account = new CustomerAccountModel();
				account.setCustomerId(cursor.getInt(0));
				account.setDarrears(cursor.getDouble(1));
				list.add(account);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	private void doUpdate(Object entity, String table, String where, Object... whereArgs) {
		checkTable(entity.getClass(), table);
		StringBuilder sql = new StringBuilder("UPDATE ").append(quote(table)).append(" SET ");
		List<Object> args = new ArrayList<Object>();
		for (Property property : Property.getProperties(entity.getClass())) {
			Object value = property.getValue(entity);
			if (value == null || property instanceof Id) {
				continue;
			}
			sql.append(args.isEmpty() ? "" : ", ").append(quote(property.getColumn())).append(" = ?");
			args.add(value);
		}
		if (args.isEmpty()) {
			return;
		}
		for (Object arg : whereArgs) {
			args.add(arg);
		}
		exec(sql.append(" WHERE ").append(where).toString(), args);
	}

	private void deleteWhere(Class<?> clazz, String table, String where, Object... whereArgs) {
		checkTable(clazz, table);
		List<Object> args = new ArrayList<Object>();
		for (Object arg : whereArgs) {
			args.add(arg);
		}
		exec("DELETE FROM " + quote(table) + " WHERE " + where, args);
	}

	private <T> List<T> query(Class<T> clazz, String sql, String... args) {
		log(sql);
		List<Property> properties = Property.getProperties(clazz);
		List<T> list = new ArrayList<T>();
		Cursor cursor = db.rawQuery(sql, args);
		try {
			int[] indexes = new int[properties.size()];
			for (int i = 0; i < indexes.length; i++) {
				indexes[i] = cursor.getColumnIndex(properties.get(i).getColumn());
			}
			Constructor<T> constructor = clazz.getDeclaredConstructor();
			constructor.setAccessible(true);
			while (cursor.moveToNext()) {
				T entity = constructor.newInstance();
				for (int i = 0; i < indexes.length; i++) {
					if (indexes[i] >= 0) {
						properties.get(i).setValue(entity, cursor, indexes[i]);
					}
				}
				list.add(entity);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(clazz + " needs a constructor without arguments", e);
		} finally {
			cursor.close();
		}
		return list;
	}

	/**
	 * Creates table with clazz's columns unless done before; a numeric id is INTEGER PRIMARY KEY
	 * AUTOINCREMENT, a text id TEXT PRIMARY KEY.
	 */
	private synchronized String checkTable(Class<?> clazz, String table) {
		if (!tables.contains(table)) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table)).append(" (");
			List<Property> properties = Property.getProperties(clazz);
			for (int i = 0; i < properties.size(); i++) {
				Property property = properties.get(i);
				sql.append(i == 0 ? "" : ", ").append(quote(property.getColumn())).append(' ')
						.append(property.getSqlType());
				if (property instanceof Id) {
					sql.append("INTEGER".equals(property.getSqlType()) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
				}
			}
			exec(sql.append(')').toString(), new ArrayList<Object>());
			tables.add(table);
		}
		return table;
	}

	private Property idOf(Class<?> clazz) {
		for (Property property : Property.getProperties(clazz)) {
			if (property instanceof Id) {
				return property;
			}
		}
		throw new IllegalArgumentException(clazz + " has no id field");
	}

	private void exec(String sql, List<Object> args) {
		log(sql);
		db.execSQL(sql, args.toArray());
	}

	private void log(String sql) {
		if (debug) {
			Log.d(TAG, sql);
		}
	}

	private static String tableOf(Class<?> clazz) {
		return clazz.getSimpleName();
	}

	private static String quote(String name) {
		return "\"" + name + "\"";
	}
}
