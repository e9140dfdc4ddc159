/*
 * Converts server replies for the My Library screens into beans. Most input follows
 * JournalListBean, a list of Rows whose Cells are Name/Value pairs. The parse2* bean methods walk
 * one row's cells and copy each recognised Name into the matching field, ignoring other names and
 * letting a repeated name overwrite an earlier one. Some values have their "#" and "$" characters
 * removed. parse2ProjectTitleBean instead reads a plain JSON array and may consult the attention
 * database, and parseUpdateCount scans every row for update counters.
 */
package com.drarorel.android.cnkimoble.util;

import android.content.Context;
import android.text.TextUtils;

import com.drarorel.android.cnkimoble.bean.Creator_DetailBean;
import com.drarorel.android.cnkimoble.bean.JournalListBean;
import com.drarorel.android.cnkimoble.bean.JournalListBean.JournalBean;
import com.drarorel.android.cnkimoble.bean.JournalListBean.JournalInfo;
import com.drarorel.android.cnkimoble.bean.MyLibraryFastNewsBean;
import com.drarorel.android.cnkimoble.bean.PagerDirector_lBean;
import com.drarorel.android.cnkimoble.bean.ProjectAttentionTitleBean;
import com.drarorel.android.cnkimoble.bean.ProjectBean;
import com.drarorel.android.cnkimoble.bean.WriterBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JsonParseMyLibraryUtil {

	/**
	 * 将第一行中各字段的Name与Value组成Map返回
	 * 
	 * @param jsonString 待解析的json字符串
	 * @return 字段名与字段值的对应表
	 */
	public static Map<String, String> getFieldKeyValueMap(String jsonString) {
		// Empty input returns an empty map rather than null.
		Map<String, String> map = new HashMap<>();
		if (TextUtils.isEmpty(jsonString))
			return map;

		JournalListBean listBean = GsonUtils.fromJson(jsonString, JournalListBean.class);
		// Only row 0 is read, and only when Count is positive; a repeated Name keeps its last
		// Value.
		if (listBean != null && listBean.Count > 0 && listBean.Rows != null) {
			ArrayList<JournalInfo> list = listBean.Rows.get(0).Cells;
			if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					JournalInfo info = list.get(i);
					map.put(info.Name, info.Value);
				}
			}
		}
		return map;
	}

	/**
	 * key与Name对应
	 * 
	 * @param jsonString 待解析的json字符串
	 * @param key 字段名
	 * @return 字段值，未找到时返回空字符串
	 */
	public static String getFieldValue(String jsonString, String key) {
		// An empty key returns "" without parsing the JSON.
		if (TextUtils.isEmpty(key))
			return "";

		String value = "";
		JournalListBean listBean = GsonUtils.fromJson(jsonString, JournalListBean.class);
		if (listBean != null && listBean.Count > 0 && listBean.Rows != null) {
			ArrayList<JournalInfo> list = listBean.Rows.get(0).Cells;
			if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					// The first cell whose Name equals key wins; no match leaves "".
					if (key.equals(list.get(i).Name)) {
						value = list.get(i).Value;
						break;
					}
				}
			}
		}
		return value;
	}

	/**
	 * Substitutes defaultValue only when original is null or empty and defaultValue is not, e.g.
	 * ("", "0") gives "0" while (null, "") gives null.
	 */
	private static String noNull(String original, String defaultValue) {
		String result = original;
		if (TextUtils.isEmpty(original))
			if (!TextUtils.isEmpty(defaultValue))
				result = defaultValue;

        return result;
	}

	/**
	 * One MyLibraryFastNewsBean is built per row, in row order; an empty rows list gives an empty
	 * result.
	 */
	public static List<MyLibraryFastNewsBean> parse2FastNewsList(List<JournalListBean.JournalBean> rows) {
		List<MyLibraryFastNewsBean> resultList = new ArrayList<MyLibraryFastNewsBean>();
		for (JournalListBean.JournalBean bean : rows) {
			// Converts the row's cells into the bean through GsonUtils.parse2Class; Type is then
			// copied from the row itself.
			MyLibraryFastNewsBean newsBean = GsonUtils.parse2Class(bean.Cells, MyLibraryFastNewsBean.class);
			newsBean.Type = bean.Type;
			// Strips every "#" and "$" from the title, e.g. "#a$b" becomes "ab".
			newsBean.Title = newsBean.Title.replace("#", "").replace("$", "");
			// Missing or empty counts show as "0".
			newsBean.DownloadedTimes = noNull(newsBean.DownloadedTimes, "0");
			newsBean.CitedTimes = noNull(newsBean.CitedTimes, "0");
			resultList.add(newsBean);
		}
		return resultList;
	}

	/**
	 * Builds a Creator_DetailBean from one row's cells; fields with no matching cell keep their
	 * defaults.
	 */
	public static Creator_DetailBean parse2CreatorDetailBean(ArrayList<JournalInfo> list) {
		Creator_DetailBean bean = new Creator_DetailBean();
		// Cells are matched by exact, case-sensitive Name; unmatched names are skipped.
		for (JournalInfo info : list) {
			if ("Name".equals(info.Name)) {
				bean.Name = info.Value;
			} else if ("Contributor".equals(info.Name)) {
				bean.Contributor = info.Value;
			} else if ("InvestigationDirection".equals(info.Name)) {
				bean.InvestigationDirection = info.Value;
			} else if ("Investigation".equals(info.Name)) {
				bean.Investigation = info.Value;
			} else if ("Code".equals(info.Name)) {
				// Code keeps its value minus any "#" and "$" characters.
				bean.Code = info.Value.replace("#", "").replace("$", "");
			} else if ("CitedTimes".equals(info.Name)) {
				bean.CitedTimes = info.Value;
			} else if ("Id".equals(info.Name)) {
				bean.Id = info.Value;
			} else if ("DownloadedTimes".equals(info.Name)) {
				bean.DownloadedTimes = info.Value;
			} else if ("LiteratureNumber".equals(info.Name)) {
				bean.LiteratureNumber = info.Value;
			}
		}
		return bean;
	}

	public static PagerDirector_lBean parse2CreatorPagerBean(ArrayList<JournalInfo> list) {
		PagerDirector_lBean bean = new PagerDirector_lBean();
		// Uses the same Name-to-field matching as parse2CreatorDetailBean, through setters;
		// SourceCode, YearIssue and Id lose their "#" and "$" characters.
		for (JournalInfo info : list) {
			if ("Title".equals(info.Name)) {
				bean.setTitle(info.Value);
			} else if ("Summary".equals(info.Name)) {
				bean.setSummary(info.Value);
			} else if ("FileName".equals(info.Name)) {
				bean.setFileName(info.Value);
			} else if ("Creator".equals(info.Name)) {
				bean.setCreator(info.Value);
			} else if ("PublishDate".equals(info.Name)) {
				bean.setPublishDate(info.Value);
			} else if ("SourceCode".equals(info.Name)) {
				bean.setSourceCode(info.Value.replace("#", "").replace("$", ""));
			} else if ("PageRange".equals(info.Name)) {
				bean.setPageRange(info.Value);
			} else if ("CitedTimes".equals(info.Name)) {
				bean.setCitedTimes(info.Value);
			} else if ("Date".equals(info.Name)) {
				bean.setDate(info.Value);
			} else if ("DownloadedTimes".equals(info.Name)) {
				bean.setDownloadedTimes(info.Value);
			} else if ("ISSN".equals(info.Name)) {
				bean.setISSN(info.Value);
			} else if ("KeyWords".equals(info.Name)) {
				bean.setKeyWords(info.Value);
			} else if ("PageCount".equals(info.Name)) {
				bean.setPageCount(info.Value);
			} else if ("Source".equals(info.Name)) {
				bean.setSource(info.Value);
			} else if ("FileSize".equals(info.Name)) {
				bean.setFileSize(info.Value);
			} else if ("Contributor".equals(info.Name)) {
				bean.setContributor(info.Value);
			} else if ("YearIssue".equals(info.Name)) {
				bean.setYearIssue(info.Value.replace("#", "").replace("$", ""));
			} else if ("Id".equals(info.Name)) {
				bean.setId(info.Value.replace("#", "").replace("$", ""));
			} else if ("CreatorCode".equals(info.Name)) {
				bean.setCreatorCode(info.Value);
			}
		}
		return bean;
	}

	public static ProjectBean parse2ProjectBean(ArrayList<JournalInfo> list) {
		ProjectBean bean = new ProjectBean();
		// Copies project cells by exact Name; TotalAmount1 and the other fields are stored as the
		// raw strings.
		for (JournalInfo info : list) {
			if ("Title".equals(info.Name)) {
				bean.setTitle(info.Value);
			} else if ("Nature".equals(info.Name)) {
				bean.setNature(info.Value);
			} else if ("Status".equals(info.Name)) {
				bean.setStatus(info.Value);
			} else if ("Contributor".equals(info.Name)) {
				bean.setContributor(info.Value);
			} else if ("EndDate".equals(info.Name)) {
				bean.setEndDate(info.Value);
			} else if ("Date".equals(info.Name)) {
				bean.setDate(info.Value);
			} else if ("Link".equals(info.Name)) {
				bean.setLink(info.Value);
			} else if ("LinkName".equals(info.Name)) {
				bean.setLinkName(info.Value);
			} else if ("SubjectName".equals(info.Name)) {
				bean.setSubjectName(info.Value);
			} else if ("Organizer".equals(info.Name)) {
				bean.setOrganizer(info.Value);
			} else if ("Creator".equals(info.Name)) {
				bean.setCreator(info.Value);
			} else if ("TotalAmount1".equals(info.Name)) {
				bean.setTotalAmount1(info.Value);
			} else if ("ReleAchievements".equals(info.Name)) {
				bean.setReleAchievements(info.Value);
			} else if ("CreateYear".equals(info.Name)) {
				bean.setCreateYear(info.Value);
			} else if ("Level".equals(info.Name)) {
				bean.setLevel(info.Value);
			}
		}
		return bean;
	}

	/**
	 * Returns one ProjectAttentionTitleBean per array element, in array order; malformed JSON
	 * yields an empty list.
	 */
	public static List<ProjectAttentionTitleBean> parse2ProjectTitleBean(Context context, String jsonString) {
		List<ProjectAttentionTitleBean> list = new ArrayList<>();
		try {
			// The input must be a top-level JSON array of objects with optional id, sortcode, name
			// and time keys.
			org.json.JSONArray array = new org.json.JSONArray(jsonString);
			for (int i = 0; i < array.length(); i++) {
				org.json.JSONObject object = array.getJSONObject(i);
				ProjectAttentionTitleBean bean = new ProjectAttentionTitleBean();
				if (object.has("id"))
					bean.id = object.getString("id");

				if (object.has("sortcode"))
					bean.sortcode = object.getString("sortcode");

				// sortcode is read before this point because a missing name is looked up in the
				// attention database by that code.
				if (object.has("name"))
					bean.name = object.getString("name");
				else {
					String name = AttentionDBUtils.getProjectNameByCode(context, bean.sortcode);
					bean.name = name;
				}

				if (object.has("time"))
					bean.time = object.getString("time");

				// Beans parsed before an exception stay in the list, since the catch only logs.
				list.add(bean);
			}
		} catch (Exception e) {
			LogSuperUtil.i("mycrash", "e=" + e);
		}

		return list;
	}

	public static WriterBean parse2WriterBean(ArrayList<JournalInfo> list) {
		WriterBean bean = new WriterBean();
		// Writer cells use server names such as EXPERTNAME, CITEDCNT and ARTICLECNT, mapped to the
		// name, reference and publish fields; EXPERTCODE loses "#" and "$".
		for (JournalInfo info : list) {
			if ("EXPERTNAME".equals(info.Name)) {
				bean.setName(info.Value);
			} else if ("UNITLEVEL1".equals(info.Name)) {
				bean.setContributor(info.Value);
			} else if ("Investigation".equals(info.Name)) {
				bean.setInvest(info.Value);
			} else if ("EXPERTCODE".equals(info.Name)) {
				bean.setCode(info.Value.replace("#", "").replace("$", ""));
			} else if ("CITEDCNT".equals(info.Name)) {
				bean.setReference(info.Value);
			} else if ("DownloadedTimes".equals(info.Name)) {
				bean.setDownload(info.Value);
			} else if ("ARTICLECNT".equals(info.Name)) {
				bean.setPublish(info.Value);
			}

		}

		return bean;
	}
	
	/**
	 * Parses with a fresh Gson instance rather than GsonUtils and reports the counter as a string.
	 */
	public static String parseUpdateCount(String jsonString){
		Gson gson = new Gson();
		// "-1" stays when no counter cell is found or parsing fails before one is reached.
		String count = "-1";
		try{
			JournalListBean listBean = gson.fromJson(jsonString, JournalListBean.class);
			if (listBean != null && listBean.Rows != null) {
				for (JournalBean journalBean : listBean.Rows) {
					List<JournalInfo> infosList = journalBean.Cells;
					for (JournalInfo info: infosList) {
						// UPDATECOUNT and FOREIGNUPDATECOUNT share one result, so the last
						// matching cell across all rows wins; an empty value becomes "0".
						if ("UPDATECOUNT".equals(info.Name)) {
							count = info.Value;
							count = TextUtils.isEmpty(count)? "0" : count;
						} else if ("FOREIGNUPDATECOUNT".equals(info.Name)) {
							count = info.Value;
							count = TextUtils.isEmpty(count)? "0" : count;
						}
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return count;
	}

}
