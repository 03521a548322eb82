/*
 * Column contract that DbHelper uses to build CREATE TABLE statements.
 */
package com.calsatro.randall.db;

public interface DbColumn {
	
	public String getColumnName();
	
	public String getType();
	
}
