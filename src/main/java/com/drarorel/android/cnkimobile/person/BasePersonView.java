/*
 * Fetches the detail record for one literature item and hands its type and id on to the
 * detail-page launcher. getDetailInfo upper-cases a type code, records the matching query kind in
 * mQueryType, shows the progress dialog and asks JournalData or LiteratureDetailData for the data,
 * passing mpHandler as the reply target. A what-0 message on that handler runs
 * gotoDetail(Message), which reads the "result" JSON and turns each row's Cells into a bean with
 * the factory that mQueryType selects. It then calls CheckLiteratureType.checkType with the last
 * row's type and id. init must run first so the progress dialog exists, and mWay decides whether
 * an empty result shows a dialog.
 */
package com.drarorel.android.cnkimobile.person;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.data.JournalData;
import com.drarorel.android.cnkimobile.data.LiteratureDetailData;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimobile.watch.Watcher;
import com.drarorel.android.cnkimoble.activity.BaseActivity;
import com.drarorel.android.cnkimoble.bean.BaoZhi_DetailBean;
import com.drarorel.android.cnkimoble.bean.BoShi_DetailBean;
import com.drarorel.android.cnkimoble.bean.HuiYi_DetailBean;
import com.drarorel.android.cnkimoble.bean.NianJian_DetailBean;
import com.drarorel.android.cnkimoble.bean.PagerDirector_lBean;
import com.drarorel.android.cnkimoble.bean.SearchResultBean;
import com.drarorel.android.cnkimoble.util.CheckLiteratureType;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.MyLog;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Base for person screens: it holds the activity and root view, owns the loading dialog, and
 * implements Watcher and click callbacks as empty hooks.
 */
public class BasePersonView implements View.OnClickListener,Watcher {
	/**
	 * Uses the runtime class's simple name, so each subclass logs under its own name.
	 */
	protected String TAG = getClass().getSimpleName();
	public final static String PERSON_DATA = "person_data";
	protected BaseActivity mActivity;
	protected View mRootView;
	/**
	 * Only the value 0 lets showAlertDialog show its "no result" dialog; the default 1 keeps an
	 * empty result silent.
	 */
	private int mWay = 1;//点击进来进行搜索
	protected ProgressDialog mProgressDialog;
	
	/**
	 * QUERY and JOURNAL are both 0, so MASTER through OTHER run 1 to 6, then XSKB_WWWX 7, BASICEDU
	 * 8, CHKD 9, CAPJ 10, SCSD 11 and ACHIEVEMENT 12. gotoDetail switches only on JOURNAL through
	 * CHKD.
	 */
	public static final int QUERY = 0X0000;
	public static final int JOURNAL = 0;
	public static final int MASTER = QUERY + 1;//博士、硕士
	public static final int DOCTOR = MASTER + 1;
	public static final int PAPER = DOCTOR + 1;
	public static final int CONFERENCE = PAPER + 1;
	public static final int ALMANAC = CONFERENCE + 1;
	public static final int OTHER = ALMANAC + 1;//默认的
	
	public static final int XSKB_WWWX = OTHER + 1;//国外文献
	public static final int BASICEDU = XSKB_WWWX + 1;//基础教育
	public static final int CHKD = BASICEDU + 1;//高等教育
	public static final int CAPJ = CHKD + 1;//期刊的新定义
	public static final int SCSD = CAPJ + 1;//统计年鉴
	public static final int ACHIEVEMENT = SCSD + 1;//科技成果
	/**
	 * CRFD is ACHIEVEMENT + 2 = 14 and SCPD below is ACHIEVEMENT + 1 = 13, so the two are declared
	 * out of numeric order.
	 */
	public static final int CRFD = ACHIEVEMENT + 2;//法规
	public static final int SCPD = ACHIEVEMENT + 1;//省级年报
	
	/**
	 * 期刊、博士、硕士结果
	 */
	protected int mQueryType = -1;

	public BasePersonView(BaseActivity mActivity,
			View view) {
		this.mActivity = mActivity;
		mRootView = view;
	}

