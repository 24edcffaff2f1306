/*
 * Loads a class by its fully qualified name and initialises it.
 */
package net.symevan.common.util;

public class ClassUtility {

	public static Class loadClass(String className) throws ClassNotFoundException{
		return Class.forName(className);
	}
}
