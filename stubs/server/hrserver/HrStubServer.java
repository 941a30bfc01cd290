/*
 * Stand-in for the app's HR API (Datas.commonUrl, .../web/app/) and its version-file server
 * (upload/renzigerenduan/verson.xml), for runs and tests on this machine. It listens on 127.0.0.1
 * only. Every answer is computed from the seed data (/hrserver/seed.json), from what earlier calls
 * stored in memory, and from the request.
 * 本机运行与测试用的替身服务器（人事接口 + 版本文件），不是正式后台。
 */
package hrserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class HrStubServer {

    static final Gson GSON = new Gson();
    static final Random RND = new Random();
    static final String[] USER_FIELDS = {"realName", "sex", "age", "workingYears", "graduatedSchool", "idCard", "plusJobsTime", "currentAddress", "email"};
    static final String[] RESUME_FIELDS = {"jobPosts", "educationExperience", "workExperience", "professionalSkill", "languageSkills", "selfEvaluation"};

    static JsonObject data;                                      // 种子数据 + 各接口存下的内容
    static final Map<String, String> codes = new HashMap<>();    // phone -> 短信验证码
    static final Map<String, byte[]> files = new HashMap<>();    // /web/app/files/ 下上传的文件
    static final Set<String> images = new HashSet<>();          // 种子数据里提到的图片名，按需生成
    static boolean started;

    /** A refusal: answered as {"success":false,"message":...}. */
    static class Refuse extends RuntimeException {
        Refuse(String message) {
            super(message);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
        start(port);
        System.out.println("HR stand-in server on http://127.0.0.1:" + port + "/web/app/");
    }

    /** Starts the server once per JVM on the port of the commonUrl property; an instance already listening there is used as is. */
    public static synchronized void ensureRunning() {
        if (started) {
            return;
        }
        int port = URI.create(System.getProperty("commonUrl", "http://127.0.0.1:18089/web/app/")).getPort();
        try {
            start(port);
        } catch (BindException e) {
            System.out.println("port " + port + " taken, using the server already running there");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        started = true;
    }

    /** Lets a test raise the version the version file announces. */
    public static synchronized void setVersionCode(int versionCode) {
        load().getAsJsonObject("version").addProperty("versionCode", String.valueOf(versionCode));
    }

    /** Lets a test read the code the SMS stand-in "sent" (the one it logged) to a phone. */
    public static synchronized String smsCode(String phone) {
        return codes.get(phone);
    }

    static void start(int port) throws IOException {
        load();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", HrStubServer::handle);
        server.start();
    }

    // ---------------------------------------------------------------- data

    static synchronized JsonObject load() {
        if (data != null) {
            return data;
        }
        try (InputStream in = HrStubServer.class.getResourceAsStream("/hrserver/seed.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (String a : new String[]{"posts", "news", "messages"}) {
            for (JsonObject o : list(a)) {
                Calendar c = Calendar.getInstance();
                c.add(Calendar.DAY_OF_MONTH, -o.remove("days").getAsInt());
                o.addProperty(a.equals("news") ? "updateDate" : "createDate", fmt(c));
            }
        }
        for (JsonObject h : list("hires")) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.MONTH, -h.remove("months").getAsInt());
            h.addProperty("recruitmentTime", fmt(c));
            c.add(Calendar.DAY_OF_MONTH, -7);
            h.addProperty("createDate", fmt(c));
            arr("deliveries").add(obj("userId", s(h, "userId"), "postId", s(h, "postId"), "date", fmt(c)));
        }
        for (JsonObject o : list("news")) {
            images.add(s(o, "image"));
        }
        for (JsonObject o : list("companies")) {
            images.add(s(o, "license"));
        }
        for (JsonObject o : list("lawyers")) {
            images.add(s(o, "avatar"));
        }
        return data;
    }

    static JsonArray arr(String name) {
        return data.getAsJsonArray(name);
    }

    static List<JsonObject> list(String name) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : arr(name)) {
            l.add(e.getAsJsonObject());
        }
        return l;
    }

    static JsonObject find(String name, String key, String value) {
        for (JsonObject o : list(name)) {
            if (s(o, key).equals(value)) {
                return o;
            }
        }
        return null;
    }

    static String s(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    static String fmt(Calendar c) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(c.getTime());
    }

    static String now() {
        return fmt(Calendar.getInstance());
    }

    static double num(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Months since year 0 of a "yyyy-MM..." text, -1 when it is not one. */
    static int month(String s) {
        try {
            return Integer.parseInt(s.substring(0, 4)) * 12 + Integer.parseInt(s.substring(5, 7)) - 1;
        } catch (RuntimeException e) {
            return -1;
        }
    }

    static JsonObject page(List<JsonObject> all, Map<String, String> q, Function<JsonObject, JsonElement> view) {
        int no = Math.max(1, (int) num(p(q, "pageNo"))), size = (int) num(p(q, "pageSize"));
        size = size > 0 ? size : 10;
        JsonArray l = new JsonArray();
        for (int i = (no - 1) * size; i < Math.min(all.size(), no * size); i++) {
            l.add(view.apply(all.get(i)));
        }
        return obj("count", all.size(), "list", l);
    }

    static String p(Map<String, String> q, String key) {
        return q.containsKey(key) ? q.get(key) : "";
    }

    static JsonObject user(String id) {
        JsonObject u = find("users", "id", id);
        if (u == null) {
            throw new Refuse("用户不存在，请重新登录");
        }
        return u;
    }

    static JsonObject post(String id) {
        JsonObject po = find("posts", "id", id);
        if (po == null) {
            throw new Refuse("该职位不存在");
        }
        return po;
    }

    static boolean delivered(String userId, String postId) {
        for (JsonObject d : list("deliveries")) {
            if (s(d, "userId").equals(userId) && s(d, "postId").equals(postId)) {
                return true;
            }
        }
        return false;
    }

    /** A post as RecruitItemBean reads it, with isDeliver for that user. */
    static JsonObject postView(JsonObject po, String userId) {
        JsonObject o = po.deepCopy();
        JsonObject c = find("companies", "id", s(po, "companyId"));
        o.add("enterpriseInformation", obj("id", s(c, "id"), "companyName", s(c, "companyName")));
        o.addProperty("isDeliver", delivered(userId, s(po, "id")) ? "1" : "0");
        return o;
    }

    static JsonObject userInfo(JsonObject u) {
        boolean approved = !s(u, "realName").isEmpty() && !s(u, "idCard").isEmpty();
        return obj("id", s(u, "id"), "realName", s(u, "realName"), "idCard", s(u, "idCard"), "headPortrait", s(u, "headPortrait"),
                "phone", s(u, "phone"), "isApprove", String.valueOf(approved));
    }

    static JsonObject dict(String name, String id) {
        JsonObject d = find(name, "id", id);
        return d != null ? d : obj("id", id, "name", "");
    }

    static JsonObject resume(JsonObject u, String base) {
        JsonObject ui = obj("id", s(u, "id"));
        for (String k : USER_FIELDS) {
            ui.addProperty(k, s(u, k));
        }
        JsonObject r = find("resumes", "userId", s(u, "id"));
        if (r == null) {
            return obj("userInformation", ui);
        }
        JsonObject o = obj("id", s(r, "id"), "userInformation", ui, "jobSearchingStatus", dict("statuses", s(r, "statusId")),
                "expectIndustry", dict("industries", s(r, "industryId")));
        for (String k : RESUME_FIELDS) {
            o.addProperty(k, s(r, k));
        }
        o.addProperty("videoResume", s(r, "videoResume").isEmpty() ? "" : base + "web/app/" + s(r, "videoResume"));
        return o;
    }

    static JsonObject hireView(JsonObject h) {
        return obj("id", s(h, "id"), "recruitmentInformation", postView(find("posts", "id", s(h, "postId")), s(h, "userId")),
                "isSignContract", s(h, "isSignContract"), "createDate", s(h, "createDate"),
                "recruitmentTime", s(h, "recruitmentTime"), "signingTime", s(h, "signingTime"));
    }

    static void message(String userId, String content) {
        arr("messages").add(obj("userId", userId, "createDate", now(), "content", content));
    }

    static String money(double d) {
        return String.format(Locale.ROOT, "%.2f", d);
    }

    // ---------------------------------------------------------------- HTTP

    static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort()) + "/";
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            if (cookie == null || !cookie.contains("SESSIONID=")) {
                ex.getResponseHeaders().add("Set-Cookie", "SESSIONID=" + UUID.randomUUID().toString().replace("-", "") + "; Path=/");
            }
            byte[] body = read(ex.getRequestBody());
            synchronized (HrStubServer.class) {
                JsonObject version = load().getAsJsonObject("version");
                if (path.equals("/upload/renzigerenduan/verson.xml")) {
                    StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<version>");
                    for (String k : new String[]{"versionCode", "versionName", "title", "content", "path"}) {
                        String v = k.equals("path") ? base + "upload/" + s(version, k) : s(version, k);
                        x.append("<").append(k).append(">").append(v.replace("&", "&amp;").replace("<", "&lt;")).append("</").append(k).append(">");
                    }
                    send(ex, 200, "text/xml;charset=UTF-8", x.append("</version>\n").toString().getBytes(StandardCharsets.UTF_8));
                } else if (path.equals("/upload/" + s(version, "path"))) {
                    String apk = "PK\u0003\u0004renzi_personal " + s(version, "versionName") + " (" + s(version, "versionCode") + ")";
                    send(ex, 200, "application/vnd.android.package-archive", apk.getBytes(StandardCharsets.ISO_8859_1));
                } else if (path.startsWith("/web/app/files/")) {
                    String name = path.substring(15);
                    byte[] f = files.containsKey(name) ? files.get(name) : images.contains("files/" + name) ? png(name) : null;
                    String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg" : name.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
                    send(ex, f == null ? 404 : 200, type, f == null ? new byte[0] : f);
                } else {
                    JsonObject out;
                    try {
                        JsonObject b = path.startsWith("/web/app/") ? HrApi.call(path.substring(9), query(ex.getRequestURI().getRawQuery()), ex, body, base) : null;
                        out = b == null ? null : obj("success", true, "body", b);
                    } catch (Refuse r) {
                        out = obj("success", false, "message", r.getMessage());
                    }
                    send(ex, out == null ? 404 : 200, "application/json;charset=UTF-8",
                            out == null ? "{\"success\":false,\"message\":\"接口不存在\"}".getBytes(StandardCharsets.UTF_8) : out.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        for (String kv : raw == null ? new String[0] : raw.split("&")) {
            int i = kv.indexOf('=');
            if (!kv.isEmpty()) {
                q.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }
        return q;
    }

    /** The part of a multipart/form-data body with that name: {file name, bytes}, or null when there is none. */
    static Object[] part(HttpExchange ex, byte[] body, String name) {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        String boundary = "--" + type.substring(at + 9).split(";")[0].replace("\"", "");
        for (String p : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int h = p.indexOf("\r\n\r\n");
            if (h < 0 || !p.substring(0, h).contains("name=\"" + name + "\"")) {
                continue;
            }
            Matcher fn = Pattern.compile("filename=\"([^\"]*)\"").matcher(p.substring(0, h));
            String content = p.substring(h + 4, Math.max(h + 4, p.length() - 2));
            return new Object[]{fn.find() ? fn.group(1) : "", content.getBytes(StandardCharsets.ISO_8859_1)};
        }
        return null;
    }

    /** Keeps an uploaded file under /web/app/files/ and returns its path relative to /web/app/. */
    static String keep(String prefix, Object[] part, String defaultExt) {
        String fileName = (String) part[0];
        String ext = fileName.lastIndexOf('.') >= 0 ? fileName.substring(fileName.lastIndexOf('.')) : defaultExt;
        String name = prefix + "_" + (files.size() + 1) + ext;
        files.put(name, (byte[]) part[1]);
        return "files/" + name;
    }

    /** A small solid PNG whose colour comes from the name. */
    static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
