/*
 * Maps NumberGeneration objects to and from rows of the history table through DbHelper.
 * writeObjectToContentValues stores the numbers array as its Arrays.toString text, and
 * createFromCursor turns that text back into a float array with NumberArrayConverter. query,
 * insert and delete build their SQL or values here and hand them to DbHelper. These three are
 * static synchronized on NumbersTable.class, so calls to them run one at a time, while
 * createFromCursor only reads a cursor that query has already returned.
 */
package com.calsatro.randall.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.calsatro.randall.model.NumberGeneration;
import com.calsatro.randall.utils.NumberArrayConverter;

import java.util.Arrays;
import java.util.Locale;

public class NumbersTable {
    static final String TABLE_NAME = "history_table";

    /**
     * Each constant pairs a SQL column name with a DbHelper type constant, and DbColumn exposes
     * the pair through its getters.
     */
    enum Columns implements DbColumn {
        NUMBERS     ("numbers", DbHelper.TEXT),
        TIMESTAMP   ("timestamp", DbHelper.TEXT),
        EXECUTION_TIME  ("exec_time", DbHelper.INT),
        FLAGS       ("flags", DbHelper.INT);

        String columnName;
        String type;

        Columns(String columnName, String type) { this.columnName = columnName; this.type = type; }
        public String getColumnName() { return columnName; }
        public String getType() { return type; }
    }

    /**
     * With a null timestamp every row is returned. Otherwise the value is appended unchanged after
     * "timestamp=", so any quoting it needs must already be part of the string. Rows come back
     * newest insert first, ordered by descending _id.
     */
    public static synchronized Cursor query(String timestamp) {
        String query = "SELECT * FROM " + TABLE_NAME;
        if (timestamp != null) {
            query += " WHERE " + Columns.TIMESTAMP.getColumnName() + "=" + timestamp;
        }
        query += " ORDER BY _id DESC";
        return DbHelper.query(query, null);
    }

    public static synchronized long insert(NumberGeneration number) {
        return DbHelper.insert(TABLE_NAME, null, writeObjectToContentValues(number));
    }

    /**
     * A negative limit empties the table. Any other limit keeps the limit rows with the highest
     * timestamp values and deletes the rest. For example, limit 3 on five rows deletes the two
     * rows with the lowest timestamps, and limit 0 deletes every row. timestamp is a TEXT column,
     * so the ordering compares text, not dates.
     */
    public static synchronized int delete(int limit) {
        if (limit < 0) {
            return DbHelper.delete(TABLE_NAME, null, null);
        } else {
            String where = String.format(Locale.getDefault(),
                    "_id NOT IN (SELECT _id from %s ORDER BY %s DESC LIMIT %d)",
                    TABLE_NAME, Columns.TIMESTAMP.getColumnName(), limit
            );
            return DbHelper.delete(TABLE_NAME, where, null);
        }

    }

    private static ContentValues writeObjectToContentValues(NumberGeneration number) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(Columns.TIMESTAMP.getColumnName(), number.getTimestamp());
        // createFromCursor parses this text back with NumberArrayConverter.floatArrayFromString,
        // so the two formats must stay in step.
        contentValues.put(Columns.NUMBERS.getColumnName(), Arrays.toString(number.getNumbers()));
        contentValues.put(Columns.FLAGS.getColumnName(), number.getFlags());
        contentValues.put(Columns.EXECUTION_TIME.getColumnName(), number.getExecutionTime());
        return contentValues;
    }

    /**
     * Reads the row at the cursor's current position, so the caller must already have moved the
     * cursor onto a row. The result set must also contain all four columns, as the SELECT * in
     * query does.
     */
    public static NumberGeneration createFromCursor(Cursor cursor) {
        final NumberGeneration number = new NumberGeneration();
        number.setNumbers(NumberArrayConverter.floatArrayFromString(cursor.getString(
                cursor.getColumnIndex(Columns.NUMBERS.getColumnName())
                )));

        number.setFlags(cursor.getInt(cursor.getColumnIndex(Columns.FLAGS.getColumnName())));
        number.setTimestamp(cursor.getString(cursor.getColumnIndex(Columns.TIMESTAMP.getColumnName())));
        number.setExecutionTime(cursor.getLong(cursor.getColumnIndex(Columns.EXECUTION_TIME.getColumnName())));
        return number;
    }
}
