/*
 * Registers, under string keys, callbacks that invoke the no-argument methods getOdataConfig,
 * getTipVersion and getTipFileFromRemote of PreService. Each key is the full class name followed
 * by the method name twice. A caller looks a key up in the map from getFunctionMap and passes the
 * target object; the callback casts it and calls the method, silently doing nothing for anything
 * that is not a PreService. The params array is ignored. The map stays empty until init has run,
 * and calling init again overwrites entries with the same keys.
 */
package com.drarorel.android.cnkimobile.pre;

import com.drarorel.android.cnkimobile.frame.function.Function;
import com.drarorel.android.cnkimobile.frame.function.IFunction;

import java.util.HashMap;
import java.util.Map;

public class PreServiceFuncManager implements IFunction {

	/**
	 * Built once in the constructor and filled by init; getFunctionMap returns this map itself, so
	 * callers share it.
	 */
	private final Map<String, Function> mFunctionMap;

	public PreServiceFuncManager() {
		mFunctionMap = new HashMap<String, Function>();
	}

	@Override
	public Map<String, Function> getFunctionMap() {
		return this.mFunctionMap;
	}

	@Override
	public void init() {
		// public void getOdataConfig
		mFunctionMap
				.put("com.drarorel.android.cnkimobile.pre.PreService.getOdataConfig.getOdataConfig",
						new Function() {
							@Override
							public void function(Object sObj, Object[] params) {
								if (sObj instanceof PreService) {
									PreService parent = (PreService) sObj;
									parent.getOdataConfig();
								}
							}
						});

		// public void getTipVersion
		mFunctionMap.put(
				"com.drarorel.android.cnkimobile.pre.PreService.getTipVersion.getTipVersion",
				new Function() {
					@Override
					public void function(Object sObj, Object[] params) {
						if (sObj instanceof PreService) {
							PreService parent = (PreService) sObj;
							parent.getTipVersion();
						}
					}
				});

		// public void getTipFileFromRemote()
		mFunctionMap
				.put("com.drarorel.android.cnkimobile.pre.PreService.getTipFileFromRemote.getTipFileFromRemote",
						new Function() {
							@Override
							public void function(Object sObj, Object[] params) {
								if (sObj instanceof PreService) {
									PreService parent = (PreService) sObj;
									parent.getTipFileFromRemote();
								}
							}
						});
	}
}
