/*
 * Lets the user search the open document for a keyword and jump to a hit. The search button starts
 * a TextSearchThread that calls FindAll on the document object from PageRender. While the search
 * runs, the listener posts each hit to the UI thread through mHandler and answers stop() from
 * mStop. When FindAll returns, fromXML parses its XML bytes into items that replace the list.
 * Tapping a result sends its page and the top-left of its bounds back to the caller and finishes.
 */
package com.drarorel.android.cajreader;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.drarorel.android.component.ActivityBase;
import com.drarorel.android.component.GeneralUtil;
import com.drarorel.android.component.SwipeProgressBar;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TextSearchActivity extends ActivityBase {
	private final static String TAG = "TextSearchActivity";
	private EditText mSearchText;
	private Button mSearchButton;
	private TextView mSearchResult;
	private ListView mSearchResultList;
	private List<TextSearchResultItem> mResult;
	private TextSearchThread mSearchThread;
	private Context mContext;
	private Handler mHandler;
	private boolean mStop = false;
	private SwipeProgressBar mProgress;

	/**
	 * Reuses the launching intent as the result data, so the caller reads the Page, X and Y extras
	 * under result code 1.
	 */
	private void setResultAndFinish(int page, int x, int y) {
		Intent intent = getIntent();
		intent.putExtra("Page", page);
		intent.putExtra("X", x);
		intent.putExtra("Y", y);
		setResult(1, intent);
		finish();
	}

	/**
	 * Sets the flag that the listener's stop() reports to FindAll, then sleeps in 100 ms steps
	 * until the thread has exited. The caller therefore continues only after the search has ended.
	 */
	private void stopSearch() {
		if (mSearchThread != null && mSearchThread.isAlive()) {
			mStop = true;
			while (mSearchThread.isAlive()) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = this;

		setContentView(R.layout.cajreader_view_text_search);

		mProgress = (SwipeProgressBar) findViewById(R.id.swipeProgressBar1);

		ImageButton back = (ImageButton) findViewById(R.id.btn_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mSearchButton = (Button) findViewById(R.id.btn_text_search);
		mSearchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The same button toggles: with no live thread it starts a search, otherwise it
				// stops the running one.
				if (mSearchThread == null || !mSearchThread.isAlive()) {
					String keyword = mSearchText.getText().toString();
					if (keyword.length() == 0) {
						Toast.makeText(mContext, R.string.text_input_keyword,
								Toast.LENGTH_SHORT).show();
						return;
					}

					mSearchButton.setText(R.string.text_stop);
					// The flag is cleared before the new thread starts, so an earlier stop request
					// does not end the new search at once.
					mStop = false;
					// A new search shows only its own hits, as the count it starts from says.
					mResult.clear();
					((BaseAdapter) mSearchResultList.getAdapter()).notifyDataSetChanged();
					mSearchResult
							.setText(String.format(getResources().getString(
									R.string.text_search_result_count), 0));
					mSearchThread = new TextSearchThread();
					mSearchThread.start();
					GeneralUtil.CloseSoftInput(mContext, mSearchText);

					mProgress.start();
				} else {
					stopSearch();
				}
			}
		});

		mSearchText = (EditText) findViewById(R.id.edit_search_text);
		mSearchResult = (TextView) findViewById(R.id.tv_search_result);
		mSearchResultList = (ListView) findViewById(R.id.lv_search_result_list);

		mResult = new ArrayList<TextSearchResultItem>();

		mSearchResultList.setAdapter(new TextSearchResultAdapter(this, mResult));

		mSearchResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Rect bound = mResult.get(position).bounds();
				setResultAndFinish(mResult.get(position).mPage, bound.left,
						bound.top);
			}
		});

		mHandler = new Handler();
	}

	@Override
	protected void onDestroy() {
		// Waits for any running search to end before the activity is torn down.
		stopSearch();
		super.onDestroy();
	}

	public class TextSearchThread extends Thread {
		@Override
		public void run() {
			CAJObject cajobj = PageRender.Instance().getFileObject();

			// The keyword is read again from the field on this thread; the click handler only
			// checked that it was not empty.
			String keyword = mSearchText.getText().toString();

			Log.d(TAG, cajobj.toString());
			// FindAll blocks until the search ends and reports hits through listener as it goes; a
			// null return leaves the streamed hits in place.
			final byte[] searchres = cajobj.FindAll(keyword, listener);

			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// Runs after the hits the listener posted: the parsed hits (with their rects)
					// take their place in the list that the adapter shows.
					if (searchres != null) {
						mResult.clear();
						mResult.addAll(TextSearchActivity.fromXML(searchres));
						((BaseAdapter) mSearchResultList.getAdapter()).notifyDataSetChanged();
					}
					// These lines run whether or not results were parsed, so the button and
					// progress bar return to their idle state.
					mSearchButton.setText(R.string.text_search);
					mProgress.stop();
				}
			});
		}
	}

	TextFindListener listener = new TextFindListener() {

		@Override
		public void newResult(final String str, final int num) {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					// num goes in the constructor slot where fromXML passes the page number; the
					// count shown is taken from the list size after the add.
					mResult.add(new TextSearchResultItem(num, new String(str)));

					mSearchResult.setText(String.format(getResources()
							.getString(R.string.text_search_result_count),
							mResult.size()));
					((BaseAdapter) mSearchResultList.getAdapter())
							.notifyDataSetChanged();
				}

			});
		}

		@Override
		public boolean stop() {

			return mStop;
		}

	};

	/**
	 * On a parser or I/O error it prints the trace and returns the items built before the failure,
	 * which may be none.
	 */
	public static List<TextSearchResultItem> fromXML(byte[] buffer) {
		InputStream stream = new ByteArrayInputStream(buffer);
		SAXParserFactory spf = SAXParserFactory.newInstance();
		List<TextSearchResultItem> items = new ArrayList<TextSearchResultItem>();
		ResultsParserHandler handler = new ResultsParserHandler(items);
		try {
			SAXParser parser = spf.newSAXParser();
			parser.parse(stream, handler);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return items;
	}

	/**
	 * SAX handler for result elements that hold rect and text children. Each result starts a new
	 * item from its page attribute. Each rect adds its l, t, r and b values to the latest item,
	 * and text sets that item's trimmed text.
	 */
	public static class ResultsParserHandler extends DefaultHandler {

		private List<TextSearchResultItem> items;
		private StringBuffer currentValue = new StringBuffer();
		private TextSearchResultItem item;

		public ResultsParserHandler(List<TextSearchResultItem> items) {
			this.items = items;
		}

		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			currentValue.append(ch, start, length);
		}

		@Override
		public void endElement(String namespaceURI, String localName,
				String qName) throws SAXException {
			if (qName.equals("text"))
				item.mText = currentValue.toString().trim();
		}

		@Override
		public void startElement(String namespaceURI, String localName,
				String qName, Attributes atts) throws SAXException {
			// The buffer is cleared at every start tag, so at the end of a text element it holds
			// only that element's content.
			currentValue.delete(0, currentValue.length());
			if (qName.equals("rect")) {
				int l = Integer.parseInt(atts.getValue("l"));
				int t = Integer.parseInt(atts.getValue("t"));
				int r = Integer.parseInt(atts.getValue("r"));
				int b = Integer.parseInt(atts.getValue("b"));
				item.addRect(l, t, r, b);
			} else if (qName.equals("result")) {
				item = new TextSearchResultItem(
						Integer.parseInt(atts.getValue("page")), null);
				items.add(item);
			}
		}
	}
}
