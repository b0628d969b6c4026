package com.j256.ormlite.field;

import com.j256.ormlite.support.DatabaseResults;

import java.sql.SQLException;

/**
 * Interface which allows the database and field-type-specific operations to convert between SQL and Java types. It
 * also deals with default values and whether the type has to be read as a stream.
 * 
 */
public interface FieldConverter {

	/**
	 * Return the SQL type that is stored in the database for this field.
	 */
	public SqlType getSqlType();

	/**
	 * Return the value from the result set at the given column position, converted to the Java type of the field.
	 */
	public Object resultToJava(FieldType fieldType, DatabaseResults results, int columnPos) throws SQLException;

	/**
	 * This is used to convert the value into a type that can be set into the PreparedStatement object for configuring
	 * SQL arguments into the database.
	 */
	public Object javaToSqlArg(FieldType fieldType, Object javaObject) throws SQLException;

	/**
	 * Convert a SQL argument, read from the given column position, into the Java type of the field.
	 */
	public Object sqlArgToJava(FieldType fieldType, Object sqlArg, int columnPos) throws SQLException;

	/**
	 * For unknown column types, we need to access the result as a stream. This should return true for Strings, Blobs,
	 * etc., and false otherwise.
	 */
	public boolean isStreamType();

	/**
	 * Return the value parsed from the default string of the field.
	 */
	public Object parseDefaultString(FieldType fieldType, String defaultStr) throws SQLException;

	/**
	 * Return the value from the result set at the given column position as a SQL argument.
	 */
	public Object resultToSqlArg(FieldType fieldType, DatabaseResults results, int columnPos) throws SQLException;
}
