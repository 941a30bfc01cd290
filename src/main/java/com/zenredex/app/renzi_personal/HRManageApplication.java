/*
 * Application subclass that builds one shared OkHttp client and two Retrofit service proxies on
 * creation, one proxy for each of two base URLs. It exposes them through static fields, along with
 * a cache helper and itself. The client's cookie jar adds every received cookie to a persistent
 * store. It also copies the first cookie's string into static fields for other code to read. A
 * separate on-demand AMap location request writes the city code and name into Datas and stops
 * after the first successful fix.
 */
package com.zenredex.app.renzi_personal;

import androidx.multidex.MultiDexApplication;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.zenredex.app.renzi_personal.bean.Datas;
import com.zenredex.app.renzi_personal.request.APIService;
import com.zenredex.app.renzi_personal.request.ClientTask;
import com.zenredex.app.renzi_personal.request.PersistentCookieStore;
import com.zenredex.app.renzi_personal.utils.AppManager;
import com.zenredex.app.renzi_personal.utils.CacheUtils;
import com.zenredex.app.renzi_personal.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class HRManageApplication extends MultiDexApplication {

    public static final String TAG = HRManageApplication.class.getSimpleName();
    /**
     * Assigned in onCreate and returned by getInstance, so it is null before the application
     * object has been created.
     */
    public static HRManageApplication application = null;

    public static APIService service; // 服务接口
    public static APIService versionService;
    public static OkHttpClient client;
    /**
     * String form of the first cookie from the latest response whose URL lacks "/api/";
     * cookiesidother holds the same for "/api/" URLs.
     */
    public static String cookiesid;
    public static String cookiesidother;
    public static CacheUtils cacheUtils;
    private String registrationId;
    public AppManager appManager;
    public ClientTask clientTask;

    public List<Cookie> cookies = new ArrayList<Cookie>();
    /**
     * Replaced as a whole, not merged, by each "/api/" response that sets cookies.
     */
    public List<Cookie> cookiesother = new ArrayList<Cookie>();

    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationOption;
    public boolean isPrintLog = true;


    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        appManager= AppManager.getAppManager();
        clientTask = new ClientTask(getApplicationContext());
        cacheUtils = CacheUtils.get(application);


        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // BASIC logs one line per request and per response, with status and timing but no headers
        // or bodies.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        client = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .cookieJar(new CookiesManager())//持久化cookie
                .build();

        // The scalars converter is registered first, so String and primitive request and response
        // types are handled as plain text, and all other types fall through to Gson.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Datas.commonUrl)
                .client(client)//添加okhttp支持
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())//添加支持gson
                .build();
        service = retrofit.create(APIService.class);

        // Uses the same client and converters as service, so both proxies share one cookie jar,
        // but these calls resolve against the app basic URL.
        Retrofit versionRetrofit = new Retrofit.Builder()
                .baseUrl(Datas.appBasicUrl)
                .client(client)//添加okhttp支持
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())//添加支持gson
                .build();
        versionService = versionRetrofit.create(APIService.class);
    }

    private class CookiesManager implements CookieJar {
        /**
         * Created once, together with the client in onCreate; each saved cookie is added here
         * keyed by the response URL.
         */
        private final PersistentCookieStore cookieStore = new PersistentCookieStore(getApplicationContext());

        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            // URLs containing "/api/" update the api cookie fields and all other URLs update only
            // cookiesid. In both cases only the first cookie's string form is kept in the static
            // field.
            if(url.toString().contains("/api/")){
                cookiesother=cookies;
                cookiesidother=cookiesother.get(0).toString();
            }else {
                cookiesid=cookies.get(0).toString();
            }


            // Every cookie is also added to the store, whichever branch ran above.
            if (cookies != null && cookies.size() > 0) {
                for (Cookie item : cookies) {
                    cookieStore.add(url, item);

                }
            }

        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> cookies = cookieStore.get(url);
            // The in-memory api cookies are used once an api response gave some; until then (also
            // after a restart) the persistent store answers.
            if(url.toString().contains("api") && !cookiesother.isEmpty()){
                return cookiesother;
            }

            return cookies;
        }
    }

    public synchronized static HRManageApplication getInstance() {
        return application;
    }

    /**
     * Each call builds a fresh option set and client that ask for high-accuracy fixes every 30000
     * ms (30 s). The listener stops the client after the first successful fix, so each call yields
     * one city lookup.
     */
    public void getCurrentLocationLatLng(){
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(30000);

        //初始化定位
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);

        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);

        //启动定位
        mLocationClient.startLocation();
    }

    //声明定位回调监听器
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // Only a success code updates Datas and stops the client. On a failure the client
            // keeps running, so it retries at the configured interval until a fix succeeds.
            if (aMapLocation != null && aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                Datas.cityCode = aMapLocation.getCityCode();
                Datas.cityName = aMapLocation.getCity();
                mLocationClient.stopLocation();
                LogUtil.iPrint("mLocationListener", "cityCode---" + aMapLocation.getAdCode()+";cityName---"+Datas.cityName);

            } else if (aMapLocation != null) {
                //定位失败
                String Err = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                LogUtil.iPrint("AmapErr", Err);
            }
        }
    };
}
