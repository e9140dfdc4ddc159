/*
 * Turns a generic row format, where each JournalBean holds a list of named cells, into app beans:
 * filter-list entries and search-result entries. Both methods walk every row, then every cell of
 * that row, and pass the cell Value to the setter chosen by the cell Name. Names that match
 * nothing are ignored. The filter path strips '#' and '$' from every value and drops rows whose
 * display name is unusable. The search-result path keeps every row and strips those characters
 * from only a few fields. A null input list gives an empty list.
 */
package com.drarorel.android.cnkimoble.util;

import android.text.TextUtils;

import com.drarorel.android.cnkimoble.bean.FilterBean;
import com.drarorel.android.cnkimoble.bean.JournalListBean;
import com.drarorel.android.cnkimoble.bean.SearchResultBean;

import java.util.ArrayList;
import java.util.Iterator;

public class JsonParseSearchResult {

    /**
     * Builds one FilterBean per row, taking count(*) as the number, Year or a group-name column as
     * the name, and one of the code columns as the code. A row is dropped when its name is empty,
     * or when CommonUtils.isNumberOrLetter accepts a group-name value; a Year such as "2015" is
     * kept. Each row's Cells must be non-null and every cell must have a non-null Name, because
     * the for-each loop and the String switch throw otherwise.
     */
    public static ArrayList<FilterBean> parse2FilterBeanList(ArrayList<JournalListBean.JournalBean> journalList) {
        ArrayList<FilterBean> list = new ArrayList<>();
        if (journalList != null) {
            for (JournalListBean.JournalBean journalBean : journalList) {
                // Once any cell clears this flag the row stays excluded, since no later cell sets
                // it back to true.
                boolean valid = true;
                ArrayList<JournalListBean.JournalInfo> cells = journalBean.Cells;
                FilterBean bean = new FilterBean();
                for (JournalListBean.JournalInfo info : cells) {
                    // Strips every '#' and '$', so "Zhang#San$" becomes "ZhangSan". An empty or
                    // null Value becomes "", so the setters here always receive a non-null string.
                    String value = TextUtils.isEmpty(info.Value) ? "" : info.Value.replace("#", "").replace("$", "");
                    switch (info.Name) {
                        case "count(*)":
                            bean.setNum(value);
                            break;
                        case "Year":
                            if (TextUtils.isEmpty(value)) valid = false;
                            // This case and the group-name cases both write the name, so when a
                            // row carries more than one of them, the last such cell in Cells
                            // decides the name.
                            bean.setName(value);
                            break;
                        case "CODENAME(__GROUPNAME#SYS_DOCCODENAME#0#1)":
                        case "CODENAME(__GROUPNAME#SYS_AUTHORCODENAME#0#1)":
                        case "CODENAME(__GROUPNAME#SYS_INSTCODENAME#0#1)":
                        case "CODENAME(__GROUPNAME#SYS_FUNDCODENAME#0#1)":
                        case "CODENAME(__GROUPNAME#HYCLS#0#1)":
                            // The check runs on the stripped value, so a raw value made only of
                            // '#' and '$' counts as empty and drops the row.
                            if (CommonUtils.isNumberOrLetter(value) || TextUtils.isEmpty(value))
                                valid = false;
                            bean.setName(value);
                            break;
                        case "CreatorCode":
                        case "ContributorCode":
                        case "SubjectSubColumnCode":
                        case "IndustryCatagoryCode":
                        case "FundCode":
                        case "DocumentId":
                            // The six code columns share one field, so the last matching cell
                            // wins.
                            bean.setCode(value);
                            break;
                    }
                }
                if (valid) list.add(bean);
            }
        }
        return list;
    }


