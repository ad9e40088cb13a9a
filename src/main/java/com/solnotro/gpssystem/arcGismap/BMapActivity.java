/*
 * Lets the user pick one point on a map and hands it back through EventBus. Each tap replaces the
 * single marker, stores the point in a BMapData and starts a reverse geocode; its reply later
 * writes the address into that same object. The save button posts the object and closes, while the
 * back button only closes. Location fixes feed the my-location layer and recentre the map once.
 * When the launch intent carries both lat and lng, they set the starting centre and marker;
 * otherwise a fixed centre is shown with no marker.
 */
package com.solnotro.gpssystem.arcGismap;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.solnotro.gpssystem.event.BMapEvent;
import com.solnotro.gpssystem.model.BMapData;
import com.solnotro.qmcg.R;

import de.greenrobot.event.EventBus;

/**
 * 地图选点：点击地图放置标记，并通过反向地理编码获取地址，保存时通过EventBus发送
 */
public class BMapActivity extends Activity implements View.OnClickListener,
        OnGetGeoCoderResultListener {
    // 定位相关
    LocationClient mLocClient;
    BaiduMap mBaiduMap;
    MapView mMapView;
    // UI相关
    private ImageView arcmaplook_back;
    private ImageView suesave_image;
    /**
     * Result object. latLng is set from the launch extras and on every tap, but position is set
     * only when a reverse-geocode reply arrives, so the two can briefly disagree.
     */
    private BMapData mapData;
    /**
     * At most one marker exists at a time, because each tap removes this one before adding the
     * next.
     */
    private Marker mMarker;
    private BitmapDescriptor bdA;

    BitmapDescriptor mCurrentMarker;
    /**
     * Created at the end of onCreate. The tap handler starts each reverse geocode on it, and
     * replies come back to this activity.
     */
    GeoCoder mSearch = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 在使用SDK各组件之前初始化context信息，传入ApplicationContext
        // 注意该方法要再setContentView方法之前实现
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.bmap);
        // 地图初始化
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // 定位初始化
        mLocClient = new LocationClient(this);
        // myListener and mapClickListenner are field initializers, so they are already built when
        // onCreate runs even though they are declared further down.
        mLocClient.registerLocationListener(myListener);
        mLocClient.start();
        mBaiduMap.setOnMapClickListener(mapClickListenner);
        arcmaplook_back = (ImageView) findViewById(R.id.arcmaplook_back);
        arcmaplook_back.setOnClickListener(this);
        suesave_image = (ImageView) findViewById(R.id.suesave_image);
        suesave_image.setOnClickListener(this);
        mapData = new BMapData();
        bdA = BitmapDescriptorFactory.fromResource(R.drawable.icon_marka);
        Intent intent = getIntent();
        // Both extras must be present. For example, lat 30.5 and lng 114.3 centre the map there at
        // zoom 13 and drop a draggable marker. No reverse geocode is started here, so mapData gets
        // a point without an address.
        if (intent.hasExtra("lat") && intent.hasExtra("lng")) {
            Bundle bundle = intent.getExtras();
            LatLng cenpt = new LatLng(bundle.getDouble("lat"),
                    bundle.getDouble("lng"));
            MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(13).build();
            MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
            mBaiduMap.setMapStatus(mMapStatusUpdate);
            mapData.setLatLng(cenpt);
            mMarker = (Marker) mBaiduMap.addOverlay(new MarkerOptions().position(cenpt).icon(bdA).draggable(true));
        } else {
            // Without both extras the map opens on a fixed centre at zoom 13. No marker is placed,
            // and mapData stays empty until the first tap.
            LatLng cenpt = new LatLng(
                    36.19630968, 117.07395069);
            MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(13).build();
            MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
            mBaiduMap.setMapStatus(mMapStatusUpdate);
        }
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
    }

    @Override
    protected void onDestroy() {
        // 退出时销毁定位
        if (mLocClient != null)
            mLocClient.stop();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        // Set to null after destroy so the location listener can tell the view is gone and drop
        // late fixes.
        mMapView = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 在activity执行onResume时必须调用mMapView. onResume ()
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 在activity执行onPause时必须调用mMapView. onPause ()
        mMapView.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.arcmaplook_back:
                finish();
                break;
            case R.id.suesave_image:
                // Posts the same mapData instance that taps keep filling. Saving without any tap
                // or extras sends it with nothing set.
                EventBus.getDefault().post(new BMapEvent(mapData));
                finish();
                break;
        }

    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null)
                return;
            // Accuracy comes from the fix radius, while direction is a constant 100.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            // Only the first fix moves the camera, and it does so even when the launch extras
            // chose a centre. Later fixes update only the location dot.
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                mBaiduMap.animateMapStatus(u);
            }
        }

        @Override
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    public MyLocationListenner myListener = new MyLocationListenner();
    public MyMapClickListenner mapClickListenner = new MyMapClickListenner();

    class MyMapClickListenner implements BaiduMap.OnMapClickListener {

        @Override
        public void onMapClick(LatLng latLng) {
            if (mMarker != null) {
                mMarker.remove();
            }
            mMarker = (Marker) mBaiduMap.addOverlay(new MarkerOptions().position(latLng).icon(bdA).draggable(true));
            mapData.setLatLng(latLng);
            // Asynchronous: the address reaches onGetReverseGeoCodeResult later. Replies are not
            // matched to taps, so after quick taps the last reply to arrive sets position.
            mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
        }

        @Override
        public boolean onMapPoiClick(MapPoi poi) {
            return false;
        }
    }

    boolean isFirstLoc = true;// 是否首次定位

    @Override
    public void onGetGeoCodeResult(GeoCodeResult arg0) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // Overwrites any earlier address in mapData.
        mapData.setPosition(result.getAddress());

    }

}
