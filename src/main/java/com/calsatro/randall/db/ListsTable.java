/*
 * Stores CustomList objects in lists_table as a title, a timestamp and one text column holding all
 * items. writeObjectToContentValues joins the items with a separator character, and
 * createFromCursor splits on it again and trims each item. update and delete find rows by
 * timestamp, so the timestamp identifies a list. All database access goes through DbHelper's
 * shared database.
 */
package com.calsatro.randall.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.calsatro.randall.model.CustomList;

import java.util.Locale;

public class ListsTable {

	static final String TABLE_NAME = "lists_table";
	
	/**
	 * A null timestamp lists every saved list, newest _id first; a timestamp narrows the result to
	 * rows with that value, which is unquoted in the SQL.
	 */
	public static synchronized Cursor query(final String timestamp){
		final String query = (timestamp != null  ?
			"SELECT * FROM " + TABLE_NAME + " WHERE " + Columns.TIMESTAMP.getColumnName() + "=" + timestamp :
			"SELECT * FROM " + TABLE_NAME) 
			+ " ORDER BY _id DESC";
		return DbHelper.query(query, null);
	}
	
	/**
	 * Returns the row id from SQLiteDatabase.insert, or -1 if the insert fails.
	 */
	public static synchronized long insert(final CustomList list){
		return DbHelper.insert(TABLE_NAME, null, writeObjectToContentValues(list));
	}
	
	public static synchronized long update(final CustomList list){
		// Rewrites every column of each row with that timestamp; the count of changed rows is
		// returned.
		String where = Columns.TIMESTAMP.getColumnName() + "=" + list.getTimestamp();
		return DbHelper.update(TABLE_NAME, writeObjectToContentValues(list), where, null);
	}
	
	public static synchronized int delete(final CustomList list){
		String where = Columns.TIMESTAMP.getColumnName() + "=" + list.getTimestamp();
		return DbHelper.delete(TABLE_NAME, where, null);
	}
	
	/**
	 * A negative limit deletes all lists. Otherwise it keeps the limit rows with the largest
	 * timestamps, compared as text, and deletes the rest.
	 */
	public static synchronized int delete(final int limit){
		if (limit < 0) {
			return DbHelper.delete(TABLE_NAME, null, null);
		} else {
			
			String query = String.format(
					Locale.getDefault(),
					"_id NOT IN (" +
					"SELECT _id from %s " +
					"ORDER BY %s DESC " +
					"LIMIT %d)",
					TABLE_NAME,
					Columns.TIMESTAMP.getColumnName(),
					limit);
			
			return DbHelper.delete(TABLE_NAME, query, null);
		}
	}
	
	private static ContentValues writeObjectToContentValues(final CustomList list){
		ContentValues values = new ContentValues();
		values.put(Columns.TITLE.getColumnName(),     list.getTitle());
		values.put(Columns.TIMESTAMP.getColumnName(), list.getTimestamp());
		StringBuilder builder = new StringBuilder();
		String[] items = list.getItems();
		// Puts the separator only between items: [a, b, c] becomes a, separator, b, separator, c.
		// An empty array stores an empty string, which createFromCursor reads back as no items.
		for (int i = 0, size = items.length; i < size; i++) {
			builder.append(items[i]);
			if (i < size - 1) {
				builder.append("\u2605");
			}
		}
		values.put(Columns.ITEMS.getColumnName(),     builder.toString());
		return values;
	}
	
	public static CustomList createFromCursor(final Cursor c) {
		CustomList list = new CustomList();
		list.setTitle(c.getString(c.getColumnIndex(Columns.TITLE.getColumnName())));
		list.setTimestamp(c.getString(c.getColumnIndex(Columns.TIMESTAMP.getColumnName())));
		// Splitting on the star undoes the join in writeObjectToContentValues; the limit -1 keeps
		// empty trailing items, and an empty column is a list with no items.
		String joined = c.getString(c.getColumnIndex(Columns.ITEMS.getColumnName()));
		String[] items = joined.isEmpty() ? new String[0] : joined.split("\u2605", -1);
		// Trims in place, so whitespace around items is dropped when a list is read, not when it
		// is saved.
		for (int i = items.length - 1; i >= 0; i--) {
			items[i] = items[i].trim();
		}
		list.setItems(items);
		return list;
	}
	
	enum Columns implements DbColumn{
		
		TITLE("title", DbHelper.TEXT),
		TIMESTAMP("timestamp", DbHelper.TEXT),
		ITEMS("items",  DbHelper.TEXT);

		String columnName;
		String type;
		
		private Columns(final String columnName, final String type) {
			this.columnName = columnName;
			this.type = type;
		}

		@Override
		public String getColumnName() {
			return columnName;
		}

		@Override
		public String getType() {
			return type;
		}
	};
	
}
