/*
 * Shows one foreign journal's details. onCreate reads the id and type extras and, when both are
 * present, asks LiteratureDetailData for the journal record, with mJournalHandler as the reply
 * target. The handler parses the reply into a JournalListBean and fills the six text views from
 * the first row's cells, matched by cell name. The parent's favourite, read and afterinit hooks
 * are overridden with empty bodies.
 */
package com.drarorel.android.cnkimoble.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.data.LiteratureDetailData;
import com.drarorel.android.cnkimoble.bean.JournalListBean;
import com.drarorel.android.cnkimoble.util.GsonUtils;

import java.io.UnsupportedEncodingException;

/**
 * The journal of a foreign paper, opened from the paper's source line with the journal's "id"
 * (its unique code) and "type" (its table): title, publisher, ISSN, impact factor, start year and
 * description, as the foreign journal table gives them. The page has no favourite or read button.
 */
public class JournalForgienActivity extends DetailParentActivity implements View.OnClickListener {
	private TextView mTitle;
	private TextView mPublisher;
	private TextView mIssn;
	private TextView mImpact;
	private TextView mStartYear;
	private TextView mDescription;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_journal_forgien);
		findViewById(R.id.journal_forgien_back).setOnClickListener(this);
		mTitle = (TextView) findViewById(R.id.journal_forgien_title);
		mPublisher = (TextView) findViewById(R.id.journal_forgien_publisher);
		mIssn = (TextView) findViewById(R.id.journal_forgien_issn);
		mImpact = (TextView) findViewById(R.id.journal_forgien_impact);
		mStartYear = (TextView) findViewById(R.id.journal_forgien_start_year);
		mDescription = (TextView) findViewById(R.id.journal_forgien_description);
		// Without either extra no request is sent, and the views keep the layout's text.
		String id = getIntent().getStringExtra("id");
		String type = getIntent().getStringExtra("type");
		if (TextUtils.isEmpty(id) || TextUtils.isEmpty(type)) {
			return;
		}
		try {
			LiteratureDetailData.getJournalForeignData(mJournalHandler, id, type);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A field initializer, so the handler exists before onCreate passes it on. It is bound to the
	 * thread that builds the activity, so handleMessage runs there.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mJournalHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The reply JSON comes in the message bundle under "result". A null bean, no rows, or
			// a first row without cells leaves every view unchanged.
			JournalListBean bean = GsonUtils.fromJson(msg.getData().getString("result"), JournalListBean.class);
			if (bean == null || bean.Rows == null || bean.Rows.isEmpty() || bean.Rows.get(0).Cells == null) {
				return;
			}
			// Only the first row is read. Cells with other names, or a null name, match no branch.
			// A repeated name overwrites the earlier value in its view.
			for (JournalListBean.JournalInfo cell : bean.Rows.get(0).Cells) {
				if ("JTITLE".equals(cell.Name)) {
					mTitle.setText(cell.Value);
				} else if ("PUBLISHER".equals(cell.Name)) {
					mPublisher.setText(cell.Value);
				} else if ("ISSN".equals(cell.Name)) {
					mIssn.setText(cell.Value);
				} else if ("IMPACTFACTOR".equals(cell.Name)) {
					mImpact.setText(cell.Value);
				} else if ("STARTYEAR".equals(cell.Name)) {
					mStartYear.setText(cell.Value);
				} else if ("DESCRIPTION".equals(cell.Name)) {
					mDescription.setText(cell.Value);
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.journal_forgien_back) {
			finish();
		}
	}

	@Override
	protected void setFavoriteEnable(boolean bool) {
	}

	@Override
	protected void setReadEnable(boolean enable) {
	}

	@Override
	public void afterinit() {
	}
}
