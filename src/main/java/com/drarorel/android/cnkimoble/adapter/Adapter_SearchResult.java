/*
 * Lists search results in swipeable rows whose hidden left menu offers collect and download
 * actions, reported by position through OnSwipeMenuClickListener. Following the swipe library's
 * split, generateView inflates a row and caches its views in a ViewHolder tag, and fillValues
 * binds one item into that row. Encyclopedia entries (type CRFD) take their own path, which shows
 * a word count and book source and parses an HTML snapshot on a background thread. Other types
 * show creator, source, summary, counts, issue and badges. The highlight markers ### and $$$
 * become red font tags unless classify, set through setParm, is Creator or empty.
 */
package com.drarorel.android.cnkimoble.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.data.JournalData;
import com.drarorel.android.cnkimoble.bean.SearchResultBean;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;

import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Adapter_SearchResult extends BaseSwipeAdapter implements View.OnClickListener {
    private String TAG = Adapter_SearchResult.class.getSimpleName();
	private Context context;
	private ArrayList<SearchResultBean> list;
	/**
	 * Overwritten by each generateView call, so it refers only to the collection view of the most
	 * recently inflated row.
	 */
	private TextView collection;
	private String classify;
	private String parm;
    private OnSwipeMenuClickListener mSwipeListener;
    /**
     * Opening and closing red font tags that replace the ### and $$$ markers; for example
     * "###cell$$$ growth" becomes <font color="#FF0000">cell</font> growth before Html.fromHtml
     * renders it.
     */
    String start = "<font color=\"#FF0000\">";
    String end = "</font>";

	public Adapter_SearchResult(Context context, ArrayList<SearchResultBean> list) {
		this.context = context;
		this.list = list;
	}

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public SearchResultBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.list_swipe;
    }

    @Override
    public View generateView(final int i, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
        View v = View.inflate(context, R.layout.adapter_search_result1, null);
        // The id from getSwipeLayoutResourceId must match the SwipeLayout in
        // adapter_search_result1, because fillValues looks the layout up again by the same id.
        holder.swipeLayout = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(i));
        // Registers list_menu as the view revealed by dragging from the left edge.
        holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Left, holder.swipeLayout.findViewById(R.id.list_menu));

        holder.collection = (TextView) v.findViewById(R.id.collection);
        collection = holder.collection;
        holder.download = (TextView) v.findViewById(R.id.download);
        holder.title = (TextView) v.findViewById(R.id.title);
        holder.creator = (TextView) v.findViewById(R.id.creator);
        holder.source = (TextView) v.findViewById(R.id.source);
        holder.instruc = (TextView) v.findViewById(R.id.instruc);
        holder.download_tv = (TextView) v.findViewById(R.id.download_tv);
        holder.yin_tv = (TextView) v.findViewById(R.id.yin_tv);
        holder.date = (TextView) v.findViewById(R.id.date);
        holder.youxian = (TextView) v.findViewById(R.id.youxian);
        holder.hexin = (TextView) v.findViewById(R.id.hexin);
        holder.dujia = (TextView) v.findViewById(R.id.dujia);
        holder.nianqi = (TextView) v.findViewById(R.id.qishu);
        holder.epub = (TextView) v.findViewById(R.id.epub);
        holder.bottom = (RelativeLayout) v.findViewById(R.id.search_result_bottom);
        holder.iv_newdoc = (ImageView) v.findViewById(R.id.iv_newdoc);
        holder.ll_bottom = (LinearLayout) v.findViewById(R.id.ll_bottom);
        holder.zishu = (TextView) v.findViewById(R.id.zishu);
        v.setTag(holder);
		return v;
    }

    @Override
    public void fillValues(final int pos, final View convertView) {

        SearchResultBean item = getItem(pos);

        // The holder comes from the tag set in generateView, so every row bound here must have
        // been created there.
        final ViewHolder vh = (ViewHolder) convertView.getTag();
        vh.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
        final SwipeLayout swipeLayout = (SwipeLayout) convertView.findViewById(getSwipeLayoutResourceId(pos));
        // Listeners are replaced on each bind so they capture this row's current pos; the menu
        // closes after each tap even when no listener is set.
        vh.collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSwipeListener != null) {
                    mSwipeListener.collection(pos);
                }
                swipeLayout.close(true);
            }
        });
        vh.download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSwipeListener != null) {
                    mSwipeListener.download(pos);
                }
                swipeLayout.close(true);
            }
        });

        // The click listeners are attached before this check, so the menu buttons still report pos
        // and close on a null item.
        if (item == null) {
            return;
        }
        String type = item.getType();
        if (type != null && type.equals("CRFD")) {// 百科词条
            String lemma = item.getLemma();
            MyLog.v(TAG, lemma);
            // classify must be non-null here, because isEmpty runs whenever classify is not
            // Creator; setParm therefore has to be called before any row binds.
            if ("Creator".equals(classify) || classify.isEmpty() || TextUtils.isEmpty(lemma)) {
                if (!TextUtils.isEmpty(lemma)) {
                    // Removes every # and $ character, not only the triple markers.
                    vh.title.setText(lemma.replace("#", "").replace("$", ""));// 去掉高亮标记
                }
            } else {
                lemma = lemma.replace("###", start).replace("$$$", end);
                vh.title.setText(Html.fromHtml(lemma));// 检索词高亮
            }

            vh.creator.setVisibility(View.GONE);
            vh.source.setVisibility(View.GONE);
            vh.nianqi.setVisibility(View.GONE);

            vh.instruc.setVisibility(View.VISIBLE);
            vh.instruc.setText("");
            // The snapshot is read from the public field, and null becomes empty before the
            // markers are replaced.
            String instruc = item.FullTextSnapshot;
            instruc = instruc == null ? "" : instruc;
            instruc = instruc.replace("###", start).replace("$$$", end);
            final String snapshotHtml = instruc;
            // The tag records which snapshot this row currently expects, for the check applied
            // after the background parse.
            vh.instruc.setTag(snapshotHtml);
            // 快照中的图片需联网加载，放到子线程中解析
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Parsing runs off the main thread because the ImageGetter downloads each img
                    // source synchronously through URL.getContent.
                    final Spanned spanned = Html.fromHtml(snapshotHtml, new Html.ImageGetter() {
                        @Override
                        public Drawable getDrawable(String source) {
                            InputStream is = null;
                            try {
                                is = (InputStream) new URL(source).getContent();
                                Drawable d = Drawable.createFromStream(is, "src");
                                // The bounds are set to the image's intrinsic size so the span
                                // reserves room for it; any exception while loading yields null
                                // for that image.
                                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                                is.close();
                                return d;
                            } catch (Exception e) {
                                return null;
                            } finally {
                                // Closes the stream on the failure path; after a successful return
                                // the stream is closed a second time, and any error from that is
                                // ignored.
                                if (is != null) {
                                    try {
                                        is.close();
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                        }
                    }, null);
                    ((Activity) convertView.getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The result is posted through the row's context, which must be an
                            // Activity; the identity comparison applies the parse only if no later
                            // bind has changed the tag.
                            if (vh.instruc.getTag() == snapshotHtml) {
                                vh.instruc.setText(spanned);
                            }
                        }
                    });
                }
            }).start();

            // Encyclopedia rows hide the download and citation row and show the word count
            // instead; the general path below reverses both.
            vh.ll_bottom.setVisibility(View.GONE);
            vh.zishu.setVisibility(View.VISIBLE);
            vh.zishu.setText(context.getString(R.string.zishu) + item.getItemWordNumber());

            MyLog.v(TAG, "vh.zishu = " + vh.zishu.getText());

            // The date view is reused to show a dash, the source label and the book title.
            vh.date.setText("-" + context.getString(R.string.source) + item.getBookTitle());
            vh.date.setVisibility(View.VISIBLE);
            vh.bottom.setVisibility(View.VISIBLE);

            vh.hexin.setVisibility(View.GONE);
            vh.dujia.setVisibility(View.GONE);
            vh.epub.setVisibility(View.GONE);
            vh.youxian.setVisibility(View.GONE);
            vh.iv_newdoc.setVisibility(View.GONE);
            // Called here because this branch returns before the collection label code at the end
            // of the method.
            bindCollection(vh, item);
            MyLog.v(TAG, (vh.creator.getVisibility() == View.VISIBLE ? true : false));
            return;
        }

        // Clearing the tag makes any snapshot parse still running from an earlier CRFD bind of
        // this row skip its setText, so it cannot overwrite the summary set below.
        vh.instruc.setTag(null);
        vh.instruc.setVisibility(View.VISIBLE);
        vh.creator.setVisibility(View.VISIBLE);
        vh.source.setVisibility(View.VISIBLE);
        vh.nianqi.setVisibility(View.VISIBLE);
        SearchResultBean item1 = getItem(pos);
        if (item1 == null) {
            return;
        }
        String creator = item1.getCreator();
        String title = item1.getTitle();

        // Keeps at most two authors: "A;B;C" splits into three parts and becomes "A;B...", "A;B"
        // stays as it is, and "A;" splits into one part and becomes "A".
        if (creator.contains(";")) {
            String[] split = creator.split(";");
            if (split.length > 2) {
                creator = split[0] + ";" + split[1] + "...";
            } else if (split.length == 1) {
                creator = split[0];
            }
        }

        // 检索词高亮处理
        if ("Creator".equals(classify) || classify.isEmpty()) {
            vh.title.setText(title.replace("#", "").replace("$", ""));
        } else {
            title = title.replace("###", start).replace("$$$", end);
            vh.title.setText(Html.fromHtml(title));

        }
        vh.creator.setText(creator);
        String source = item1.getSource();

        if (!TextUtils.isEmpty(source)) {
            // Source text never gets highlighting; the marker characters are simply removed.
            source = source.replace("#", "").replace("$", "");
        }

        vh.source.setText(source);
        String instruc = item1.getSummary();
        instruc = instruc == null ? "" : instruc;
        instruc = instruc.replace("###", start).replace("$$$", end);
        vh.instruc.setText(Html.fromHtml(instruc));
        String download = item1.getDownloadedTimes();
        // A missing or empty count is shown as 0, for example the download label, a space and "0".
        if (download == null || download.equals("")) {
            download = "0";
        }
        vh.download_tv.setText(context.getString(R.string.xiazai) + " " + download);
        String yin = item1.getCitedTimes();
        if (yin == null || yin.equals("")) {
            yin = "0";
        }
        vh.yin_tv.setText(context.getString(R.string.beiyin) + " " + yin);
        vh.date.setText(item1.getDate());
        // Hidden by default, and shown only for CJFD or CAPJ items whose YearIssue has exactly six
        // characters.
        vh.nianqi.setVisibility(View.GONE);
        if ("CJFD".equals(item1.getType()) || "CAPJ".equals(item1.getType())) {

            if (item1.getYearIssue() != null && item1.getYearIssue().length() == 6) {
                vh.nianqi.setVisibility(View.VISIBLE);
                String qi = item1.getYearIssue();
                // Characters 0 to 3 are the year and 4 to 5 the issue; they are joined with the
                // year and issue labels and a trailing comma.
                String nian = qi.substring(0, 4);
                qi = qi.substring(4, 6);
                vh.nianqi.setText(nian + context.getString(R.string.year) + qi + context.getString(R.string.qi) + "，");

            } else {
                vh.nianqi.setVisibility(View.GONE);
            }
        }
        // Each badge is shown when its field is a non-empty string; the field's content is not
        // otherwise checked.
        if (item1.getIsPublishAhead() != null && !item1.getIsPublishAhead().isEmpty()) {
            vh.youxian.setVisibility(View.VISIBLE);
        } else {
            vh.youxian.setVisibility(View.GONE);
        }
        if (item1.getCoreJournal() != null && !item1.getCoreJournal().isEmpty()) {

            vh.hexin.setVisibility(View.VISIBLE);
        } else {
            vh.hexin.setVisibility(View.GONE);
        }
        if (item1.getJournalDbCodes() != null && !item1.getJournalDbCodes().isEmpty()) {
            vh.dujia.setVisibility(View.VISIBLE);
        } else {
            vh.dujia.setVisibility(View.GONE);
        }

        // 判断是否为EPUB文件
        String fileType = item1.getFileType();
        // Matches any file type that contains EPUB, not only an exact value.
        if (!TextUtils.isEmpty(fileType) && fileType.contains("EPUB")) {
            vh.epub.setVisibility(View.VISIBLE);
        } else {
            vh.epub.setVisibility(View.GONE);
        }

        // These four types hide the whole bottom block; every other type shows the stats row and
        // hides the word count that a recycled CRFD row may have made visible.
        if ((type != null && type.equals("XSKB_WWWX")) || "SCSD".equals(type) || "Achievement".equals(type) || "SCPD".equals(type)) {
            vh.bottom.setVisibility(View.GONE);
        } else {
            vh.bottom.setVisibility(View.VISIBLE);
            vh.ll_bottom.setVisibility(View.VISIBLE);
            vh.zishu.setVisibility(View.GONE);
        }
        // Overrides the VISIBLE set earlier, so an empty summary hides the view.
        if (item1.getSummary() != null && !item1.getSummary().isEmpty()) {
            vh.instruc.setVisibility(View.VISIBLE);
        } else {
            vh.instruc.setVisibility(View.GONE);
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // 当天更新的文献显示新标记并加粗标题
            String updateDate = item1.getUpdateDate();
            // A null update date sets the collection label and returns, leaving the new-document
            // badge and the title weight unchanged.
            if (updateDate == null) {
                bindCollection(vh, item1);
                return;
            }
            Date updateDate1 = format.parse(updateDate);
            Date currentDate = new Date();
            // getCurrentTimeMills is multiplied by 1000, so its value is treated as seconds and
            // turned into the milliseconds Date expects.
            currentDate.setTime(JournalData.getCurrentTimeMills() * 1000L);
            // Parsing and then reformatting normalises the stored value, so both sides compare as
            // yyyy-MM-dd strings; only the day counts, and any trailing text after the date is
            // ignored by parse.
            updateDate = format.format(updateDate1);
            String current = format.format(currentDate);
            // The paint belongs to this row's title view, so bold is set in both branches;
            // otherwise a recycled row would keep the previous state.
            TextPaint paint = vh.title.getPaint();
            if (updateDate.equals(current)) {
                vh.iv_newdoc.setVisibility(View.VISIBLE);
                paint.setFakeBoldText(true);
            } else {
                vh.iv_newdoc.setVisibility(View.INVISIBLE);
                paint.setFakeBoldText(false);
            }
        } catch (ParseException e) {
            // An unparsable date is only logged, and the collection label below is still set.
            e.printStackTrace();
        }
        if (item != null) {
            if (item.getCollected()) {//如果是已经收藏
                vh.collection.setText(context.getString(R.string.inmyfavorite));
            } else {
                vh.collection.setText(context.getString(R.string.collection));
            }
        }
        MyLog.v(TAG, (vh.creator.getVisibility() == View.VISIBLE ? true : false));

    }

    /**
     * The listener may stay unset; menu taps then only close the swipe menu.
     */
    public void setOnSwipeMenuListener(OnSwipeMenuClickListener listener) {
        this.mSwipeListener = listener;
    }

    private void bindCollection(ViewHolder vh, SearchResultBean item) {
        if (item.getCollected()) {//如果是已经收藏
            vh.collection.setText(context.getString(R.string.inmyfavorite));
        } else {
            vh.collection.setText(context.getString(R.string.collection));
        }
    }

    @Override
    public void onClick(View v) {
    }

    class ViewHolder {
        TextView collection;
        TextView download;
        TextView title;
        TextView instruc;
        TextView creator;
        TextView source;
        TextView download_tv;
        TextView yin_tv;
        TextView date;
        //等级
        TextView youxian;
        TextView hexin;
        TextView dujia;
        TextView nianqi;
        TextView epub;

        RelativeLayout bottom;
        ImageView iv_newdoc;
        LinearLayout ll_bottom;
        TextView zishu;
        SwipeLayout swipeLayout;
    }

    /**
     * Must be called before rows bind, since classify decides whether the markers become
     * highlighting or are stripped.
     */
    public void setParm(String classify, String parm) {
        this.classify = classify;
        this.parm = parm;
    }

    /**
     * The positions passed are the adapter positions captured when the row was last bound.
     */
    public interface OnSwipeMenuClickListener {
        void collection(int position);

        void download(int position);
    }

}
