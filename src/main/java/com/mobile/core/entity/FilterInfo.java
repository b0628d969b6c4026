/*
 * One query condition made of a field, an operator and a value; isOr starts null and is only
 * changed through its setter.
 */
package com.mobile.core.entity;

/**
 * 一个查询过滤条件：字段、比较方式、值
 */
public class FilterInfo {

	private String fieldName;
	private OperatorType opt;
	private Object value;
	// 非空时与前一条件为and关系
	private Boolean isOr = null;

	public FilterInfo(String fieldName, OperatorType opt, Object value) {
		this.fieldName = fieldName;
		this.opt = opt;
		this.value = value;
	}

	public String getFieldName() {
		return fieldName;
	}

	public OperatorType getOpt() {
		return opt;
	}

	public Object getValue() {
		return value;
	}

	public Boolean getIsOr() {
		return isOr;
	}

	public void setIsOr(Boolean isOr) {
		this.isOr = isOr;
	}

	/**
	 * 作为过滤条件集合的键
	 */
	@Override
	public String toString() {
		// Renders e.g. "name like %a%"; a null value prints as "null", and a null opt throws here.
		return fieldName + " " + opt.getOpt() + " " + value;
	}
}
