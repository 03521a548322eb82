/*
 * Reads and writes PasswordGeneration records in the passwords table through DbHelper. Unlike the
 * numbers table, it stores the password string as it is, with no conversion in either direction.
 * The query and trim logic match the number history: query lists rows newest insert first, and
 * delete keeps only the rows with the latest timestamps. query, insert and delete are static
 * synchronized on PasswordsTable.class, so calls to them do not overlap.
 */
package com.calsatro.randall.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.calsatro.randall.model.PasswordGeneration;

import java.util.Locale;

public class PasswordsTable {
    static final String TABLE_NAME = "passwords_table";

    /**
     * Public, unlike the numbers table's Columns, so code outside this package can refer to these
     * column names.
     */
    public enum Columns implements DbColumn {
        PASSWORD     ("password", DbHelper.TEXT),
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
     * A null timestamp selects all rows. A non-null one is concatenated into the WHERE clause
     * exactly as given. Results are sorted by descending _id, so the latest insert comes first.
     */
    public static synchronized Cursor query(String timestamp) {
        String query = "SELECT * FROM " + TABLE_NAME;
        if (timestamp != null) {
            query += " WHERE " + Columns.TIMESTAMP.getColumnName() + "=" + timestamp;
        }
        query += " ORDER BY _id DESC";
        return DbHelper.query(query, null);
    }

    public static synchronized long insert(PasswordGeneration passwordGeneration) {
        return DbHelper.insert(TABLE_NAME, null, writeObjectToContentValues(passwordGeneration));
    }

    /**
     * Any limit below zero deletes everything. Otherwise the subquery picks the limit rows with
     * the greatest timestamp text, and every other row is deleted. With ten rows and limit 4, six
     * are removed; with limit 0, all ten are removed.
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

    private static ContentValues writeObjectToContentValues(PasswordGeneration passwordGeneration) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(Columns.TIMESTAMP.getColumnName(), passwordGeneration.getTimestamp());
        contentValues.put(Columns.PASSWORD.getColumnName(), passwordGeneration.getPassword());
        contentValues.put(Columns.FLAGS.getColumnName(), passwordGeneration.getFlags());
        contentValues.put(Columns.EXECUTION_TIME.getColumnName(), passwordGeneration.getExecutionTime());
        return contentValues;
    }

    /**
     * The cursor must already point at a row and must include the password, flags, timestamp and
     * exec_time columns.
     */
    public static PasswordGeneration createFromCursor(Cursor cursor) {
        final PasswordGeneration passwordGeneration = new PasswordGeneration();
        passwordGeneration.setPassword(cursor.getString(cursor.getColumnIndex(Columns.PASSWORD.getColumnName())));
        passwordGeneration.setFlags(cursor.getInt(cursor.getColumnIndex(Columns.FLAGS.getColumnName())));
        passwordGeneration.setTimestamp(cursor.getString(cursor.getColumnIndex(Columns.TIMESTAMP.getColumnName())));
        passwordGeneration.setExecutionTime(cursor.getLong(cursor.getColumnIndex(Columns.EXECUTION_TIME.getColumnName())));
        return passwordGeneration;
    }
}
