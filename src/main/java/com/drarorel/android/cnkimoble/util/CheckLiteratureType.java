/*
 * Routes a literature record to a detail screen by its type code. It normalises the id and type,
 * refuses to navigate when offline, then chooses an Activity through an if/else chain and passes
 * the id and type in a Bundle. Two overloads first record a browsing entry through PersonNetImp
 * and then hand off to the simple router. A second router also handles sub-types and a list
 * position, and starts the screen for a result. For CRFD, that router also prepares ArticleHolder
 * and registers a callable function.
 */
package com.drarorel.android.cnkimoble.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.frame.function.FunctionEx;
import com.drarorel.android.cnkimobile.frame.function.FunctionManager;
import com.drarorel.android.cnkimobile.library.oper.ArticleHolder;
import com.drarorel.android.cnkimobile.person.net.PersonNetData;
import com.drarorel.android.cnkimobile.person.net.PersonNetImp;
import com.drarorel.android.cnkimobile.person.net.ScanrecordNetImp;
import com.drarorel.android.cnkimoble.activity.Achievement_DetailNewActivity;
import com.drarorel.android.cnkimoble.activity.Almanacs_DetailNewActivity;
import com.drarorel.android.cnkimoble.activity.ForeignDetailActivity;
import com.drarorel.android.cnkimoble.activity.Literature_DetailNewActivity;
import com.drarorel.android.cnkimoble.activity.Patent_DetailNewActivity;
import com.drarorel.android.cnkimoble.activity.ReferenceBook_DetailNewActivity;
import com.drarorel.android.cnkimoble.activity.Standard_DetailNewActivity;
import com.drarorel.android.cnkimoble.bean.PagerDirector_lBean;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * @function:根据文献的类别跳转到不同的文献详情页面
 * 
 */
public class CheckLiteratureType {
	
	/**
	 * Log tag passed to MyLog in the CRFD branch.
	 */
	public static final String TAG = "CheckLiteratureType";
	
	/**
	 * Any of these six codes opens Literature_DetailNewActivity with the type unchanged. They are
	 * compared after upper-casing and stripping.
	 */
	private static String[] literArray = { "CJFD", "CAPJ", "CDFD","CMFD", "CPFD", "CCND" };
	
