package com.j256.ormlite.field;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation to mark a field as a ForeignCollection which can be used to lookup the objects in another class that
 * match this field as the foreign object.
 * 
 * <p>
 * ForeignCollection fields must be of type {@link ForeignCollection} and the class that the collection holds must have
 * a {@link DatabaseField} field associated with it. For example:
 * </p>
 * 
 * <pre>
 * // get the collection of orders for this account
 * &#64;ForeignCollectionField()
 * ForeignCollection&lt;Order&gt; orders;
 * </pre>
 * 
 * <p>
 * This might have an associated Order field with the following annotation:
 * </p>
 * 
 * <pre>
 * &#64;DatabaseField(canBeNull = false, foreign = true)
 * Account account;
 * </pre>
 * 
 * @see ForeignCollection
 */
@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface ForeignCollectionField {

	// Default for maxEagerForeignCollectionLevel. It is a constant field because an annotation
	// default must be a compile-time constant. Raising it lets eager collections inside eager
	// collections load further down at once.
	public static final int MAX_EAGER_FOREIGN_COLLECTION_LEVEL = 1;

	/**
	 * The name of the column in the database that will have this field data. This defaults to the name of the Java
	 * field.
	 */
	String columnName() default "";

	/**
	 * If set to true then when we query a row for this table, the foreign-collection will be filled with the matching
	 * foreign objects.
	 */
	boolean eager() default false;

	/**
	 * The maximum number of levels of eager foreign collections to load.
	 */
	int maxEagerForeignCollectionLevel() default MAX_EAGER_FOREIGN_COLLECTION_LEVEL;

	/**
	 * Name of the column used to order the items in the collection.
	 */
	String orderColumnName() default "";

	/**
	 * Name of the foreign object's column that is tied to this collection.
	 */
	String foreignColumnName() default "";
}