	/**
	 * Every factory below reads a JSON array of {"Name","Value"} cells and calls the setter whose
	 * name matches. A cell that is not an object or lacks either key throws inside the try and is
	 * skipped silently. Unknown names are ignored, and a repeated name lets the later cell win. An
	 * empty array returns a bean with no setters called.
	 */
	public static BoShi_DetailBean createMasterObject(
			JSONArray cellValue) {
		BoShi_DetailBean info = new BoShi_DetailBean();
		JSONObject object = null;
		String key = null;
		String value = null;
		for (int i = 0; i < cellValue.length(); i++) {
			try {
				object = (JSONObject) cellValue.get(i);
				key = object.getString("Name");
				value = object.getString("Value");
				if ("Title".equals(key)) {
					// Title, FileName, SourceCode, Id and Tutor have every '#' and '$' removed, so
					// "#Deep$ learning" becomes "Deep learning". The other fields are stored as
					// received.
					info.setTitle(value.replace("#", "").replace("$", ""));
				} else if ("Summary".equals(key)) {
					info.setSummary(value);
				} else if ("FileName".equals(key)) {
					info.setFileName(value.replace("#", "").replace("$", ""));
				} else if ("Creator".equals(key)) {
					info.setCreator(value);
				} else if ("SourceCode".equals(key)) {
					info.setSourceCode(value.replace("#", "").replace("$", ""));
				} else if ("CitedTimes".equals(key)) {
					info.setCitedTimes(value);
				} else if ("Date".equals(key)) {
					info.setDate(value);
				} else if ("DownloadedTimes".equals(key)) {
					info.setDownloadedTimes(value);
				} else if ("KeyWords".equals(key)) {
					info.setKeyWords(value);
				} else if ("PageCount".equals(key)) {
					info.setPageCount(value);
				} else if ("Source".equals(key)) {
					info.setSource(value);
				} else if ("FileSize".equals(key)) {
					info.setFileSize(value);
				} else if ("Id".equals(key)) {
					info.setId(value.replace("#", "").replace("$", ""));
				} else if ("Tutor".equals(key)) {
					info.setTutor(value.replace("#", "").replace("$", ""));
				}
			} catch (Exception e) {
			}
		}
		return info;

	}

	/**
	 * Builds the journal bean used for the JOURNAL case. It strips '#' and '$' from Title,
	 * FileName, SourceCode, YearIssue, TableName and Id.
	 */
	public static PagerDirector_lBean createJournalObject(
			JSONArray cellValue) {
		PagerDirector_lBean info = new PagerDirector_lBean();
		JSONObject object = null;
		String key = null;
		String value = null;
		for (int i = 0; i < cellValue.length(); i++) {
			try {
				object = (JSONObject) cellValue.get(i);
				key = object.getString("Name");
				value = object.getString("Value");
				if ("Title".equals(key)) {
					info.setTitle(value.replace("#", "").replace("$", ""));
				} else if ("Summary".equals(key)) {
					info.setSummary(value);
				} else if ("FileName".equals(key)) {
					info.setFileName(value.replace("#", "").replace("$", ""));
				} else if ("Creator".equals(key)) {
					info.setCreator(value);
				} else if ("PublishDate".equals(key)) {
					info.setPublishDate(value);
				} else if ("SourceCode".equals(key)) {
					info.setSourceCode(value.replace("#", "").replace("$", ""));
				} else if ("PageRange".equals(key)) {
					info.setPageRange(value);
				} else if ("CitedTimes".equals(key)) {
					info.setCitedTimes(value);
				} else if ("Date".equals(key)) {
					info.setDate(value);
				} else if ("DownloadedTimes".equals(key)) {
					info.setDownloadedTimes(value);
				} else if ("ISSN".equals(key)) {
					info.setISSN(value);
				} else if ("KeyWords".equals(key)) {
					info.setKeyWords(value);
				} else if ("PageCount".equals(key)) {
					info.setPageCount(value);
				} else if ("Source".equals(key)) {
					info.setSource(value);
				} else if ("FileSize".equals(key)) {
					info.setFileSize(value);
				} else if ("Contributor".equals(key)) {
					info.setContributor(value);
				} else if ("YearIssue".equals(key)) {
					info.setYearIssue(value.replace("#", "").replace("$", ""));
				} else if ("TableName".equals(key)) {
					info.setTableName(value.replace("#", "").replace("$", ""));
				} else if ("Id".equals(key)) {
					info.setId(value.replace("#", "").replace("$", ""));
				}
			} catch (Exception e) {
			}
		}
		return info;

	}

