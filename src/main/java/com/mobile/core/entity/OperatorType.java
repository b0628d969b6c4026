/*
 * Comparison operators for filter conditions, each carrying the lowercase name printed by
 * FilterInfo.toString.
 */
package com.mobile.core.entity;

/**
 * 过滤条件的比较方式，值为ORMLite Where的方法名
 */
public enum OperatorType {
	EQ("eq"), LIKE("like"), GE("ge"), LE("le");

	private final String opt;

	OperatorType(String opt) {
		this.opt = opt;
	}

	public String getOpt() {
		return opt;
	}
}
