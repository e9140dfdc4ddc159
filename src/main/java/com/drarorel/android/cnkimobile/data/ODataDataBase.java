/*
 * Table names; getProjectDataBySubject passes Project.name() as its table.
 */
package com.drarorel.android.cnkimobile.data;

public enum ODataDataBase {
    EXPERTBASEINFO,JournalYearInfo,Project
}
