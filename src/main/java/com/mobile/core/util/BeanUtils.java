/*
 * Converts between objects and property maps by reflection over public methods. describe(Object)
 * reads getters into a map. describe(Map, Object) passes map values to one-argument setters,
 * converting JSON numbers and JSONObject.NULL to each setter's parameter type.
 */
package com.mobile.core.util;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 对象属性与Map互转（getX/isX、setX）
 */
public class BeanUtils {

	/**
	 * 对象的全部可读属性
	 */
	public static Map<String, Object> describe(Object bean) throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		// getMethods includes inherited public methods; getClass is dropped by getProperty's
		// Object check.
		for (Method method : bean.getClass().getMethods()) {
			String property = getProperty(method);
			if (property != null) {
				// A getter that throws propagates to the caller and ends the whole description.
				map.put(property, method.invoke(bean));
			}
		}
		return map;
	}

	/**
	 * 用values中的值调用对象的setX
	 */
	public static void describe(Map<String, Object> values, Object bean) {
		for (Method method : bean.getClass().getMethods()) {
			String name = method.getName();
			// Needs a name longer than three characters starting with set and exactly one
			// parameter; e.g. setName reads the key name.
			if (!name.startsWith("set") || name.length() < 4 || method.getParameterTypes().length != 1) {
				continue;
			}
			String property = decapitalize(name.substring(3));
			if (!values.containsKey(property)) {
				continue;
			}
			try {
				// A failing conversion or setter is printed and skipped, so the remaining
				// properties are still set.
				method.invoke(bean, convert(values.get(property), method.getParameterTypes()[0]));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private static String getProperty(Method method) {
		String name = method.getName();
		Class<?> type = method.getReturnType();
		if (method.getParameterTypes().length > 0 || Modifier.isStatic(method.getModifiers())
				|| method.getDeclaringClass() == Object.class) {
			return null;
		}
		if (name.startsWith("get") && name.length() > 3) {
			return decapitalize(name.substring(3));
		}
		// The is prefix only counts for boolean or Boolean returns; isX with another return type
		// yields no property.
		if (name.startsWith("is") && name.length() > 2 && (type == boolean.class || type == Boolean.class)) {
			return decapitalize(name.substring(2));
		}
		return null;
	}

	private static String decapitalize(String name) {
		// Only the first character is lowered, so getURL gives uRL rather than url; an empty name
		// would throw.
		return Character.toLowerCase(name.charAt(0)) + name.substring(1);
	}

	// JSON的值转为setter的参数类型
	private static Object convert(Object value, Class<?> type) {
		if (value == JSONObject.NULL) {
			return null;
		}
		if (value instanceof Number) {
			Number n = (Number) value;
			// Numbers are narrowed or widened through Number, e.g. 3.7 into an int setter gives 3.
			if (type == int.class || type == Integer.class) {
				return n.intValue();
			} else if (type == long.class || type == Long.class) {
				return n.longValue();
			} else if (type == float.class || type == Float.class) {
				return n.floatValue();
			} else if (type == double.class || type == Double.class) {
				return n.doubleValue();
			}
		}
		// A String setter receives toString of any value; other mismatches pass through unchanged
		// and invoke rejects them, which the caller's catch skips.
		if (type == String.class) {
			return value.toString();
		}
		return value;
	}
}
