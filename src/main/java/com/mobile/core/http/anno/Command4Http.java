/*
 * Runtime method annotation that HttpProxy reads to get the endpoint, whether to rewrite it
 * through UrlHolder, and the HTTP method, which defaults to GET.
 */
package com.mobile.core.http.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * HttpProxy 方法注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD })
public @interface Command4Http {

	// 接口
	public String url();

	// 是否处理URL
	public boolean isProcessUrl() default true;

	public HttpMethod method() default HttpMethod.GET;
}
