/*
 * Wraps four favorite-related server calls, for audio items and for specials, behind a shared
 * instance. Each method turns its arguments into string form parameters, posts them with HttpUtil
 * to a CUrl endpoint, and passes the parser's outcome to an optional callback. On failure the
 * server message is first shown as a toast and then given to onError. On success the list call
 * hands over the parsed EXPFmFavorite, while the other three hand over the CoreDomain envelope and
 * drop the parsed string.
 */
package com.elretec.util;

import com.elretec.fm.entity.EXPFmFavorite;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

public class FmApiUtil {
	/**
	 * Created eagerly at class load. The constructor is still public, so callers can also create
	 * their own instances besides the one getInstance returns.
	 */
	private static final FmApiUtil talkApiUtil = new FmApiUtil();
	
	public FmApiUtil (){
		
	}
	/**
	 * 获取句柄
	 */
	public static FmApiUtil getInstance() {
		return talkApiUtil;
	}
	
	public void getFmFavoriteList(String currentPage,
			String pageSize,
			final OnGetFmFavoriteListCallback callback) {

		String url = CUrl.getFmFavoriteList;
		Map<String, String> params = new HashMap<String, String>();
		// Concatenating with an empty string means a null argument is sent as the text "null"
		// rather than left out.
		params.put("currentPage", "" + currentPage);
		params.put("pageSize", "" + pageSize);
		
		HttpUtil.post(params, url, new BaseParser<EXPFmFavorite>() {
			
			@Override
			public void pareserError(CoreDomain corePo, String message) {
				CommonUtil.showToast(message);
				if (callback != null) {
					callback.onError(message);
				}
			}
			
			@Override
			public void pareserAll(CoreDomain corePo, EXPFmFavorite resultBody) {
				if (callback != null) {
					callback.onSuccess(resultBody);
				}
			}
		});
	}
	
	public void getIsFavoriteFmAudio(String fmAudioId,
			final BaseCallback callback) {

		String url = CUrl.getIsFavoriteFmAudio;
		Map<String, String> params = new HashMap<String, String>();
		params.put("fmAudio_id", "" + fmAudioId);
		
		HttpUtil.post(params, url, new BaseParser<String>() {
			
			@Override
			public void pareserError(CoreDomain corePo, String message) {
				CommonUtil.showToast(message);
				if (callback != null) {
					callback.onError(message);
				}
			}
			
			@Override
			public void pareserAll(CoreDomain corePo, String resultBody) {
				// The caller receives the CoreDomain envelope; the parsed string resultBody is not
				// passed on.
				if (callback != null) {
					callback.onSuccess(corePo);
				}
			}
		});
	}
	
	public void saveFavoriteFmAudio(String fmAudioId,
			Boolean favorite, final BaseCallback callback) {

		String url = CUrl.saveFavoriteFmAudio;
		Map<String, String> params = new HashMap<String, String>();
		params.put("fmAudio_id", "" + fmAudioId);
		// A Boolean is sent as "true" or "false", or as "null" when it is null.
		params.put("favorite", "" + favorite);
		
		HttpUtil.post(params, url, new BaseParser<String>() {
			
			@Override
			public void pareserError(CoreDomain corePo, String message) {
				CommonUtil.showToast(message);
				if (callback != null) {
					callback.onError(message);
				}
			}
			
			@Override
			public void pareserAll(CoreDomain corePo, String resultBody) {
				if (callback != null) {
					callback.onSuccess(corePo);
				}
			}
		});
	}
	
	public void saveFavoriteFmSpecial(Long fmSpecialId,
			Boolean favorite, final BaseCallback callback) {

		String url = CUrl.saveFavoriteFmSpecial;
		Map<String, String> params = new HashMap<String, String>();
		params.put("fmSpecial_id", "" + fmSpecialId);
		params.put("favorite", "" + favorite);
		
		HttpUtil.post(params, url, new BaseParser<String>() {
			
			@Override
			public void pareserError(CoreDomain corePo, String message) {
				CommonUtil.showToast(message);
				if (callback != null) {
					callback.onError(message);
				}
			}
			
			@Override
			public void pareserAll(CoreDomain corePo, String resultBody) {
				if (callback != null) {
					callback.onSuccess(corePo);
				}
			}
		});
	}
	
	//==================callback=====================
	public static interface OnGetFmFavoriteListCallback {

		/**
		 * Receives the same message that the error path has already shown as a toast.
		 */
		public void onError(String message);

		public void onSuccess(EXPFmFavorite favorite);

	}

	public static interface BaseCallback {
		
		public void onError(String message);
		
		/**
		 * Used by the three single-item calls; it receives the response envelope rather than a
		 * typed body.
		 */
		public void onSuccess(CoreDomain corePo);
		
	}
}
