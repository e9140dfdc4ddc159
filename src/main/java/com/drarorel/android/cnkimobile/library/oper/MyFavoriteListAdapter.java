/*
 * Binds a vector of book maps to swipeable list rows that show the title, up to two authors,
 * download and citation counts, and an optional selection checkbox. BaseSwipeAdapter calls
 * generateView to inflate a row and cache its child views in a ViewHolder tag, then calls
 * fillValues to bind position i to that row. getCount, getItem and getItemId all read the same
 * books vector. The public editing flag decides whether checkboxes show, and each row's delete
 * button passes its position to the registered OnMyFavoriteDeleteListener.
 */
package com.drarorel.android.cnkimobile.library.oper;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.library.re.utils.CnkiTreeMap;
import com.drarorel.android.cnkimoble.util.MyLog;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;

import java.util.Vector;

public class MyFavoriteListAdapter extends BaseSwipeAdapter {

    private String TAG= "MyFavoriteListAdapter";
    private Context mContext = null;
    public LayoutInflater mInflater;
    /**
     * The caller's vector is kept by reference. The constructor stores the same object in books
     * and mAllBooks, and getData returns it.
     */
    public Vector<CnkiTreeMap<String, Object>> books;
    public Vector<CnkiTreeMap<String, Object>> mAllBooks ;
    private final String ROWS="Rows";
    private final String CELLS="Cells";
    private final String CITEDTIME="CitedTimes";
    private final String DOWNLOADEDTIME="DownloadedTimes";
    public boolean editing = false;
    private OnMyFavoriteDeleteListener myFavoriteDeleteListener;
    private String mInstance = null;

