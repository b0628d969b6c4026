/*
 * Runtime-retained method annotation naming the class that a reflective proxy instantiates to run
 * the annotated interface method.
 */
package com.mobile.core.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记接口方法由哪个类实现，供ModuleManager的代理反射调用
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Command {

	Class<?> clazz();
}
