/*
 * Runtime parameter annotation naming the request key for a proxy method argument; HttpProxy reads
 * it only when it is the parameter's first annotation.
 */
package com.mobile.core.http.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 协议参数
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.PARAMETER })
public @interface ProtcolParam {

	public String value();

	public ParamType paramType() default ParamType.STRING;

}