    public MyFavoriteListAdapter(Context context, Vector<CnkiTreeMap<String, Object>> books) {
        this.mInflater = LayoutInflater.from(context);
        this.books = books;
        mAllBooks = books;
        mContext=context;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
    @Override
    public Object getItem(int i) {
        // An index at or past the end returns null instead of throwing.
        if(i >= books.size())
            return null;
        return books.get(i);
    }

    @Override
    public int getSwipeLayoutResourceId(int i) {
        // Names the SwipeLayout inside each row layout that the swipe base class manages.
        return R.id.library_myfavorite_cell_swipe;
    }

    @Override
    public View generateView(int i, ViewGroup viewGroup) {
        ViewHolder viewHolder = new ViewHolder();
        View view = mInflater.inflate(R.layout.library_myfavorite_cell,viewGroup,false);
        viewHolder.title = (TextView) view.findViewById(R.id.library_myfavorite_cell_title);
        viewHolder.author = (TextView) view.findViewById(R.id.library_myfavorite_cell_author);
        viewHolder.quote = (TextView) view.findViewById(R.id.library_myfavorite_cell_quoted);
        viewHolder.downtimes = (TextView) view.findViewById(R.id.library_myfavorite_cell_downloadtimes);
        viewHolder.checkbox = (ImageView) view.findViewById(R.id.library_myfavorite_cell_check);
        viewHolder.delete = (TextView) view.findViewById(R.id.library_myfavorite_delete);
        viewHolder.swipe = (SwipeLayout)view.findViewById(R.id.library_myfavorite_cell_swipe);
        view.setTag(viewHolder);
        return view;
    }

    @Override
    public void fillValues(final int i, View view) {
        final ViewHolder viewHolder  = (ViewHolder) view.getTag();
        // The click handler captures position i at bind time. After the delete callback runs, the
        // row's swipe closes with animation.
        viewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(myFavoriteDeleteListener != null){
                    myFavoriteDeleteListener.onDelete(i);
                }
                viewHolder.swipe.close(true);
            }
        });
        viewHolder.swipe.setShowMode(SwipeLayout.ShowMode.LayDown);
        // For a position past the data size, the text views are not rebound.
        if(i >= books.size()){
            return;
        }
        CnkiTreeMap<String, Object> book = books.get(i);
        refreshCheckBox(viewHolder, book);

        //---------------- 下载次数 begin  -----------------//
        Object downloadtimes = book.get("download_times");
        String xiazaiText = mContext.getResources().getString(R.string.xiazai);
        // A missing or empty count shows the label followed by " 0". Otherwise the raw value is
        // appended directly, for example label + "12".
        if(downloadtimes!=null&&!(downloadtimes.toString().isEmpty())){
            viewHolder.downtimes.setText(xiazaiText+downloadtimes.toString());
        }else {
            viewHolder.downtimes.setText(xiazaiText+" 0");
        }
        //---------------- 下载次数 end    -----------------//

        //---------------- 被引次数 begin  -----------------//
        Object quotedtimes = book.get("quoted");
        String beiyinText = mContext.getResources().getString(R.string.beiyin);
        if(quotedtimes !=null&&!(quotedtimes.toString().isEmpty())){
            viewHolder.quote.setText(beiyinText+quotedtimes.toString());
        }else{
            viewHolder.quote.setText(beiyinText+" 0");
        }
        //---------------- 被引次数   end  -----------------//

        //----------------   标题  begin  -----------------//
        Object title = book.get("Name");
        // A missing or empty name clears the title, so a recycled row does not keep an old title.
        if(title!=null&&!(title.toString().isEmpty()))
            viewHolder.title.setText(title.toString());
        else
            viewHolder.title.setText("");
        //----------------   标题  end    -----------------//

        //----------------   作者  begin  -----------------//
        Object author = book.get("Author");
        String autho_name="";
        if(author!=null&&!(author.toString().isEmpty())) {
            // Only the first two authors are shown, each followed by ";". For example, "A;B;C"
            // gives "A;B;" and "A" gives "A;". An input of just ";" splits to zero names, so the
            // text is empty.
            String names[] = author.toString().split(";");
            if(names.length>=2){
                autho_name =names[0]+";"+names[1]+";";
            }else if(names.length==1){
                names[0] +=";";
                autho_name =names[0];
            }
            viewHolder.author.setText(autho_name);
        }
        else
            viewHolder.author.setText("");
        //----------------   作者   end   -----------------//
    }


    public Vector<CnkiTreeMap<String, Object>> getData(){
        return books;
    }
    @Override
    public int getCount() {
        return books.size();
    }
    @Override
    public long getItemId(int i) {
        // The row id is simply the position.
        return i;
    }

    /**
     *  @function    ViewHolder内部类
     */
    private class ViewHolder{
        TextView title;
        TextView author;
        TextView quote;
        TextView downtimes;
        ImageView checkbox;
        TextView delete;
        SwipeLayout swipe;
    }

    private void refreshCheckBox(ViewHolder viewHolder, CnkiTreeMap<String, Object> book) {
        // Selected is read as a Boolean, and a missing flag counts as unchecked.
        if(editing) {
            Boolean selected = (Boolean)book.get("Selected");
            viewHolder.checkbox.setVisibility(View.VISIBLE);
            if(selected != null &&  selected) {
                viewHolder.checkbox.setBackgroundResource(R.mipmap.library_checked);
            } else {
                viewHolder.checkbox.setBackgroundResource(R.mipmap.library_unchecked);
            }
        } else {
            viewHolder.checkbox.setVisibility(View.GONE);
        }
    }

    public void setOnDeleteListener(OnMyFavoriteDeleteListener listener){
        myFavoriteDeleteListener = listener;
    }

    public interface OnMyFavoriteDeleteListener{
        void onDelete(int position);
    }


    private static final int MSG=50;
    /**
     * Only logs the "result" string from each message's data bundle. It changes no adapter state.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG) {
                String result = msg.getData().getString("result");
                MyLog.v(TAG, "result = " + result + "position = " + msg.what);
            }
            String result = msg.getData().getString("result");
            MyLog.v(TAG, "result = " + result + "position = " + msg.what);
        }
    };

}
