/*
 * Wraps the AMap location client so native code can start and stop location and receive each
 * result as text. Init must run first: it stores the activity, builds the client on the
 * application context and attaches the listener. startLocation asks for permissions, applies fresh
 * options built from integer codes and starts the client. Each callback is turned into
 * newline-separated "key@value" text and passed to the native LocationReceiveNotification. All
 * state is static, so one client is shared per process, and calling startLocation or stopLocation
 * before Init fails on the null client.
 */
package com.pelvarix.amap.location;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.os.Vibrator;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ALocationHelper {
    private static MyLocationListener mLocationListener;
    //声明AMapLocationClient对象
    private static AMapLocationClient mLocationClient;
    private static Vibrator mVibrator;
    /**
     * Holds the most recent successful fix; it is written only on success, so it stays null until
     * the first one arrives and keeps the old value after errors.
     */
    public static AMapLocation mAmapLocation;
    private static Activity s_pContext;

    /**
     * Implemented in native code; it receives the text built by the listener, which is empty when
     * the callback gets a null location.
     */
    public static native void LocationReceiveNotification(String info);


    /**
     * Calling this again replaces the client and listener without stopping the previous client.
     */
    public static void Init(Activity context) {

        s_pContext = context;


        mLocationClient = new AMapLocationClient(s_pContext.getApplicationContext());

        //设置定位回调监听
        mLocationListener = new MyLocationListener();
        mLocationClient.setLocationListener(mLocationListener);
        mVibrator = (Vibrator) s_pContext.getApplicationContext().getSystemService(Service.VIBRATOR_SERVICE);
    }


    /**
     * LocationMode is mapped through SetTempMode, and span chooses between a single fix and
     * repeated fixes; the options are applied before startLocation so the new settings take effect
     * for this run.
     */
    public  static void startLocation(int LocationMode, int CoorType, int span) {

        // The request code 1001 comes back to the activity's permission-result callback; the call
        // does not wait for the user's answer before location starts.
        s_pContext.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA}, 1001);
        initLocation(LocationMode, CoorType, span);
        mLocationClient.startLocation();

    }


    /**
     * Keeps the client and its options, so startLocation can be called again later.
     */
    public  static  void stopLocation() {
        mLocationClient.stopLocation();
    }


    /**
     * Any value other than 0, 1 or 2 falls back to Hight_Accuracy; for example, 5 or -1 both give
     * Hight_Accuracy.
     */
    private static AMapLocationClientOption.AMapLocationMode SetTempMode(int Mode)
    {
        AMapLocationClientOption.AMapLocationMode tempMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy;
        switch (Mode) {
            case 0:
                tempMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy;
                break;
            case 1:
                tempMode = AMapLocationClientOption.AMapLocationMode.Battery_Saving;
                break;
            case 2:
                tempMode = AMapLocationClientOption.AMapLocationMode.Device_Sensors;
                break;
        }
        return tempMode;

    }

    /**
     * Maps 0, 1 and 2 to coordinate-system names, and any other value falls back to "gcj02".
     */
    private static String setTempCoor(int CoorType)
    {
        String tempcoor = "gcj02";
        switch (CoorType) {
            case 0:
                tempcoor = "gcj02";
                break;
            case 1:
                tempcoor = "bd09ll";
                break;
            case 2:
                tempcoor = "bd09";
                break;
        }
        return tempcoor;
    }


    /**
     * A new option object is built on every call, so settings from an earlier start are not
     * carried over; for example, span 2000 gives continuous mode with setInterval(2000), and span
     * 0 gives a single fix.
     */
    private static void initLocation(int LocationMode, int CoorType, int span) {
        Log.d("AmapLocation", String.valueOf(span));
        //设置定位参数
        AMapLocationClientOption option = new AMapLocationClientOption();
        // 设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        option.setLocationMode(SetTempMode(LocationMode));
        // 设置返回地址信息
        option.setNeedAddress(true);
        // 间隔为0时单次定位，否则多次定位
        if (span == 0) {
            option.setOnceLocation(true);
        } else {
            option.setOnceLocation(false);
        }
        // 设置开启WIFI主动扫描
        option.setWifiActiveScan(true);
        // 设置不允许模拟位置
        option.setMockEnable(false);
        // 多次定位的间隔
        option.setInterval(span);
        // 给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(option);
    }


    public static class MyLocationListener implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // Stays empty when amapLocation is null, so the native side then receives an empty
            // string.
            StringBuffer sb = new StringBuffer(256);
            //定位成功回调信息，设置相关消息
            if (null != amapLocation) {
                // On success the text starts with "time@" and has no leading newline; the failure
                // branch instead starts with "\ndescribe@" followed by "code, errInfo:text".
                if (amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    //可在其中解析amapLocation获取相应内容。
                    mAmapLocation = amapLocation;
                    // Created on each callback and uses the default locale and time zone to format
                    // the fix time, which getTime returns as epoch milliseconds.
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = new Date(amapLocation.getTime());

                    sb.append("time@");
                    sb.append(df.format(date));//定位时间
                    sb.append("\naccuracy@");
                    sb.append(amapLocation.getAccuracy());
                    sb.append("\nadcode@");
                    sb.append(amapLocation.getAdCode());
                    sb.append("\naddress@");
                    sb.append(amapLocation.getAddress());
                    sb.append("\naltitude@");
                    sb.append(amapLocation.getAltitude());
                    sb.append("\nbearing@");
                    sb.append(amapLocation.getBearing());
                    sb.append("\ncity@");
                    sb.append(amapLocation.getCity());
                    sb.append("\ncitycode@");
                    sb.append(amapLocation.getCityCode());
                    sb.append("\ncountry@");
                    sb.append(amapLocation.getCountry());
                    sb.append("\ndistrict@");
                    sb.append(amapLocation.getDistrict());
                    sb.append("\nerrorcode@");
                    sb.append(amapLocation.getErrorCode());
                    sb.append("\nerrorifo@");
                    sb.append(amapLocation.getErrorInfo());
                    sb.append("\nextras@");
                    // The extras Bundle is appended through its string form.
                    sb.append(amapLocation.getExtras());
                    sb.append("\nlatitude@");
                    sb.append(amapLocation.getLatitude());
                    sb.append("\nlocationdetail@");
                    sb.append(amapLocation.getLocationDetail());
                    sb.append("\nlocationtype@");
                    sb.append(amapLocation.getLocationType());
                    sb.append("\nlongitude@");
                    sb.append(amapLocation.getLongitude());
                    sb.append("\nprovider@");
                    sb.append(amapLocation.getProvider());
                    sb.append("\nprovince@");
                    sb.append(amapLocation.getProvince());
                    sb.append("\nroad@");
                    sb.append(amapLocation.getRoad());
                    sb.append("\nspeed@");
                    sb.append(amapLocation.getSpeed());
                    sb.append("\ndescribe@");
                    // This fixed success text is added whatever provider produced the fix.
                    sb.append("GPS定位成功");

                } else {
                    //定位失败
                    sb.append("\ndescribe@");
                    sb.append(amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                    Log.e("AmapError", "location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                }
            }

            // Runs on success, on error and on null input, on the thread that delivers the
            // callback, not on a queued rendering thread.
            ALocationHelper.LocationReceiveNotification(sb.toString());
        }
    }
}
