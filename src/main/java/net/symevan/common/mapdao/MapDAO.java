package net.symevan.common.mapdao;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of the classes that map a table. childBeanMap holds each subclass under the lower-cased name
 * of the expression function that serves it.
 */
public abstract class MapDAO {

	public static final Map<String,Class> childBeanMap = new ConcurrentHashMap<String,Class>();
}
