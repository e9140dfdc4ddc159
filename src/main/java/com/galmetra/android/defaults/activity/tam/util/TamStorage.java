/*
 * Holds one instance, created eagerly, that carries a map from string keys to Integer arrays
 * across callers. The map stays null until setDesignStageMemoryIndex is called. The getter and
 * setter pass the same map reference in and out without copying it.
 */
package com.galmetra.android.defaults.activity.tam.util;

import java.util.Map;

/**
 * 保存活动设计学习中 缓存数据的类
 * 
 */
public class TamStorage {

	/**
	 * map 类,保存各种Key 的缓存数据
	 * 
	 */
	private Map<String, Integer[]> designStageMemoryIndex;

	private TamStorage() {
	}

	/**
	 * 自身的实例
	 */
	private final static TamStorage tamStorage = new TamStorage();

	/**
	 * 获得自身的实例
	 * 
	 * @return
	 */
	public static TamStorage getInstance() {

		return tamStorage;
	}

	public Map<String, Integer[]> getDesignStageMemoryIndex() {
		return designStageMemoryIndex;
	}

	public void setDesignStageMemoryIndex(Map<String, Integer[]> designStageMemoryIndex) {
		this.designStageMemoryIndex = designStageMemoryIndex;
	}

}