	/**
	 * Builds the newspaper bean for PAPER. Most stripped fields lose single '#' and '$'
	 * characters, but SourceCode loses only "###" and "$$$" runs.
	 */
	public static BaoZhi_DetailBean createPaperDetailObject(
			JSONArray cellValue) {
		BaoZhi_DetailBean info = new BaoZhi_DetailBean();
		JSONObject object = null;
		String key = null;
		String value = null;
		for (int i = 0; i < cellValue.length(); i++) {
			try {
				object = (JSONObject) cellValue.get(i);
				key = object.getString("Name");
				value = object.getString("Value");
				if ("FileSize".equals(key)) {
					info.setFileSize(value);
				} else if ("PageCount".equals(key)) {
					info.setPageCount(value);
				} else if ("UpdateDate".equals(key)) {
					info.setUpdateDate(value);
				} else if ("Title".equals(key)) {
					info.setTitle(value.replace("#", "").replace("$", ""));
				} else if ("Subject".equals(key)) {
					info.setSubject(value.replace("#", "").replace("$", ""));
				} else if ("Creator".equals(key)) {
					info.setCreator(value);
				} else if ("Id".equals(key)) {
					info.setId(value.replace("#", "").replace("$", ""));
				} else if ("Contributor".equals(key)) {
					info.setContributor(value);
				} else if ("Source".equals(key)) {
					info.setSource(value);
				} else if ("SourceCode".equals(key)) {
					// Only the triple runs are removed: "###A$$$" gives "A", while "#A" keeps its
					// '#'.
					info.setSourceCode(value.replace("###", "").replace("$$$", ""));
				} else if ("TableName".equals(key)) {
					info.setTableName(value);
				} else if ("FileName".equals(key)) {
					info.setFileName(value.replace("#", "").replace("$", ""));
				} else if ("Summary".equals(key)) {
					info.setSummary(value);
				} else if ("DownloadedTimes".equals(key)) {
					info.setDownloadedTimes(value);
				} else if ("CitedTimes".equals(key)) {
					info.setCitedTimes(value);
				} else if ("KeyWords".equals(key)) {
					info.setKeyWords(value);
				}
			} catch (Exception e) {
			}
		}
		return info;

	}

	/**
	 * Builds the conference bean for CONFERENCE. Only Title, FileName and Id are stripped of '#'
	 * and '$'.
	 */
	public static HuiYi_DetailBean createConferenceDetailObject(
			JSONArray cellValue) {
		HuiYi_DetailBean info = new HuiYi_DetailBean();
		JSONObject object = null;
		String key = null;
		String value = null;
		for (int i = 0; i < cellValue.length(); i++) {
			try {
				object = (JSONObject) cellValue.get(i);
				key = object.getString("Name");
				value = object.getString("Value");
				if ("Title".equals(key)) {
					info.setTitle(value.replace("#", "").replace("$", ""));
				} else if ("Summary".equals(key)) {
					info.setSummary(value);
				} else if ("FileName".equals(key)) {
					info.setFileName(value.replace("#", "").replace("$", ""));
				} else if ("Creator".equals(key)) {
					info.setCreator(value);
				} else if ("CitedTimes".equals(key)) {
					info.setCitedTimes(value);
				} else if ("Date".equals(key)) {
					info.setDate(value);
				} else if ("DownloadedTimes".equals(key)) {
					info.setDownloadedTimes(value);
				} else if ("KeyWords".equals(key)) {
					info.setKeyWords(value);
				} else if ("Source".equals(key)) {
					info.setSource(value);
				} else if ("TableName".equals(key)) {
					info.setTableName(value);
				} else if ("Id".equals(key)) {
					info.setId(value.replace("#", "").replace("$", ""));
				} else if ("Subject".equals(key)) {
					info.setSubject(value);
				} else if ("ConferenceName".equals(key)) {
					info.setConferenceName(value);
				} else if ("Sponsor".equals(key)) {
					info.setSponsor(value);
				} else if ("Contributor".equals(key)) {
					info.setContributor(value);
				}
			} catch (Exception e) {
			}
		}
		return info;

	}

