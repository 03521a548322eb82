/*
 * Static SQLite access for saved colors, stored as text columns value and timestamp in
 * colors_table. Each method builds a statement and passes it to DbHelper, which holds the open
 * database. insert first calls colorExists, so a value already present is skipped.
 * createFromCursor maps a row back to a ColorRandom. The public methods are synchronized on the
 * class, so callers on different threads run them one at a time.
 */
package com.calsatro.randall.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.calsatro.randall.model.ColorRandom;

import java.util.Locale;

public class ColorsTable {

	static final String TABLE_NAME = "colors_table";
	
	/**
	 * A null timestamp returns all rows; otherwise only rows whose timestamp equals it. Either
	 * way, rows are ordered by _id descending, so the newest insert comes first. The timestamp is
	 * written into the SQL unquoted, so it must be a plain number string.
	 */
	public static synchronized Cursor query(final String timestamp){
		final String query = (timestamp != null  ?
			"SELECT * FROM " + TABLE_NAME + " WHERE " + Columns.TIMESTAMP.getColumnName() + "=" + timestamp :
			"SELECT * FROM " + TABLE_NAME) 
			+ " ORDER BY _id DESC";
		return DbHelper.query(query, null);
	}
	
	private static synchronized Cursor queryColor(final String value) {
		final String query = String.format(
		Locale.getDefault(),
		"SELECT * FROM %s WHERE %s=?",
		TABLE_NAME,
		Columns.VALUE.getColumnName());
		// The value is bound as a parameter rather than joined into the SQL text.
		return DbHelper.query(query, new String[] { String.valueOf(value) });
	}
	
	public static synchronized boolean colorExists(final String value) {
		final Cursor cursor = queryColor(value);
		// moveToFirst is true only if at least one row matched; the cursor is closed before
		// returning.
		final boolean exists = cursor.moveToFirst();
		cursor.close();
		return exists;
	}
	
	public static synchronized long insert(final ColorRandom color){
		final ContentValues values = writeObjectToContentValues(color);
		// Returns the new row id, or 0 if the value is already stored. SQLiteDatabase.insert
		// returns -1 on failure, so 0 and -1 mean different things to callers.
		return !colorExists(color.getValue()) ?
	       DbHelper.insert(TABLE_NAME, null, values) :
	       0L;
	}
	
	public static synchronized long update(final ColorRandom color){
		String where = Columns.TIMESTAMP.getColumnName() + "=" + color.getTimestamp();
		return DbHelper.update(TABLE_NAME, writeObjectToContentValues(color), where, null);
	}
	
	public static synchronized int delete(final String value){
		String where = Columns.VALUE.getColumnName() + "=?";
		return DbHelper.delete(TABLE_NAME, where, new String[] { String.valueOf(value) });
	}
	
	/**
	 * A negative limit clears the table. Otherwise it keeps the limit rows with the largest
	 * timestamps and deletes the rest, e.g. limit 10 with 15 rows deletes 5. Timestamps are TEXT,
	 * so the ordering compares them as strings.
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
	
	private static ContentValues writeObjectToContentValues(final ColorRandom color){
		ContentValues values = new ContentValues();
		values.put(Columns.TIMESTAMP.getColumnName(), color.getTimestamp());
		values.put(Columns.VALUE.getColumnName(),     color.getValue());
		return values;
	}
	
	/**
	 * Reads the cursor's current row; the caller positions the cursor first.
	 */
	public static ColorRandom createFromCursor(final Cursor c) {
		ColorRandom color = new ColorRandom();
		color.setTimestamp(c.getString(c.getColumnIndex(Columns.TIMESTAMP.getColumnName())));
		color.setValue(c.getString(c.getColumnIndex(Columns.VALUE.getColumnName())));
		return color;
	}
	
	public static enum Columns implements DbColumn{
		
		VALUE("value", DbHelper.TEXT),
		TIMESTAMP("timestamp", DbHelper.TEXT);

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
