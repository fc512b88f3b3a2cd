/*
 * Looks up a class by name, returning null instead of throwing when absent.
 */
package com.peldevik.reflex.tools;

public class ReflexUtil {

	public static Class<?> getClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}
}