	/**
	 * Builds the almanac bean for ALMANAC. Unlike the other factories, Title is kept as received.
	 */
	public static NianJian_DetailBean createAlmanacDetailObject(
			JSONArray cellValue) {
		NianJian_DetailBean info = new NianJian_DetailBean();
		JSONObject object = null;
		String key = null;
		String value = null;
		for (int i = 0; i < cellValue.length(); i++) {
			try {
				object = (JSONObject) cellValue.get(i);
				key = object.getString("Name");
				value = object.getString("Value");
				if ("Title".equals(key)) {
					info.setTitle(value);
				} else if ("Summary".equals(key)) {
					info.setSummary(value);
				} else if ("FileName".equals(key)) {
					info.setFileName(value.replace("#", "").replace("$", ""));
				} else if ("Creator".equals(key)) {
					info.setCreator(value);
				} else if ("CitedTimes".equals(key)) {
					info.setCitedTimes(value);
				} else if ("Date".equals(key)) {
					info.setDate(value);
				} else if ("DownloadedTimes".equals(key)) {
					info.setDownloadedTimes(value);
				} else if ("KeyWords".equals(key)) {
					info.setKeyWords(value);
				} else if ("Source".equals(key)) {
					// As with the newspaper SourceCode, only "###" and "$$$" runs are removed from
					// Source.
					info.setSource(value.replace("###", "").replace("$$$", ""));
				} else if ("TableName".equals(key)) {
					info.setTableName(value);
				} else if ("Id".equals(key)) {
					info.setId(value.replace("#", "").replace("$", ""));
				} else if ("Subject".equals(key)) {
					info.setSubject(value);
				} else if ("Contributor".equals(key)) {
					info.setContributor(value);
				}
			} catch (Exception e) {
			}
		}
		return info;
	}
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this object, so
	 * the view must be created on a thread with a Looper. handleMessage then runs on that thread.
	 */
	public Handler mpHandler = new Handler(){
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
				// Only what == 0 is handled; any other message is dropped.
				case 0:
					gotoDetail(message);
					break;
			}
		};
	};

	/**
	 * Builds the generic result bean used by OTHER, XSKB_WWWX, BASICEDU and CHKD. Only Title, Id
	 * and PhysicalTableName are stripped of '#' and '$'. FileName, SourceCode and YearIssue are
	 * kept as received, unlike in the journal factory.
	 */
	public static SearchResultBean createOtherDetailObject(
			JSONArray cellValue) {
		SearchResultBean info = new SearchResultBean();
		JSONObject object = null;
		String key = null;
		String value = null;

		for (int i = 0; i < cellValue.length(); i++) {
			try {
				object = (JSONObject) cellValue.get(i);
				key = object.getString("Name");
				value = object.getString("Value");
				if ("Title".equals(key)) {
					info.setTitle(value.replace("#", "").replace("$", ""));
				} else if ("CitedTimes".equals(key)) {
					info.setCitedTimes(value);
				} else if ("DownloadedTimes".equals(key)) {
					info.setDownloadedTimes(value);
				} else if ("Creator".equals(key)) {
					info.setCreator(value);
				} else if ("Source".equals(key)) {
					info.setSource(value);
				} else if ("UpdateDate".equals(key)) {
					info.setUpdateDate(value);
				} else if ("Summary".equals(key)) {
					info.setSummary(value);
				} else if ("Year".equals(key)) {
					info.setYear(value);
				} else if ("FileName".equals(key)) {
					info.setFileName(value);
				} else if ("PublishDate".equals(key)) {
					info.setPublishDate(value);
				} else if ("SourceCode".equals(key)) {
					info.setSourceCode(value);
				} else if ("PageRange".equals(key)) {
					info.setPageRange(value);
				} else if ("Date".equals(key)) {
					info.setDate(value);
				}else if ("ISSN".equals(key)) {
					info.setISSN(value);
				}else if ("KeyWords".equals(key)) {
					info.setKeyWords(value);
				}else if ("PageCount".equals(key)) {
					info.setPageCount(value);
				}else if ("FileSize".equals(key)) {
					info.setFileSize(value);
				}else if ("Contributor".equals(key)) {
					info.setContributor(value);
				}else if ("YearIssue".equals(key)) {
					info.setYearIssue(value);
				}else if ("Id".equals(key)) {
					info.setId(value.replace("#", "").replace("$", ""));
				}else if("PhysicalTableName".equals(key)){
					info.setPhysicalTableName(value.replace("#", "").replace("$", ""));
				}
			} catch (Exception e) {
			}
		}
		return info;
	}
	/**
	 * Empty here, so it does nothing unless a subclass overrides it.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
	
	/**
	 * 跳到详情
	 * @param message
	 */
	private void gotoDetail(Message message){
		// The dismiss is wrapped because it can throw if the dialog's window is already gone. An
		// exception there must not stop the result from being parsed.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			try {
				mProgressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The reply carries its JSON text in the bundle under "result". Every case below expects
		// an object with a "Rows" array whose entries hold a "Cells" array.
		String result = message.getData().getString("result");
		MyLog.json("detail", result);
		// Each case follows the same pattern. A parse or cast failure goes to showerror, an empty
		// Rows array goes to showAlertDialog, and otherwise every row is parsed. Because type and
		// id are overwritten on each pass, the last row's values are the ones sent to gotoDetail.
		switch (mQueryType) {
		case JOURNAL:
			JSONTokener jsonParser = new JSONTokener(result);
			try {
				JSONObject jsonObj = (JSONObject) jsonParser.nextValue();
				String id = "";
				String type = "";
				if (jsonObj != null) {
					JSONArray jsonRow = jsonObj.getJSONArray("Rows");
					if (jsonRow.length() > 0) {
						JSONArray jsonCell = null;
						for (int i = 0; i < jsonRow.length(); i++) {
							jsonCell = ((JSONObject) jsonRow.get(i))
									.getJSONArray("Cells");
							PagerDirector_lBean bean = createJournalObject(jsonCell);
							// A bean without a type gets the code of the database this case asked;
							// the same default appears in the other cases.
							if (bean.getType() == null) {
								bean.setType("CJFD");
							}
							type = bean.getType();
							id = bean.getId();
						}
						gotoDetail(type, id);
					} else {
						showAlertDialog();
					}
				}
			} catch (Exception e) {
				showerror(result);
			}
			break;
		case MASTER:
		case DOCTOR:
			jsonParser = new JSONTokener(result);
			try {
				JSONObject jsonObj = (JSONObject) jsonParser.nextValue();
				String id = "";
				String type = "";
				if (jsonObj != null) {
					JSONArray jsonRow = jsonObj.getJSONArray("Rows");
					if (jsonRow.length() > 0) {
						JSONArray jsonCell = null;
						for (int i = 0; i < jsonRow.length(); i++) {
							jsonCell = ((JSONObject) jsonRow.get(i))
									.getJSONArray("Cells");
							BoShi_DetailBean bean = createMasterObject(jsonCell);
							if (bean.getType() == null) {
								// MASTER and DOCTOR share one parser, so the fallback type comes
								// from mQueryType: DOCTOR gives "CDFD" and MASTER gives "CMFD".
								if (DOCTOR == mQueryType) {
									bean.setType("CDFD");
								}
								if(MASTER == mQueryType){
									bean.setType("CMFD");
								}
							}
							type = bean.getType();
							id = bean.getId();
						}
						gotoDetail(type, id);
					} else {
						showAlertDialog();
					}
				}
			} catch (Exception e) {
				showerror(result);
			}
			break;
		case PAPER:
			jsonParser = new JSONTokener(result);
			try {
				JSONObject jsonObj = (JSONObject) jsonParser.nextValue();
				String id = "";
				String type = "";
				if (jsonObj != null) {
					JSONArray jsonRow = jsonObj.getJSONArray("Rows");
					if (jsonRow.length() > 0) {
						JSONArray jsonCell = null;
						for (int i = 0; i < jsonRow.length(); i++) {
							jsonCell = ((JSONObject) jsonRow.get(i))
									.getJSONArray("Cells");
							BaoZhi_DetailBean bean = createPaperDetailObject(jsonCell);
							if (bean.getType() == null) {
								bean.setType("CCND");
							}
							type = bean.getType();
							id = bean.getId();
						}
						gotoDetail(type, id);
					} else {
						showAlertDialog();
					}
				}
			} catch (Exception e) {
				showerror(result);
			}
			break;
		case CONFERENCE:
			jsonParser = new JSONTokener(result);
			try {
				JSONObject jsonObj = (JSONObject) jsonParser.nextValue();
				String id = "";
				String type = "";
				if (jsonObj != null) {
					JSONArray jsonRow = jsonObj.getJSONArray("Rows");
					if (jsonRow.length() > 0) {
						JSONArray jsonCell = null;
						for (int i = 0; i < jsonRow.length(); i++) {
							jsonCell = ((JSONObject) jsonRow.get(i))
									.getJSONArray("Cells");
							HuiYi_DetailBean bean = createConferenceDetailObject(jsonCell);
							if (bean.getType() == null) {
								bean.setType("CPFD");
							}
							type = bean.getType();
							id = bean.getId();
						}
						gotoDetail(type, id);
					} else {
						showAlertDialog();
					}
				}
			} catch (Exception e) {
				showerror(result);
			}
			break;
		case ALMANAC:
			jsonParser = new JSONTokener(result);
			try {
				JSONObject jsonObj = (JSONObject) jsonParser.nextValue();
				String id = "";
				String type = "";
				if (jsonObj != null) {
					JSONArray jsonRow = jsonObj.getJSONArray("Rows");
					if (jsonRow.length() > 0) {
						JSONArray jsonCell = null;
						for (int i = 0; i < jsonRow.length(); i++) {
							jsonCell = ((JSONObject) jsonRow.get(i))
									.getJSONArray("Cells");
							NianJian_DetailBean bean = createAlmanacDetailObject(jsonCell);
							if (bean.getType() == null) {
								bean.setType("CYFD");
							}
							type = bean.getType();
							id = bean.getId();
						}
						gotoDetail(type, id);
					} else {
						showAlertDialog();
					}
				}
			} catch (Exception e) {
				showerror(result);
			}
			break;
		case OTHER:
			jsonParser = new JSONTokener(result);
			try {
				JSONObject jsonObj = (JSONObject) jsonParser.nextValue();
				String id = "";
				String type = "";
				if (jsonObj != null) {
					JSONObject object = null;
					// The buffer gathers the row-level "Type" of every row seen so far. A row
					// without "Type" throws inside the inner try and adds nothing.
					StringBuffer buffer = new StringBuffer();
					JSONArray jsonRow = jsonObj.getJSONArray("Rows");
					if (jsonRow.length() > 0) {
						JSONArray jsonCell = null;
						for (int i = 0; i < jsonRow.length(); i++) {
							object = (JSONObject) jsonRow.get(i);
							try {
								buffer.append(object.get("Type"));
							} catch (Exception e) {
							}
							jsonCell = object.getJSONArray("Cells");
							SearchResultBean bean = createOtherDetailObject(jsonCell);
							PagerDirector_lBean paperBean = CommonUtils.changeBean(bean);
							// type starts empty, so row 0 sets its bean's type to the buffer,
							// which at that point is row 0's Type. Later rows keep that value.
							// With rows of Type "A" then "B", the type stays "A" and is not "AB".
							// If row 0 has no Type, the first row that has one sets it.
							if (!type.toString().isEmpty()) {
								paperBean.setType(type.toString());
							} else {
								paperBean.setType(buffer.toString());
							}
							type = paperBean.getType();
							id = paperBean.getId();
						}
						gotoDetail(type, id);
					} else {
						showAlertDialog();
					}
				}
			} catch (Exception e) {
				showerror(result);
			}
			break;
		case XSKB_WWWX:
			jsonParser = new JSONTokener(result);
			try {
				JSONObject jsonObj = (JSONObject) jsonParser.nextValue();
				String id = "";
				String type = "";
				if (jsonObj != null) {
					JSONObject object = null;
					StringBuffer buffer = new StringBuffer();
					JSONArray jsonRow = jsonObj.getJSONArray("Rows");
					if (jsonRow.length() > 0) {
						JSONArray jsonCell = null;
						for (int i = 0; i < jsonRow.length(); i++) {
							object = (JSONObject) jsonRow.get(i);
							try {
								buffer.append(object.get("Type"));
							} catch (Exception e) {
							}
							jsonCell = object.getJSONArray("Cells");
							SearchResultBean bean = createOtherDetailObject(jsonCell);
							PagerDirector_lBean paperBean = CommonUtils.changeBean(bean);
							// Here the bean keeps the type from CommonUtils.changeBean until one
							// is found. If that type is empty, the buffer is used instead, so with
							// no bean type the first row's "Type" wins, as in OTHER.
							if (!type.toString().isEmpty()) {
								paperBean.setType(type.toString());
							}
							type = paperBean.getType();
							if(TextUtils.isEmpty(type)){
								type = buffer.toString();
							}
							id = paperBean.getId();
						}
						gotoDetail(type, id);
					} else {
						showAlertDialog();
					}
				}
			} catch (Exception e) {
				showerror(result);
			}
			break;
		case BASICEDU:
			jsonParser = new JSONTokener(result);
			try {
				JSONObject jsonObj = (JSONObject) jsonParser.nextValue();
				String id = "";
				String type = "";
				String physicalName = "";
				if (jsonObj != null) {
					JSONArray jsonRow = jsonObj.getJSONArray("Rows");
					if (jsonRow.length() > 0) {
						JSONArray jsonCell = null;
						for (int i = 0; i < jsonRow.length(); i++) {
							jsonCell = ((JSONObject) jsonRow.get(i))
									.getJSONArray("Cells");
							SearchResultBean bean = createOtherDetailObject(jsonCell);
							if (bean.getType() == null) {
								bean.setType("BASICEDU");
							}
							type = bean.getType();
							id = bean.getId();
							// Only a name longer than 4 characters is cut to its first 4, so
							// "ABCDE2019" gives "ABCD". A shorter name leaves physicalName empty,
							// or as the previous row left it. A null name throws and goes to
							// showerror.
							if(bean.getPhysicalTableName().length()>4){
								physicalName = bean.getPhysicalTableName().substring(0, 4);
							}
							MyLog.v("detail", "physicalName = " + physicalName);
						}
						// The three-argument gotoDetail skips navigation when physicalName is
						// empty, so a BASICEDU row whose table name has 4 or fewer characters
						// opens nothing.
						gotoDetail(type, id,physicalName);
					} else {
						showAlertDialog();
					}
				}
			} catch (Exception e) {
				showerror(result);
			}
			break;
		case CHKD:
			jsonParser = new JSONTokener(result);
			try {
				JSONObject jsonObj = (JSONObject) jsonParser.nextValue();
				String id = "";
				String type = "";
				String physicalName = "";
				if (jsonObj != null) {
					JSONArray jsonRow = jsonObj.getJSONArray("Rows");
					if (jsonRow.length() > 0) {
						JSONArray jsonCell = null;
						for (int i = 0; i < jsonRow.length(); i++) {
							jsonCell = ((JSONObject) jsonRow.get(i))
									.getJSONArray("Cells");
							SearchResultBean bean = createOtherDetailObject(jsonCell);
							if (bean.getType() == null) {
								bean.setType("CHKD");
							}
							type = bean.getType();
							id = bean.getId();
							// CHKD passes the whole physical table name, unlike BASICEDU, which
							// passes only its first 4 characters.
							physicalName = bean.getPhysicalTableName();
						}
						gotoDetail(type, id,physicalName);
					} else {
						showAlertDialog();
					}
				}
			} catch (Exception e) {
				showerror(result);
			}
			break;
		default:
			break;
		}
	}

	private void showAlertDialog(){
		// It checks that the activity is still alive, because showing a dialog on a finishing
		// activity can fail.
		if(mActivity != null &&!mActivity.isFinishing()){
			if(mWay == 0){
				View alertView = LayoutInflater.from(mActivity).inflate(R.layout.home_dialog,
						null, false);
				Button alertBtn = (Button) alertView
						.findViewById(R.id.home_alert_ok);
				final AlertDialog alertDialog = new AlertDialog.Builder(mActivity)
						.setView(alertView).create();
				Window window = alertDialog.getWindow();
				// A transparent window background lets only the inflated home_dialog layout show.
				window.setBackgroundDrawableResource(android.R.color.transparent);
				// TYPE_APPLICATION keeps the dialog in the activity's own window type.
				window.setType(WindowManager.LayoutParams.TYPE_APPLICATION);
				alertDialog.show();

				// The listener is attached after show(). The button only dismisses the dialog, and
				// the dismiss is guarded the same way as the progress dialog's.
				alertBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (alertDialog != null && alertDialog.isShowing()) {
							try {
								alertDialog.dismiss();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
			}
		}
	}
	/**
	 * 显示错误信息
	 * @param data
	 */
	private void showerror(String data){
		// Only an empty result or the literal "timeout" shows tip "-2000". Any other unparsable
		// text is dropped with no message to the user.
		if(TextUtils.isEmpty(data) || "timeout".equals(data)){
			TipManager.getInstance().show(mActivity, "-2000");
		}
	}
	/**
	 * 根据不同类型，获取详情信息
	 * @param type
	 * @param id
	 * @param physicalName
	 */
	public void getDetailInfo(String type,String id,String physicalName){
		// The dialog exists only after init. Without init the request still runs, but no spinner
		// is shown.
		if (mProgressDialog != null) {
			mProgressDialog.show();
		}
		// Upper-casing lets "cjfd" match "CJFD". A null type throws here before any request is
		// made, and the exception reaches the caller.
		type = type.toUpperCase();
		// mQueryType is set before each request so that the reply is parsed with the matching
		// factory in gotoDetail(Message). "CJFD" and "CAPJ" both map to JOURNAL.
		if (type.equals("CJFD") || type.equals("CAPJ")) {
			mQueryType = JOURNAL;
			try {
				JournalData.getPagerDetailDataByName(getParentHandler(), id,
						0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (type.equals("CDFD")) {
			mQueryType = DOCTOR;
			try {
				JournalData.getDoctorDetailByName(getParentHandler(),
						id, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (type.equals("CMFD")) {
			mQueryType = MASTER;
			try {
				JournalData.getMaterDetailByName(getParentHandler(), id,
						0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (type.equals("CCND")) {
			mQueryType = PAPER;
			try {
				JournalData.getPaperDetailByName(getParentHandler(), id,
						0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (type.equals("CPFD")) {
			mQueryType = CONFERENCE;
			try {
				JournalData.getConferenceDetailByName(
						getParentHandler(), id, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (type.equals("CYFD")) {
			mQueryType = ALMANAC;
			try {
				JournalData.getAlmanacDetailByName(getParentHandler(),
						id, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (type.equals("XSKB_WWWX")) {
			mQueryType = XSKB_WWWX;
			try {
				// The foreign-literature branch uses LiteratureDetailData and also passes the
				// type. Its catch handles only UnsupportedEncodingException, so any other
				// exception from this call is passed on to the caller.
				LiteratureDetailData.getForeignData(
						getParentHandler(), id, type, 0);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		else if(type.equals("BASICEDU")){
			mQueryType = BASICEDU;
			try {
				JournalData.getOtherDetailByName(getParentHandler(), type,id, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else if(type.equals("CHKD")){
			mQueryType = CHKD;
			try {
				JournalData.getOtherDetailByName(getParentHandler(), type,id, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else {
			mQueryType = OTHER;
			try {
				JournalData.getOtherDetailByName(getParentHandler(), type,id, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	public void onClick(View v) {
	}
	
	/**
	 * 调到详情
	 * @param type
	 * @param id
	 */
	private void gotoDetail(String type,String id){
		try {
			// Both values must be non-empty; otherwise nothing opens and no message is shown.
			// Exceptions from CheckLiteratureType are printed and swallowed.
			if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(id)) {
				CheckLiteratureType.checkType(mActivity, id, type);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * 调到详情
	 * @param type
	 * @param id
	 * @param physicalName
	 */
	private void gotoDetail(String type,String id,String physicalName){
		try {
			// This variant also needs a non-empty physical table name and passes 0 with it to the
			// five-argument checkType.
			if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(id)
					&&!TextUtils.isEmpty(physicalName)) {
				CheckLiteratureType.checkType(mActivity, id,
						type, 0, physicalName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Every detail request in getDetailInfo passes this handler as its reply target.
	 */
	public Handler getParentHandler(){
		return mpHandler;
	};
	public void init() {
		// Must be called before getDetailInfo so the loading dialog can be shown and then
		// dismissed when the reply arrives. Being cancelable, back can hide it while the request
		// keeps running.
		mProgressDialog = new ProgressDialog(mActivity);
		mProgressDialog.setMessage(mActivity.getString(R.string.loading));
		mProgressDialog.setCancelable(true);
	}
	/**
	 * Closes the whole hosting activity, not just this view.
	 */
	public void onBackPressed() {
		mActivity.finish();
	}

	public void init(int way) {
		// mWay is set before init, so the choice of showing an empty-result dialog is fixed when
		// the dialog is created.
		mWay = way;
		init();
	}

	/**
	 * The Watcher callbacks are empty here; they do nothing unless a subclass overrides them.
	 */
	@Override
	public void update() {
		
	}

	@Override
	public void update(int count) {
		
	}
}
