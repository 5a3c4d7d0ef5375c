/*
 * Keeps one shared map of string keys to arbitrary objects, created on the first getIt() call, so
 * one page can put a value and another can read it later or take it once through getByOneOff,
 * which removes it.
 */
package com.sylarix.merchant.utils;

import java.util.LinkedHashMap;

/**
 * 不同页面进行交互时采用此桥接类进传递数据
 */
public class Bridge {
	
	private static Bridge mBridge;
	/**
	 * Insertion-ordered; a put with an existing key replaces its value.
	 */
	private LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
	
	public static Bridge getIt(){
		if(mBridge == null){
			mBridge = new Bridge();
		}
		return mBridge;
	}
	private Bridge(){}
	
	public void put(String key ,Object obj){
		map.put(key, obj);
	}
	
	public Object get(String key){
		return map.get(key);
	}
	
	/**
	 * 一次性获取
	 * @param key
	 * @return
	 */
	public Object getByOneOff(String key) {
		return remove(key);
	}
	
	/**
	 * 删除
	 * @param key
	 * @return
	 */
	public Object remove(String key) {
		return map.remove(key);
	}
	
	/**
	 * 清空
	 */
	public void clear() {
		map.clear();
	}
	
}
