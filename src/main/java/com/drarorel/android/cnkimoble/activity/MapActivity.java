/*
 * Shows a location screen. onCreate reads latitude and longitude from the launching intent and,
 * when both are present, writes them as "longitude,latitude" into an inflated marker view. onStart
 * starts the application's shared LocationService. A coordinate that is absent from the intent
 * defaults to -1000, which moveToLocation treats as missing.
 */
package com.drarorel.android.cnkimoble.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.location.LocationService;
import com.drarorel.android.cnkimobile.standard.WeakHandler;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.util.MyLog;

public class MapActivity extends Activity implements View.OnClickListener {

    private ImageView mBack;
    private boolean mHasMoved = false;

    private static final int LOCATION = 1;
    private MyHandler mHandler;

    private Bitmap getViewBitmap(View view) {
        view.setDrawingCacheEnabled(true);
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        return Bitmap.createBitmap(bitmap);
    }

    private void moveToLocation(double latitude, double longitude) {
        // The check allows a 0.01 tolerance, so a latitude of -1000.005 also counts as missing. If
        // either coordinate is missing, no marker text is set.
        MyLog.v("baidulocation", "latitude = " + latitude + ",longtitude = " + longitude);
        // -1000 表示没有传入坐标
        if (Math.abs(latitude - -1000d) < 0.01 ||
                Math.abs(longitude - -1000d) < 0.01) {
            return;
        }
        showUserLocation(latitude, longitude);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.common_toolbar_back) {
            this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_layout);
        // Taken from the application object here because onStart calls start() on it, so it must
        // be set before onStart runs.
        locationService = CnkiApplication.getApp().locationService;
        MyLog.v("baidulocation", "onCreate");

        mHandler = new MyHandler(this);
        TextView title = (TextView) findViewById(R.id.common_view_toolbar_name);
        title.setText(R.string.location);

        mBack = (ImageView) findViewById(R.id.common_toolbar_back);
        mBack.setOnClickListener(this);

        // Inflated without a parent; showUserLocation writes the coordinate text into it.
        mMarkView = LayoutInflater.from(this).inflate(R.layout.baidumap_markview, null, false);

        Intent intent = getIntent();

        // Reads the extras named "lantitude" and "longitude"; a caller that omits either one gets
        // -1000 for it.
        moveToLocation(intent.getDoubleExtra("lantitude", -1000), intent.getDoubleExtra("longitude", -1000));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    private LocationService locationService;
    private View mMarkView;
    private class MyHandler extends WeakHandler<MapActivity> {

        public MyHandler(MapActivity obj) {
            super(obj);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOCATION: {
                    break;
                }
            }
        }

        @Override
        public MapActivity getObject() {
            return super.getObject();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        MyLog.v("baidulocation", "onStart");
        locationService.start();
    }

    public void showUserLocation(double latitude, double longitude) {
        // Longitude comes first in the text: latitude 39.9 and longitude 116.4 give "116.4,39.9".
        View markview = mMarkView;
        ((TextView)markview.findViewById(R.id.mark_location)).setText(new StringBuilder().append(longitude).append(",").append(latitude));

        Bundle b = new Bundle();
        b.putString("deviceSN", "a");
    }
}
