/*
 * Parses JSON into a generic type through one shared codehaus Jackson ObjectMapper that skips
 * unknown fields.
 */
package com.renvivik.framework.util;

import java.io.IOException;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 * Jackson解析JSON，忽略对象没有的字段
 */
public class JsonHelper {

	private static ObjectMapper mapper = new ObjectMapper()
			.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	public static <T> T fromJsonToType(String json, TypeReference<T> type) throws IOException {
		// Malformed JSON or a type mismatch surfaces as IOException to the caller.
		return mapper.readValue(json, type);
	}
}
