/*
 * Holds a process-wide Android Context in a public static field, null until assigned.
 */
package com.mobile.core.entity;

import android.content.Context;

public class StaticContent {
	public static Context CONTEXT = null;
}