    /**
     * Converts journal rows into search result beans.
     */
    public static ArrayList<SearchResultBean> parse2SearchResultList(ArrayList<JournalListBean.JournalBean> journalList) {
        // Every row yields exactly one bean, so the result has the same size and order as the
        // input, even for rows with no matching cells.
        ArrayList<SearchResultBean> searchResultList = new ArrayList<>();
        if (journalList != null) {
            Iterator<JournalListBean.JournalBean> journalBeanIterator = journalList.iterator();
            JournalListBean.JournalBean journalBean = null;
            while (journalBeanIterator.hasNext()) {
                journalBean = journalBeanIterator.next();
                ArrayList<JournalListBean.JournalInfo> cells = journalBean.Cells;
                String rowType = journalBean.Type;
                SearchResultBean searchResultBean = new SearchResultBean();
                searchResultBean.setType(rowType);
                // The row's own Id is only a default; an "Id" cell anywhere in Cells overwrites
                // it.
                searchResultBean.setId(journalBean.Id);
                // Cells must be non-null. Later cells overwrite earlier ones that use the same
                // setter. This matters for names that share a field: Creator and AUTHOR both set
                // the creator, Source and JOURNAL both set the source, and PUB_DATE and Date both
                // set the date.
                for (JournalListBean.JournalInfo cell : cells) {
                    if ("Title".equals(cell.Name)) {
                        searchResultBean.setTitle(cell.Value);
                    } else if ("CitedTimes".equals(cell.Name)) {
                        searchResultBean.setCitedTimes(cell.Value);
                    } else if ("DownloadedTimes".equals(cell.Name)) {
                        searchResultBean.setDownloadedTimes(cell.Value);
                    } else if ("Creator".equals(cell.Name)) {
                        // Only Creator, TableName and Lemma are cleaned of '#' and '$'. These
                        // three need a non-null Value, because replace is called on it. The AUTHOR
                        // name stores its value unchanged.
                        searchResultBean.setCreator(cell.Value.replace("#", "").replace("$", ""));
                    } else if ("Source".equals(cell.Name)) {
                        searchResultBean.setSource(cell.Value);
                    } else if ("UpdateDate".equals(cell.Name)) {
                        searchResultBean.setUpdateDate(cell.Value);
                    } else if ("Summary".equals(cell.Name)) {
                        searchResultBean.setSummary(cell.Value);
                    } else if ("Year".equals(cell.Name)) {
                        searchResultBean.setYear(cell.Value);
                    } else if ("FileName".equals(cell.Name)) {
                        searchResultBean.setFileName(cell.Value);
                    } else if ("PublishDate".equals(cell.Name)) {
                        searchResultBean.setPublishDate(cell.Value);
                    } else if ("SourceCode".equals(cell.Name)) {
                        searchResultBean.setSourceCode(cell.Value);
                    } else if ("PageRange".equals(cell.Name)) {
                        searchResultBean.setPageRange(cell.Value);
                    } else if ("PUB_DATE".equals(cell.Name) || "Date".equals(cell.Name)) {
                        searchResultBean.setDate(cell.Value);
                    } else if ("ISSN".equals(cell.Name)) {
                        searchResultBean.setISSN(cell.Value);
                    } else if ("KeyWords".equals(cell.Name)) {
                        searchResultBean.setKeyWords(cell.Value);
                    } else if ("PageCount".equals(cell.Name)) {
                        searchResultBean.setPageCount(cell.Value);
                    } else if ("FileSize".equals(cell.Name)) {
                        searchResultBean.setFileSize(cell.Value);
                    } else if ("Contributor".equals(cell.Name)) {
                        searchResultBean.setContributor(cell.Value);
                    } else if ("YearIssue".equals(cell.Name)) {
                        searchResultBean.setYearIssue(cell.Value);
                    } else if ("CreatorCode".equals(cell.Name)) {
                        searchResultBean.setCreatorCode(cell.Value);
                    } else if ("Subject".equals(cell.Name)) {
                        searchResultBean.setSubject(cell.Value);
                    } else if ("IsPublishAhead".equals(cell.Name)) {
                        searchResultBean.setIsPublishAhead(cell.Value);
                    } else if ("CoreJournal".equals(cell.Name)) {
                        searchResultBean.setCoreJournal(cell.Value);
                    } else if ("JournalDbCodes".equals(cell.Name)) {
                        searchResultBean.setJournalDbCodes(cell.Value);
                    } else if ("Tutor".equals(cell.Name)) {
                        searchResultBean.setTutor(cell.Value);
                    } else if ("Id".equals(cell.Name)) {
                        searchResultBean.setId(cell.Value);
                    } else if ("ConferenceName".equals(cell.Name)) {
                        searchResultBean.setConferenceName(cell.Value);
                    } else if ("Sponsor".equals(cell.Name)) {
                        searchResultBean.setSponsor(cell.Value);
                    } else if ("ABS_LINK".equals(cell.Name)) {
                        searchResultBean.setABS_LINK(cell.Value);
                    } else if ("PhysicalTableName".equals(cell.Name)) {
                        searchResultBean.setPhysicalTableName(cell.Value);
                    } else if ("TableName".equals(cell.Name)) {
                        searchResultBean.setTableName(cell.Value.replace("#", "").replace("$",""));
                    } else if ("ItemTitle".equals(cell.Name)) {
                        searchResultBean.setItemTitle(cell.Value);
                    } else if ("Annotations".equals(cell.Name)) {
                        searchResultBean.setAnnotations(cell.Value);
                    } else if ("ItemWordNumber".equals(cell.Name)) {
                        searchResultBean.setItemWordNumber(cell.Value);
                    } else if ("BookTitle".equals(cell.Name)) {
                        searchResultBean.setBookTitle(cell.Value);
                    } else if ("FILETYPE".equals(cell.Name)) {
                        searchResultBean.setFileType(cell.Value);
                    } else if ("AUTHOR".equals(cell.Name)) {
                        searchResultBean.setCreator(cell.Value);
                    } else if ("JOURNAL".equals(cell.Name)) {
                        searchResultBean.setSource(cell.Value);
                    } else if ("JWEIYIMA".equals(cell.Name)) {
                        searchResultBean.setWeiYiMa(cell.Value);
                    }else if ("count(*)".equals(cell.Name)) {
                        searchResultBean.setFilterYear(cell.Value);
                    }else if ("Lemma".equals(cell.Name)) {
                        searchResultBean.setLemma(cell.Value.replace("#", "").replace("$",""));
                    }
                }
                searchResultList.add(searchResultBean);
            }
        }
        return searchResultList;
    }

}
