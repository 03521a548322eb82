/*
 * Opens one shared SQLite database and serves the table classes through static query, insert,
 * update and delete methods. init must run before any of those: it constructs the helper once, and
 * the constructor opens the writable database and stores it in sDb. onCreate and onUpgrade build
 * the tables from each table's Columns enum. createSampleLists fills the lists table through
 * ListsTable.
 */
package com.calsatro.randall.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calsatro.randall.R;
import com.calsatro.randall.model.CustomList;

import java.util.HashMap;

public class DbHelper extends SQLiteOpenHelper{

	private static final String DB_NAME = "random_db";
	private static final int    DB_VER  = 1;

	/**
	 * Set only by the constructor, so it stays null until init has run, and every static access
	 * method dereferences it.
	 */
	private static SQLiteDatabase sDb;
	
	public static void init(final Context context){
		// Guard so later init calls reuse the open database instead of building another helper.
		if (sDb == null) {
			new DbHelper(context);
		}
	}
	
	private DbHelper(final Context context) {
		super(context, DB_NAME, null, DB_VER);
		// getWritableDatabase runs onCreate or onUpgrade when needed, before sDb is assigned.
		sDb = getWritableDatabase();
	}
	
	static final String INT  = "INTEGER";
	static final String TEXT = "TEXT";
	
	@Override
	public void onCreate(final SQLiteDatabase db) {
		createTables(db);
	}
	
	@Override
	public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
		// Uses the db that was passed in: sDb is still unset while the constructor opens the
		// database.
		dropTables(db);
		createTables(db);
	}
	
	private void createTables(final SQLiteDatabase db){
		createTable(db, createTableQuery(NumbersTable.TABLE_NAME, mapColumns(NumbersTable.Columns.values())));
		createTable(db, createTableQuery(PasswordsTable.TABLE_NAME, mapColumns(PasswordsTable.Columns.values())));
		createTable(db, createTableQuery(ListsTable.TABLE_NAME, mapColumns(ListsTable.Columns.values())));
		createTable(db, createTableQuery(ColorsTable.TABLE_NAME, mapColumns(ColorsTable.Columns.values())));
	}
	
	private String createTableQuery(String name, HashMap<String,String> columns){
		// Every table starts with an autoincrement _id key, which the table classes use for
		// ordering and pruning.
		StringBuilder builder = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
		int i = 0;
		// HashMap iteration order is unspecified, so the column order in the table may differ from
		// the enum order; the table classes read columns by name, so the order does not affect
		// them.
		for (String columnName : columns.keySet()) {
			builder.append(columnName);
			builder.append(" ");
			builder.append(columns.get(columnName));
			// Adds a comma after every column but the last, e.g. two columns give "_id ..., a
			// TEXT, b TEXT);".
			if (i < columns.size() - 1) {
				builder.append(", ");
			}
			i++;
		}
		builder.append(");");
		return builder.toString();
	}
	
	/**
	 * Keyed by column name, so duplicate names collapse to one entry.
	 */
	private HashMap<String,String> mapColumns(final DbColumn[] columns){
		HashMap<String,String> map = new HashMap<String,String>();
		for (DbColumn column : columns) {
			map.put(column.getColumnName(), column.getType());
		}
		return map;
	}
	
	private void createTable(final SQLiteDatabase db, final String query){
		db.execSQL(query);
	}
	
	private void dropTables(final SQLiteDatabase db){
		db.execSQL("DROP TABLE IF EXISTS " + NumbersTable.TABLE_NAME);
	}
	
	/**
	 * Unlike insert and update, this method is not synchronized; the table-class callers hold
	 * their own class lock.
	 */
	public static Cursor query(final String query, final String[] selectionArgs){
		return sDb.rawQuery(query, selectionArgs);
	}
	
	public synchronized static long insert(final String table, final String nullColumnHack, final ContentValues values){
		return sDb.insert(table, nullColumnHack, values);
	}
	
	public synchronized static long update(final String table, final ContentValues values, final String where, final String[] whereArgs){
		return sDb.update(table, values, where, whereArgs);
	}
	
	public static int delete(final String table, final String where, final String[] whereArgs){
		return sDb.delete(table, where, whereArgs);
	}
	
	/**
	 * Inserts three sample lists whose names and items come from resources; each gets its own
	 * timestamp, since rows are updated and deleted by timestamp.
	 */
	public static void createSampleLists(final Context context) {
		final Resources res = context.getResources();
		final String[] names = new String[] {
			context.getString(R.string.shuffle_sample_cars_name),
			context.getString(R.string.shuffle_sample_food_name),
			context.getString(R.string.shuffle_sample_cities_name)
		};
		
		final String[][] lists = new String[][] {
			res.getStringArray(R.array.sample_cars),
			res.getStringArray(R.array.sample_food),
			res.getStringArray(R.array.sample_cities)
		};
		
		for (int i = 0; i < names.length; i++) {
			CustomList list = new CustomList();
			list.setTitle(names[i]);
			// Adding i keeps the timestamps distinct within one millisecond, e.g. a base of 1000
			// gives 1000, 1001 and 1002.
			list.setTimestamp(String.valueOf(System.currentTimeMillis() + i));
			list.setItems(lists[i]);
			ListsTable.insert(list);
		}
	}
	
}
