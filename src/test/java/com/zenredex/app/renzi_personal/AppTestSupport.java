package com.zenredex.app.renzi_personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenredex.app.renzi_personal.bean.Datas;
import com.zenredex.app.renzi_personal.bean.UserInfoBean;
import com.zenredex.app.renzi_personal.request.APIService;
import com.zenredex.app.renzi_personal.utils.GsonUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import hrserver.HrStubServer;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/** Shared steps of the tests and the launcher: the stand-in server, waiting for calls, following screens. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /**
     * Starts the stand-in server (once per JVM) and grants the permissions WelcomeActivity asks for. Retrofit 2.9
     * answers on the main thread only on the Dalvik VM, so the app's two services are built again as
     * HRManageApplication builds them, with the device's main-thread delivery.
     */
    public static void prepare() {
        HrStubServer.ensureRunning();
        HRManageApplication.service = retrofit(Datas.commonUrl).create(APIService.class);
        HRManageApplication.versionService = retrofit(Datas.appBasicUrl).create(APIService.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** The app's Retrofit as HRManageApplication builds it, for another base URL, answering on the main looper. */
    public static Retrofit retrofit(String baseUrl) {
        Handler main = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder().baseUrl(baseUrl).client(HRManageApplication.client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(main::post)
                .build();
    }

    /** Runs the main looper until the condition holds (network answers arrive on it), at most 10 s. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                assertTrue("timed out waiting", System.currentTimeMillis() < end);
                Thread.sleep(30);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Asks the stand-in server directly (path and query under the API base), for the figures a screen must show. */
    public static JSONObject server(String pathAndQuery) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("commonUrl") + pathAndQuery).openConnection();
            c.setRequestMethod("POST");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            return new JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Logs the demo user in on the stand-in server and caches it as LoginActivity does; returns it. */
    public static UserInfoBean loginDemoUser() {
        return login("13800000000");
    }

    /**
     * Registers the phone on the stand-in when it is new (with the code its SMS log holds), logs it in with the
     * password registration gives and caches the user as LoginActivity does; returns it.
     */
    public static UserInfoBean login(String phone) {
        try {
            server("hr/phonenote?phone=" + phone);
            server("hr/registerByphoneAndCode?phone=" + phone + "&yzCode=" + HrStubServer.smsCode(phone));
            JSONObject user = server("hr/loginByPwd?phone=" + phone + "&password=123456")
                    .getJSONObject("body").getJSONObject("userInformation");
            UserInfoBean bean = GsonUtil.GsonToBean(user.toString(), UserInfoBean.class);
            HRManageApplication.cacheUtils.put(Datas.USER_INFO, bean);
            return bean;
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** The activity that {@code from} started last, which must be {@code cls}, created and resumed. */
    public static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The texts of every shown TextView under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
