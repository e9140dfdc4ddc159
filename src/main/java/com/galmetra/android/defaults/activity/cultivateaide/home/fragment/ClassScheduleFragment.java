/*
 * Shows one class's timetable: a horizontal strip of date chips, plus morning, afternoon and
 * evening details for the selected day. onCreateView builds the strip in initVIew and then asks
 * the ClassSchedulePresenter for the course list. getCourseListSuccess turns each entry into a
 * chip, picks the entry dated today if there is one, and calls setContent. Tapping a chip, or the
 * next arrow, changes position. It also moves the highlight flag across dateInfoList, scrolls the
 * strip and shows that day. datas, dateInfoList and position are shared by all of these methods,
 * and setContent always renders todayClass.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPFragment;
import com.galmetra.android.defaults.activity.cultivateaide.home.adapter.ClassScheduleDateAdapter;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.ClassScheduleDateInfo;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.ClassScheduleInfo;
import com.galmetra.android.defaults.activity.cultivateaide.home.presenter.ClassSchedulePresenter;
import com.galmetra.android.defaults.activity.cultivateaide.home.view.ClassScheduleView;
import com.galmetra.android.defaults.activity.cultivateaide.util.Utils;
import com.galmetra.android.defaults.activity.cultivateaide.widget.CenterLayoutManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ClassScheduleFragment extends BaseMVPFragment<ClassSchedulePresenter> implements ClassScheduleView,
                                                                                              View.OnClickListener,
                                                                                              BaseQuickAdapter.OnItemChildClickListener{

    private String classId;

    private String className;

    private View mfragmentView;

    private Context mContext;

    private LinearLayout llGroup;

    private TextView tvClassName;
    private TextView tvCsAmTime;
    private TextView tvCsAmCourse;
    private TextView tvCsAmTech;
    private TextView tvCsPmTime;
    private TextView tvCsPmCourse;
    private TextView tvCsPmTech;
    private TextView tvCsEvTime;
    private TextView tvCsEvCourse;
    private TextView tvCsEvTech;
    private ImageView imgNext;
    private RecyclerView rvDate;

    private ClassScheduleDateAdapter adapter;

    /**
     * Chip models shown by the adapter. The isToday flag marks the highlighted chip, which is not
     * always the current date.
     */
    private List<ClassScheduleDateInfo> dateInfoList;

    /**
     * The schedule entries from the presenter, indexed in step with dateInfoList when every date
     * parses.
     */
    private List<ClassScheduleInfo>datas;

    private CenterLayoutManager linearLayoutManager;

    /**
     * The entry currently shown by setContent.
     */
    private ClassScheduleInfo todayClass;

    /**
     * The current time, taken once in onCreate and compared with each entry's date.
     */
    private Date today;

    /**
     * Index of the selected entry in datas and dateInfoList. It starts at 0.
     */
    private int position = 0;

    public static ClassScheduleFragment getInstance(String classId,String className){
        ClassScheduleFragment classScheduleFragment = new ClassScheduleFragment();
        classScheduleFragment.classId = classId;
        classScheduleFragment.className = className;
        Bundle args = new Bundle();
        args.putString("classId", classId);
        args.putString("className", className);
        classScheduleFragment.setArguments(args);
        return classScheduleFragment;
    }

    /**
     * Binds the views and wires the date strip. The adapter holds a reference to dateInfoList, so
     * later add calls followed by notifyDataSetChanged are what fill the strip.
     */
    private void initVIew(){
        llGroup = mfragmentView.findViewById(R.id.ll_group);
        tvClassName = mfragmentView.findViewById(R.id.tvClassName);
        tvClassName.setText(className);
        tvCsAmTime = mfragmentView.findViewById(R.id.tvCsAmTime);
        tvCsAmCourse = mfragmentView.findViewById(R.id.tvCsAmCourse);
        tvCsAmTech = mfragmentView.findViewById(R.id.tvCsAmTech);
        tvCsPmTime = mfragmentView.findViewById(R.id.tvCsPmTime);
        tvCsPmCourse = mfragmentView.findViewById(R.id.tvCsPmCourse);
        tvCsPmTech = mfragmentView.findViewById(R.id.tvCsPmTech);
        tvCsEvTime = mfragmentView.findViewById(R.id.tvCsEvTime);
        tvCsEvCourse = mfragmentView.findViewById(R.id.tvCsEvCourse);
        tvCsEvTech = mfragmentView.findViewById(R.id.tvCsEvTech);
        imgNext = mfragmentView.findViewById(R.id.imgNext);
        imgNext.setOnClickListener(this);

        rvDate = mfragmentView.findViewById(R.id.rvDate);

        dateInfoList = new ArrayList<>();

        adapter = new ClassScheduleDateAdapter(R.layout.cultivate_aide_class_schedule_date_item,dateInfoList);

        linearLayoutManager = new CenterLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false);

        rvDate.setLayoutManager(linearLayoutManager);

        rvDate.setAdapter(adapter);

        adapter.setOnItemChildClickListener(this);
    }

    @Override
    public void getCourseListSuccess(List<ClassScheduleInfo> data) {
        // A null or empty list hides the content group but leaves the previous selection
        // unchanged.
        if (data!=null&&!data.isEmpty()){
            llGroup.setVisibility(View.VISIBLE);
            datas = data;

            // A single entry is highlighted and shown no matter what its date is.
            if (datas.size()==1){
                ClassScheduleDateInfo info = new ClassScheduleDateInfo();
                info.isToday = true;
                todayClass = datas.get(0);
                position = 0;

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date date = sdf.parse(datas.get(0).cstableDate);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    // Calendar.MONTH counts from 0, hence the +1. For example, a month value of 0
                    // becomes "1月".
                    info.classMonth = (calendar.get(Calendar.MONTH) + 1)+"月";
                    info.classDay = calendar.get(Calendar.DAY_OF_MONTH)+"日";
                    dateInfoList.add(info);
                    adapter.notifyDataSetChanged();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }else {
                // Clamps a selection left over from an earlier, longer list, so that datas.get
                // below stays within range.
                if (position>=datas.size()){
                    position = 0;
                }
                todayClass = datas.get(position);
                for (int i=0;i<data.size();i++){
                    ClassScheduleDateInfo info = new ClassScheduleDateInfo();

                    // Any entry dated today takes over the selection. If several match, the last
                    // one wins. With no match, the entry at the clamped position is shown but no
                    // chip is flagged.
                    if (Utils.isSameDay(datas.get(i).cstableDate,today)){
                        info.isToday = true;
                        todayClass = datas.get(i);
                        position = i;
                    }
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        Date date = sdf.parse(datas.get(i).cstableDate);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        info.classMonth = (calendar.get(Calendar.MONTH) + 1)+"月";
                        info.classDay = calendar.get(Calendar.DAY_OF_MONTH)+"日";
                        dateInfoList.add(info);
                        adapter.notifyDataSetChanged();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Renders whichever entry was chosen above.
            setContent();
        }else {
            llGroup.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // The arrow only moves forward, and it stops at the last chip. For example, with 3 chips
        // at position 2 a tap does nothing.
        if (position<dateInfoList.size()-1){
            position++;
            // Exactly one chip keeps isToday true after this loop, which keeps the highlight
            // unique.
            for (int i = 0;i<dateInfoList.size();i++){
                if (i==position){
                    dateInfoList.get(i).isToday = true;
                }else {
                    dateInfoList.get(i).isToday = false;
                }
            }
            adapter.notifyDataSetChanged();
            // CenterLayoutManager scrolls the strip toward the newly selected chip.
            linearLayoutManager.smoothScrollToPosition(rvDate,new RecyclerView.State(),position);

            todayClass = datas.get(position);
            setContent();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            classId = getArguments().getString("classId");
            className = getArguments().getString("className");
        }
        // Captured once, so a fragment that stays open past midnight still compares entries with
        // the earlier day.
        today = new Date(System.currentTimeMillis());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mfragmentView = inflater.inflate(R.layout.cultivate_aide_fragment_class_schedule, container, false);
        mContext = mfragmentView.getContext();
        initVIew();
        // The list request includes the current user's id along with the class id.
        mPresenter.getCourseList(classId, MainApplication.getUserId_2());

        return mfragmentView;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The position parameter shadows the field, hence this.position. Tapping the chip that is
        // already selected does nothing.
        if (this.position!=position){
            this.position = position;

            for (int i = 0;i<dateInfoList.size();i++){
                if (position==i){
                    dateInfoList.get(i).isToday = true;
                }else {
                    dateInfoList.get(i).isToday = false;
                }
            }
            this.adapter.notifyDataSetChanged();
            linearLayoutManager.smoothScrollToPosition(rvDate,new RecyclerView.State(),this.position);

            // Uses the tapped index directly in datas, which relies on chips and entries sharing
            // indices.
            todayClass = datas.get(position);
            setContent();
        }
    }

    /**
     * Fills the three time slots from todayClass. Empty fields are set to "" rather than skipped,
     * so text from the previously shown day never lingers.
     */
    public void setContent(){
        if (!TextUtils.isEmpty(todayClass.cstableAmTime)){
            tvCsAmTime.setText(todayClass.cstableAmTime);
        }else {
            tvCsAmTime.setText("");
        }

        if (!TextUtils.isEmpty(todayClass.cstableAmCourseName)){
            tvCsAmCourse.setText(todayClass.cstableAmCourseName);
        }else {
            tvCsAmCourse.setText("");
        }

        // The teacher line is "讲师：" plus the name, and adds two spaces and the second field only
        // when both are present. With only the second field, or neither, just "讲师：" is shown.
        if (!TextUtils.isEmpty(todayClass.cstableAmTechName)&&!TextUtils.isEmpty(todayClass.techAmCom)){
            tvCsAmTech.setText("讲师："+todayClass.cstableAmTechName+"  "+todayClass.techAmCom);
        }else if (!TextUtils.isEmpty(todayClass.cstableAmTechName)&&TextUtils.isEmpty(todayClass.techAmCom)){
            tvCsAmTech.setText("讲师："+todayClass.cstableAmTechName);
        }else {
            tvCsAmTech.setText("讲师：");
        }

        if (!TextUtils.isEmpty(todayClass.cstablePmTime)){
            tvCsPmTime.setText(todayClass.cstablePmTime);
        }else {
            tvCsPmTime.setText("");
        }

        if (!TextUtils.isEmpty(todayClass.cstablePmCourseName)){
            tvCsPmCourse.setText(todayClass.cstablePmCourseName);
        }else {
            tvCsPmCourse.setText("");
        }

        if (!TextUtils.isEmpty(todayClass.cstablePmTechName)&&!TextUtils.isEmpty(todayClass.techPmCom)){
            tvCsPmTech.setText("讲师："+todayClass.cstablePmTechName+"  "+todayClass.techPmCom);
        }else if (!TextUtils.isEmpty(todayClass.cstablePmTechName)&&TextUtils.isEmpty(todayClass.techPmCom)){
            tvCsPmTech.setText("讲师："+todayClass.cstablePmTechName);
        }else {
            tvCsPmTech.setText("讲师：");
        }

        if (!TextUtils.isEmpty(todayClass.cstableEvenTime)){
            tvCsEvTime.setText(todayClass.cstableEvenTime);
        }else {
            tvCsEvTime.setText("");
        }

        if (!TextUtils.isEmpty(todayClass.cstableEvenCourseName)){
            tvCsEvCourse.setText(todayClass.cstableEvenCourseName);
        }else {
            tvCsEvCourse.setText("");
        }

        // Same rule as the morning and afternoon, with the two cases checked in the opposite
        // order. The outcome is the same.
        if (!TextUtils.isEmpty(todayClass.cstableEvenmTechName)&&TextUtils.isEmpty(todayClass.techEvenCom)){
            tvCsEvTech.setText("讲师："+todayClass.cstableEvenmTechName);
        }else if (!TextUtils.isEmpty(todayClass.cstableEvenmTechName)&&!TextUtils.isEmpty(todayClass.techEvenCom)){
            tvCsEvTech.setText("讲师："+todayClass.cstableEvenmTechName+"  "+todayClass.techEvenCom);
        }else {
            tvCsEvTech.setText("讲师：");
        }
    }

    @Override
    protected ClassSchedulePresenter initPresenter() {
        return new ClassSchedulePresenter(this);
    }
}