	/**
	 * Both fileId and type must be non-null, because they are dereferenced right away. The type is
	 * upper-cased before the '#' and '$' are removed. For example, "cjfd#" becomes "CJFD#" and
	 * then "CJFD".
	 */
	public static void checkType(Context context, String fileId,String type) {
		type = type.toUpperCase();
		Intent intent = null;
		// 去掉ID和类型中的"#"与"$"
		fileId = fileId.replace("#", "");
		fileId = fileId.replace("$", "");
		type = type.replace("#", "");
		type = type.replace("$", "");
		// The offline check comes after normalising and before any Intent is built. When there is
		// no network, only the toast appears and no screen opens.
		if(!CommonUtils.isNetworkConnected(context))    {
			Toast.makeText(context, R.string.withoutavailablenet, Toast.LENGTH_SHORT).show();
			return;
		}
		// Branches are tried in order and the first match wins. Codes not listed anywhere fall
		// through to the last else.
		if (Arrays.asList(literArray).contains(type)) {
			intent = new Intent(context, Literature_DetailNewActivity.class);
		}else if (type.equals("CYFD")) {
			intent = new Intent(context, Almanacs_DetailNewActivity.class);
		}else if (type.equals("XSKB_WWWX")) {
			intent = new Intent(context, ForeignDetailActivity.class);
		}else if(type.equals("SCSD") || type.equals("SOSD") || type.equals("SCHF")){
			intent = new Intent(context, Standard_DetailNewActivity.class);
		}else if(type.equals("SCPD")){
			intent = new Intent(context, Patent_DetailNewActivity.class);
		}else if(type.equals("SSJD"))	{
			//海外科技，跳到海外科技详情
			intent = new Intent(context, ForeignDetailActivity.class);
			// The type is rewritten as well, so the foreign detail screen receives "XSKB_WWWX" in
			// its Bundle rather than "SSJD".
			type = "XSKB_WWWX";
		}
		else if(type.equals("ACHIEVEMENT"))	{
			intent = new Intent(context, Achievement_DetailNewActivity.class);
		}
		else if(type.equals("CRLDENG"))	{
			//无详情页
			return;
		}
		else if(type.equals("CBBD")){
			//你关注的报纸更新
			return;
		}
		else if(type.equals("DKFX"))	{
			//点刊发现跳转到期刊详情
			intent = new Intent(context, Literature_DetailNewActivity.class);
			// The type is rewritten so the journal detail screen receives "CJFD" instead of
			// "DKFX".
			type = "CJFD";
		}
		else if(type.equals("CRFD")){
			intent = new Intent(context, ReferenceBook_DetailNewActivity.class);
		}
		else {
			// Any other code, such as "ABC", opens Literature_DetailNewActivity with type "ABC".
			intent = new Intent(context, Literature_DetailNewActivity.class);
		}
		// Only the "id" and "type" extras are set here. The CRLDENG and CBBD cases have already
		// returned, so they start nothing.
		Bundle bundle = new Bundle();
		bundle.putString("id", fileId);
		bundle.putString("type", type);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * 轻松阅读与期刊阅读
	 * @param context
	 * @param data
	 */
	public static void toLiteraDetailWithTrack(Context context , PagerDirector_lBean data)	{
		// The object returned for key 2 is cast to ScanrecordNetImp, so the cast fails with
		// ClassCastException if that key holds another type.
		ScanrecordNetImp mImp = (ScanrecordNetImp) PersonNetImp.getInstance().getPerNetData(2);
		Map<String , String> param = new HashMap<String , String>();
		// The file name is preferred and the id is used only when the name is empty. For example,
		// name "" and id "X1" gives "X1".
		String fileId = TextUtils.isEmpty(data.getFileName()) ? data.getId() : data.getFileName();
		param.put("odatatype", data.getType());
		param.put("title", data.getTitle());
		param.put("flag", (1) + "");
		param.put("scholar", data.getCreator());
		// init receives the parameters before add is called, and navigation happens only after
		// both.
		mImp.init(param);
		PersonNetImp.getInstance().add();
		checkType(context, fileId, data.getType());
	}
	
	/**
	 * 收藏，历史等
	 * @param context
	 * @param fileId
	 * @param type
	 * @param title
	 * @param scholar
	 */
	public static void toLiteraDetailWithTrack(Context context , String fileId , String type , String title , String scholar)	{
		// Unlike the bean overload, this one puts the file id under "fileid". It also does not
		// cast the tracking object.
		PersonNetData mImp = PersonNetImp.getInstance().getPerNetData(2);
		Map<String , String> param = new HashMap<String , String>();
		param.put("fileid", fileId);
		param.put("odatatype", type);
		param.put("title", title);
		param.put("flag", (1) + "");
		param.put("scholar", scholar);
		mImp.init(param);
		PersonNetImp.getInstance().add();
		checkType(context, fileId, type);
	}
	
	
	/**
	 * This router also passes a list position and a sub-type. It starts the screen with
	 * startActivityForResult and request code 0, so fContext must be an Activity or the cast
	 * throws ClassCastException.
	 */
	public static void checkType(Context fContext, final String rawId,
			String rawType, final int sPos, String subType) {
		rawType = rawType.toUpperCase();
		// These are final because the CRFD function below captures them.
		final String sId = rawId.replace("#", "").replace("$", "");
		final String sType = rawType.replace("#", "").replace("$", "");

		if (!CommonUtils.isNetworkConnected(fContext)) {
			Toast.makeText(fContext, R.string.withoutavailablenet,
					Toast.LENGTH_SHORT).show();
			return;
		}
		Intent fIntent = null;
		if (Arrays.asList(literArray).contains(sType)) {
			fIntent = new Intent(fContext, Literature_DetailNewActivity.class);
		} else if (sType.equals("CYFD")) {
			fIntent = new Intent(fContext, Almanacs_DetailNewActivity.class);
		} else if (sType.equals("XSKB_WWWX")) {
			fIntent = new Intent(fContext, ForeignDetailActivity.class);
		} else if (sType.equals("BASICEDU")) {
			// subType must be non-null here. If none of the four values match, fIntent stays null
			// and nothing is started.
			if (subType.equalsIgnoreCase("cfjd")) {
				fIntent = new Intent(fContext, Literature_DetailNewActivity.class);
			} else if(subType.equalsIgnoreCase("cfnd")){
				fIntent = new Intent(fContext, Literature_DetailNewActivity.class);
			}else if(subType.equalsIgnoreCase("cfmd")){
				fIntent = new Intent(fContext, Literature_DetailNewActivity.class);
			}else if(subType.equalsIgnoreCase("cfpd")){
				fIntent = new Intent(fContext, Literature_DetailNewActivity.class);
			}
		}else if (sType.equals("CHKD") && !TextUtils.isEmpty(subType)) {
			if (subType.equals("CHKJ")) {
				fIntent = new Intent(fContext,Literature_DetailNewActivity.class);
			} else if (subType.equals("CHKN")) {
				fIntent = new Intent(fContext,Literature_DetailNewActivity.class);
			}  else if (subType.equals("CDMH")) {
				fIntent = new Intent(fContext,Literature_DetailNewActivity.class);
			} else if (subType.equals("CHKP")) {
				fIntent = new Intent(fContext,Literature_DetailNewActivity.class);
			}
		} else if (sType.equals("SCSD") || sType.equals("SOSD") || sType.equals("SCHF")) {
			fIntent = new Intent(fContext, Standard_DetailNewActivity.class);
		}else if(sType.equals("ACHIEVEMENT"))	{
			fIntent = new Intent(fContext, Achievement_DetailNewActivity.class);			
		}else if(sType.equalsIgnoreCase("CRFD")){
			MyLog.v(TAG, "start ReferenceBook_DetailActivity");
			// The shared ArticleHolder singleton is filled with type, id and the calling Activity
			// before Download is called.
			ArticleHolder instance = ArticleHolder.getInstance();
			instance.setType(sType);
			instance.setFileId(sId);
			instance.setInstanceId(sId);
			instance.setActivity((Activity)fContext);
			final Intent function = new Intent(fContext, ReferenceBook_DetailNewActivity.class);
			// The "crfd_detail" function is registered only when none exists yet. After that, the
			// registered function keeps the id, type, position and Intent captured by the call
			// that first registered it.
			if(null == FunctionManager.getInstance().getFunctionEx("crfd_detail")){
				FunctionEx funEx = new FunctionEx(null,"crfd_detail"){
					@Override
					public <Result> Result runFunction(Object... args) {
						Bundle bundle = new Bundle();
						bundle.putString("id", sId);
						bundle.putString("type", sType);
						bundle.putInt("position", sPos);
						if(function != null){
							function.putExtras(bundle);
							function.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
							((Activity)fContext).startActivityForResult(function, 0);
						}
						return null;
					}
				};
				FunctionManager.getInstance().addFunctionEx(funEx);
			}
			instance.Download();
			// The same Intent goes to the common block below, which starts
			// ReferenceBook_DetailNewActivity right away with this call's extras.
			fIntent = function;
		} else if(sType.equals("SCPD")){
			fIntent = new Intent(fContext, Patent_DetailNewActivity.class);
		}

		else {
			// Unlisted types, such as "ABC", fall back to the literature detail screen.
			fIntent = new Intent(fContext, Literature_DetailNewActivity.class);
		}
		
		// This Bundle carries the same keys as the simple router, plus "position".
		Bundle bundle = new Bundle();
		bundle.putString("id", sId);
		bundle.putString("type", sType);
		bundle.putInt("position", sPos);
		// fIntent is null only for unmatched BASICEDU or CHKD sub-types, and then no screen is
		// started.
		if (fIntent != null) {
			fIntent.putExtras(bundle);
			((Activity)fContext).startActivityForResult(fIntent, 0);
		}
	}

}
