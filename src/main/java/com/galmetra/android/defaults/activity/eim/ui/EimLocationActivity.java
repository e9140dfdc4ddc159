/*
 * Lets the user pick a location on an AMap map and send it as a LocationMessage, or shows a
 * received LocationMessage when the intent carries a "showMap" extra. In pick mode, a location
 * client keeps latitude and longitude current and centres the map on the first fix. Each finished
 * camera move stores the map centre, and when the move followed a touch, a reverse-geocode query
 * refills the RecyclerView of nearby areas. Tapping an entry moves the map without querying again,
 * and the send button hands the stored values to EimUtil.locationCallback. mIsChangeByUser is the
 * flag that tells touch moves apart from programmatic ones.
 */
package com.galmetra.android.defaults.activity.eim.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.AoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.activity.app.utils.LogUtil;
import com.galmetra.android.defaults.activity.eim.adapter.EimLocationAdrrsAdapter;
import com.galmetra.android.defaults.activity.eim.util.EimUtil;
import com.galmetra.android.defaults.activity.home.util.ListUtil;

import io.rong.message.LocationMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 发送位置
 */
public class EimLocationActivity extends BaseAppCompatActivity {
	/**
	 * Starts true so the camera move after the first location fix still triggers a query; set true
	 * by each map touch and false before each query and each list-driven move.
	 */
	private boolean mIsChangeByUser = true; //地图改变是否是用户手动改变
	private double mLatitude; // 纬度
	private double mLongitude; // 经度
	/**
	 * Set only in onCameraChangeFinish and used as the centre of the reverse-geocode query.
	 */
	private LatLonPoint mCurrentLatLonPoint; // 经纬度
	/**
	 * Text sent with the message; taken from the first location fix, replaced by the name of a
	 * tapped list entry, and used as the name of the first list row.
	 */
	private String mAdderss;// 地址信息
	private AMap mMap;
	private Context mContext;
	private MyLocationListener mLocationListener;
	private MyGeoSearchLisnener mGeoSearchLisnener;
	private MyMapCameraChangeListener mCameraChangeListener;
	private MapView mMapView;
	private AMapLocationClient mLocationClient;
	/**
	 * Only the first successful fix moves the map and sets the address; later fixes just update
	 * the coordinates.
	 */
	private boolean mIsFirstLoc = true;
	private RecyclerView mAddressListView;
	private EimLocationAdrrsAdapter mAddressesAdapter;// 适配器
	/**
	 * The same list instance is given to the adapter and refilled by the reverse-geocode listener.
	 */
	private List<AoiItem> mAoiItemList; // AOI 的信息集合
	private GeocodeSearch mGeocodeSearch; // 查询地址
	/**
	 * True when the intent has a "showMap" extra; in that mode initLocation is never called, so
	 * mLocationClient stays null and the lifecycle null checks skip it.
	 */
	private boolean mIsJustShow; // 是否只是显示地图与定位
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eim_location_activity);
		// Must run before initComponents, which reads mIsJustShow, the listeners and
		// mGeocodeSearch created here.
		initData();
		initComponents(savedInstanceState);
		// Runs last because it needs mAddressListView, which initComponents looks up.
		initAoiListAdapter();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
		if (mLocationClient != null) {
			mLocationClient.onDestroy();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
		// 暂停定位，onResume 时重新启动
		if (mLocationClient != null) {
			mLocationClient.stopLocation();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
		// Restarts the updates stopped in onPause.
		if (mLocationClient != null) {
			mLocationClient.startLocation();
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}
	
	/**
	 ** 地图移动动画
	 **/
	private void animMoveMap(double latitude, double longitude) {
		LatLng latLng = new LatLng(latitude, longitude);
		// Zoom level 18, tilt 30 degrees and bearing 0; the finished animation reaches
		// onCameraChangeFinish like any other camera move.
		mMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 18, 30, 0)));
		
	}
	
	/**
	 ** 获取静态地图图片的Url地址
	 **/
	private Uri getMapUrl(double latitude, double longitude) {
		// Builds a static map request with longitude before latitude, e.g. latitude 30.5 and
		// longitude 114.3 give location and marker 114.3,30.5, at zoom 15 and size 360*240.
		return Uri.parse("http://restapi.amap.com/v3/staticmap?location=" + longitude
						+ "," + latitude + "&zoom=15&scale=2&size=360*240&markers=mid,,A:"
						+ longitude + "," + latitude
						+ "&key=YOUR_AMAP_KEY");
	}
	
	/**
	 * 通过经纬度获取附近的地址列表
	 */
	private void getNeabyAddressList() {
		mIsChangeByUser = false; // 当地址改变时, 先标志不是用户手工移动地图的选点
		// 根据当前经纬度查出详细地址
		RegeocodeQuery mQuery = new RegeocodeQuery(mCurrentLatLonPoint, 10000, "autonavi");
		// The result arrives asynchronously in MyGeoSearchLisnener.onRegeocodeSearched; the query
		// uses a 10000 m radius and the autonavi coordinate type.
		mGeocodeSearch.getFromLocationAsyn(mQuery);
	}
	
	/**
	 *初始化地址数组的适配器
	 */
	private void initAoiListAdapter() {
		mAddressesAdapter = new EimLocationAdrrsAdapter(mAoiItemList);
		mAddressListView.setAdapter(mAddressesAdapter);
		mAddressesAdapter.setOnAddressClickListener(new EimLocationAdrrsAdapter.OnAddressClickListener() {
			@Override
			public void onAddressClick(AoiItem aoiItem) {
				// 点击地址条目后, 通知数据更新
				mAddressesAdapter.notifyDataSetChanged();
				
				// 取出经纬度信息
				LatLonPoint latLonPoint = aoiItem.getAoiCenterPoint();
				if (latLonPoint != null) { // 判空
					mIsChangeByUser = false; // 是否手动改变...false
					mLatitude = latLonPoint.getLatitude(); // 更新纬度
					mLongitude = latLonPoint.getLongitude(); // 更新经度
					mAdderss = aoiItem.getAoiName(); // 地址信息刷新
					// Because mIsChangeByUser is now false, the camera move this starts updates
					// the coordinates but keeps the current list instead of querying again.
					animMoveMap(mLatitude, mLongitude);
				}
			}
		});
	}
	
	/**
	 * 初始化组件
	 */
	private void initComponents(Bundle savedInstanceState) {
		
		initFinishBtn(R.id.iv_back);
		
		mMapView = (MapView) findViewById(R.id.eim_location_map1);
		mMapView.onCreate(savedInstanceState);
		
		mMap = mMapView.getMap();
		// In show-only mode the map is centred on the received message, and no touch, camera or
		// geocode listeners are registered.
		if (mIsJustShow) {
			LocationMessage mLocationMessage = (LocationMessage) getIntent().getParcelableExtra("showMap");
			if (mLocationMessage != null) {
				animMoveMap(mLocationMessage.getLat(), mLocationMessage.getLng());
			}
		} else {
			initLocation();// 定位
			mMap.setOnMapTouchListener(new AMap.OnMapTouchListener() { // 根据用户手势, 判断是否是手工改变地图状态
				@Override
				public void onTouch(MotionEvent motionEvent) {
					// Marks the next finished camera move as user-driven so it triggers a new
					// address query.
					mIsChangeByUser = true;
				}
			});
			mMap.setOnCameraChangeListener(mCameraChangeListener); // 移动成功后更改地址列表
			mGeocodeSearch.setOnGeocodeSearchListener(mGeoSearchLisnener); //地址查询监听类
		}
		
		//地址集合
		mAddressListView = (RecyclerView) findViewById(R.id.eim_location_address_listView);
		// The list is hidden in show-only mode, but initAoiListAdapter still attaches the adapter.
		if (mIsJustShow) {
			mAddressListView.setVisibility(View.GONE);
		} else {
			mAddressListView.setVisibility(View.VISIBLE);
			mAddressListView.setFocusable(false);// 地址列表不获取焦点
			LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
			layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
			mAddressListView.setLayoutManager(layoutManager);
		}
		
		
		//发送按钮
		TextView sendBtn = (TextView) findViewById(R.id.eim_location_send_btn);
		if (sendBtn != null) {
			if (mIsJustShow) {
				sendBtn.setVisibility(View.GONE);
			} else {
				sendBtn.setVisibility(View.VISIBLE);
				sendBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Reads the values current at tap time: coordinates from the last camera
						// centre or location fix, and the address last set by the first fix or a
						// list tap.
						double la = mLatitude;
						double ln = mLongitude;
						String address = mAdderss;
						LocationMessage mLocationMessage = LocationMessage.
										obtain(la, ln, address, getMapUrl(mLatitude, mLongitude));
						EimUtil.locationCallback.onSuccess(mLocationMessage);
						finish();
					}
				});
				
			}
		}
		
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		
		mContext = this;
		// Only the presence of the extra decides the mode; its value is read later in
		// initComponents.
		mIsJustShow = getIntent().hasExtra("showMap");
		mLocationListener = new MyLocationListener();
		mCameraChangeListener = new MyMapCameraChangeListener();
		mGeoSearchLisnener = new MyGeoSearchLisnener();
		mGeocodeSearch = new GeocodeSearch(mContext);
		mAoiItemList = new ArrayList<>();
		
	}
	
	/**
	 * 定位
	 */
	private void initLocation() {
		// Turns on the map's own position layer.
		mMap.setMyLocationEnabled(true);
		mLocationClient = new AMapLocationClient(mContext);
		mLocationClient.setLocationListener(mLocationListener);
		//初始化定位参数
		AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
		//设置定位模式式为高精度模式
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		//设置需要返回地址信息
		mLocationOption.setNeedAddress(true);
		//设置定位间隔
		mLocationOption.setInterval(2000);
		// High accuracy mode, with the address included in each fix and one fix every 2000 ms,
		// until stopLocation in onPause.
		mLocationClient.setLocationOption(mLocationOption);
		//开始定位
		mLocationClient.startLocation();
	}
	
	/* 定位结果回调监听 */
	public class MyLocationListener implements AMapLocationListener {
		
		@Override
		public void onLocationChanged(AMapLocation aMapLocation) {
			// Error code 0 means a successful fix; failed fixes are only logged and leave the
			// stored coordinates unchanged.
			if (aMapLocation != null && aMapLocation.getErrorCode() == 0 && mMapView != null) {
				mLatitude = aMapLocation.getLatitude();
				mLongitude = aMapLocation.getLongitude();
				if (mIsFirstLoc) { // 第一次定位，移动地图
					mAdderss = aMapLocation.getAddress(); // 地址信息
					mIsFirstLoc = false;
					animMoveMap(mLatitude, mLongitude);
				}
			} else if (aMapLocation != null) {
				LogUtil.debug("aMap.locate.error", aMapLocation.getErrorInfo());
			}
		}
	}
	
	/* 逆地理编码查询结果监听 */
	public class MyGeoSearchLisnener implements GeocodeSearch.OnGeocodeSearchListener {
		@Override
		public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
			// 1000 is the success code of the AMap search service.
			if (rCode == 1000 && result != null
							&& result.getRegeocodeAddress() != null) {
				List<AoiItem> aoiItemList = result.getRegeocodeAddress().getAois();
				// Builds a first row for the current centre, named with mAdderss, placed ahead of
				// the returned areas.
				AoiItem aoiItem = new AoiItem();
				aoiItem.setName(mAdderss);
				aoiItem.setLocation(new LatLonPoint(mLatitude, mLongitude));
				// An empty or missing area list leaves the previous list on screen; e.g. 3
				// returned areas give 4 rows with the current centre first.
				if (ListUtil.isNotEmptyList(aoiItemList)) {
					mAoiItemList.clear();
					mAoiItemList.add(aoiItem);
					mAoiItemList.addAll(aoiItemList);
					mAddressesAdapter.updateData(mAoiItemList);
				}
			}
		}
		
		/**
		 * Forward geocoding is not used here.
		 */
		@Override
		public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
		
		}
	}
	
	/* 地图移动监听事件实现 */
	public class MyMapCameraChangeListener implements AMap.OnCameraChangeListener {
		@Override
		public void onCameraChange(CameraPosition cameraPosition) {
			//nothing
		}
		
		/**
		 *地图移动后的结束事件
		 */
		@Override
		public void onCameraChangeFinish(CameraPosition cameraPosition) {
			// Runs after both touch drags and animateCamera moves; the stored coordinates always
			// follow the map centre.
			LatLng latLng = cameraPosition.target;
			System.out.println(latLng);
			mLatitude = latLng.latitude;
			mLongitude = latLng.longitude;
			mCurrentLatLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
			if (mIsChangeByUser) { // 若是用户手动改变地图, 则去获取地址列表
				getNeabyAddressList();
			}
			
		}
	}
	
}
