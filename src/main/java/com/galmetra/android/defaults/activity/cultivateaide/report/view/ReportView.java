/*
 * Adds two success callbacks to BaseMVPView for the report screen: one after a report is
 * submitted, one carrying the loaded list.
 */
package com.galmetra.android.defaults.activity.cultivateaide.report.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.activity.cultivateaide.report.bean.ReportInfo;

import java.util.List;

/**
 * 辅导员签到
 */
public interface ReportView extends BaseMVPView {

    void clkReportSuccess();

    void reportListSuccess(List<ReportInfo> reportInfos);
}
