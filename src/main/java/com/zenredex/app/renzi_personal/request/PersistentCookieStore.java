/*
 * Keeps an in-memory map of host to cookies by name and mirrors each host's cookies to
 * SharedPreferences as a set of strings. The constructor rebuilds the map from those sets. add
 * updates the memory and rewrites that host's whole set, and get returns the unexpired cookies.
 * Both methods are synchronized on the store.
 */
package com.zenredex.app.renzi_personal.request;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * 按 host 保存 OkHttp 的 cookie，存到 SharedPreferences（每个 host 一个字符串集合），应用重启后仍可用。
 */
public class PersistentCookieStore {
    private static final String COOKIE_PREFS = "CookiePrefsFile";
    private final SharedPreferences cookiePrefs;
    private final Map<String, Map<String, Cookie>> cookies = new HashMap<>();

    public PersistentCookieStore(Context context) {
        cookiePrefs = context.getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : cookiePrefs.getAll().entrySet()) {
            String host = entry.getKey();
            // The http URL only gives Cookie.parse a host to resolve each stored cookie against.
            HttpUrl url = new HttpUrl.Builder().scheme("http").host(host).build();
            Map<String, Cookie> hostCookies = new HashMap<>();
            // Every preference value must be a string set; another type would fail this cast.
            for (Object encoded : (Set<?>) entry.getValue()) {
                Cookie cookie = Cookie.parse(url, (String) encoded);
                // Strings that Cookie.parse cannot read are skipped.
                if (cookie != null) {
                    hostCookies.put(cookie.name(), cookie);
                }
            }
            cookies.put(host, hostCookies);
        }
    }

    public synchronized void add(HttpUrl url, Cookie cookie) {
        String host = url.host();
        Map<String, Cookie> hostCookies = cookies.get(host);
        if (hostCookies == null) {
            hostCookies = new HashMap<>();
            cookies.put(host, hostCookies);
        }
        // Keyed by name only, so a new cookie replaces an older one of the same name regardless of
        // path.
        hostCookies.put(cookie.name(), cookie);
        // The whole host set is rewritten each time; apply writes it in the background.
        Set<String> encoded = new HashSet<>();
        for (Cookie item : hostCookies.values()) {
            encoded.add(item.toString());
        }
        cookiePrefs.edit().putStringSet(host, encoded).apply();
    }

    public synchronized List<Cookie> get(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        Map<String, Cookie> hostCookies = cookies.get(url.host());
        if (hostCookies != null) {
            long now = System.currentTimeMillis();
            for (Cookie cookie : hostCookies.values()) {
                // Expired cookies stay in memory and in preferences; they are only left out of the
                // result here.
                if (cookie.expiresAt() > now) {
                    result.add(cookie);
                }
            }
        }
        return result;
    }
}
