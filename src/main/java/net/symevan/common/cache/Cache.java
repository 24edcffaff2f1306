/*
 * Backed by a ConcurrentHashMap, so a null key or value throws NullPointerException, and entries
 * stay until clear drops them all.
 */
package net.symevan.common.cache;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Objects held by key, shared by concurrent requests.
 */
public class Cache {

	private final ConcurrentMap<Object,Object> map = new ConcurrentHashMap<Object,Object>();

	public Object get(Object key){
		return map.get(key);
	}

	public void put(Object key,Object value){
		map.put(key, value);
	}

	public void clear(){
		map.clear();
	}
}
