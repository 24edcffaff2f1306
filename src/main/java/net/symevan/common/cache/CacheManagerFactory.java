/*
 * Keeps one Cache per group/name key for the whole JVM; putIfAbsent followed by a re-read gives
 * racing first callers the same instance.
 */
package net.symevan.common.cache;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Hands out one Cache for each group and name.
 */
public class CacheManagerFactory {

	private static final ConcurrentMap<String,Cache> caches = new ConcurrentHashMap<String,Cache>();

	public static Cache getCache(String group,String name){
		String key = group + "/" + name;
		Cache cache = caches.get(key);
		if(cache==null){
			caches.putIfAbsent(key, new Cache());
			cache = caches.get(key);
		}
		return cache;
	}
}
