/*
 * Part of the stand-in HR server (see HrStubServer): the calls of the app's request/APIService,
 * each answered from the seed data and what earlier calls stored.
 */
package hrserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import static hrserver.HrStubServer.*;

class HrApi {

    /** The body of a successful answer, null for an unknown call; refusals are thrown as Refuse. */
    static JsonObject call(String call, Map<String, String> q, HttpExchange ex, byte[] body, String base) {
        String uid = p(q, "userid");
        switch (call) {
            case "hr/phonenote": {
                String phone = p(q, "phone");
                if (!phone.matches("1\\d{10}")) {
                    throw new Refuse("请输入正确手机号码");
                }
                String code = String.format("%06d", RND.nextInt(1000000));
                codes.put(phone, code);
                System.out.println("code for " + phone + ": " + code);
                return obj("phone", phone);
            }
            case "hr/registerByphoneAndCode": {
                String phone = p(q, "phone");
                if (p(q, "yzCode").isEmpty() || !p(q, "yzCode").equals(codes.get(phone))) {
                    throw new Refuse("验证码错误");
                }
                if (find("users", "phone", phone) != null) {
                    throw new Refuse("该手机号已注册，请直接登录");
                }
                codes.remove(phone);
                JsonObject u = obj("id", "u" + (arr("users").size() + 1), "phone", phone, "password", "123456", "realName", "", "idCard", "", "headPortrait", "");
                arr("users").add(u);
                return obj("userInformation", userInfo(u));
            }
            case "hr/loginByPwd": {
                JsonObject u = find("users", "phone", p(q, "phone"));
                if (u == null) {
                    throw new Refuse("该手机号尚未注册");
                }
                if (!s(u, "password").equals(p(q, "password"))) {
                    throw new Refuse("密码错误");
                }
                return obj("userInformation", userInfo(u));
            }
            case "hr/index/index": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject po : list("posts")) {
                    if (s(po, "positionName").contains(p(q, "positionName")) && s(po, "workAddress").contains(p(q, "workAddress"))) {
                        l.add(po);
                    }
                }
                if (!p(q, "highPayingPositions").isEmpty()) {
                    l.sort((a, b) -> Double.compare(num(s(b, "monthlyWage")), num(s(a, "monthlyWage"))));
                } else if (!p(q, "createTime").isEmpty()) {
                    l.sort((a, b) -> s(b, "createDate").compareTo(s(a, "createDate")));
                }
                return obj("recruitmentInformationList", page(l, q, po -> postView(po, uid)));
            }
            case "hr/index/careerObjective":
                return obj("dictValueList", arr("statuses"));
            case "hr/index/jobSearchIndustry":
                return obj("jobClassificationList", arr("industries"));
            case "hr/resumeInformation/detail":
                return obj("maxResumeInformation", resume(user(uid), base));
            case "hr/resumeInformation/editUserInformation": {
                JsonObject u = user(p(q, "id"));
                for (String k : USER_FIELDS) {
                    if (q.containsKey(k)) {
                        u.addProperty(k, q.get(k));
                    }
                }
                return obj("userInformation", userInfo(u));
            }
            case "hr/resumeInformation/saveResume": {
                JsonObject u = user(p(q, "userInformation.id"));
                JsonObject r = find("resumes", "userId", s(u, "id"));
                if (r == null) {
                    r = obj("id", "r" + s(u, "id"), "userId", s(u, "id"), "videoResume", "");
                    arr("resumes").add(r);
                }
                r.addProperty("statusId", p(q, "jobSearchingStatus.id"));
                r.addProperty("industryId", p(q, "expectIndustry.id"));
                for (String k : RESUME_FIELDS) {
                    r.addProperty(k, p(q, k));
                }
                Object[] video = part(ex, body, "video");
                if (video != null && ((byte[]) video[1]).length > 0) {
                    r.addProperty("videoResume", keep("video_" + s(u, "id"), video, ".mp4"));
                }
                return obj("maxResumeInformation", resume(u, base));
            }
            case "hr/enterpriseInformation/listcompanyName": {
                JsonArray a = new JsonArray();
                for (JsonObject c : list("companies")) {
                    a.add(obj("id", s(c, "id"), "name", s(c, "companyName"), "companyName", s(c, "companyName")));
                }
                return obj("data", a);
            }
            case "hr/enterpriseInformation/detail": {
                JsonObject c = find("companies", "id", s(post(p(q, "id")), "companyId"));
                JsonArray posts = new JsonArray();
                for (JsonObject po : list("posts")) {
                    if (s(po, "companyId").equals(s(c, "id"))) {
                        posts.add(postView(po, p(q, "userinformationId")));
                    }
                }
                return obj("enterpriseInformation", obj("id", s(c, "id"), "companyName", s(c, "companyName"), "companyProfile", s(c, "companyProfile"),
                        "businessLicenseEnterprise", base + "web/app/" + s(c, "license"), "area", obj("id", s(c, "area")), "recruitmentInformationList", posts));
            }
            case "hr/searchRecord/search": {
                String k = p(q, "keyword");
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject po : list("posts")) {
                    String company = s(find("companies", "id", s(po, "companyId")), "companyName");
                    if (s(po, "positionName").contains(k) || company.contains(k) || s(po, "jobDescription").contains(k)) {
                        l.add(po);
                    }
                }
                return obj("recruitmentInformationList", page(l, q, po -> postView(po, uid)));
            }
            case "hr/recruitmentInformation/detail": {
                JsonObject po = post(p(q, "id"));
                if (!uid.isEmpty()) {
                    for (JsonObject h : list("history")) {
                        if (s(h, "userId").equals(uid) && s(h, "postId").equals(s(po, "id"))) {
                            arr("history").remove(h);
                        }
                    }
                    arr("history").add(obj("userId", uid, "postId", s(po, "id"), "date", now()));
                }
                return obj("recuritmentInformation", postView(po, uid));
            }
            case "hr/recruitmentInformation/sendResume": {
                user(uid);
                JsonObject po = post(p(q, "id"));
                if (delivered(uid, s(po, "id"))) {
                    throw new Refuse("您已投递过该职位");
                }
                arr("deliveries").add(obj("userId", uid, "postId", s(po, "id"), "date", now()));
                message(uid, "您已向" + s(find("companies", "id", s(po, "companyId")), "companyName") + "投递「" + s(po, "positionName") + "」职位的简历");
                return obj("id", s(po, "id"));
            }
            case "hr/browsingHistory": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject h : list("history")) {
                    if (s(h, "userId").equals(uid)) {
                        l.add(0, h);
                    }
                }
                return obj("personagebrowsinghistoryList", page(l, q, h -> {
                    JsonObject po = find("posts", "id", s(h, "postId"));
                    int hired = 0;
                    for (JsonObject x : list("hires")) {
                        hired += s(x, "postId").equals(s(po, "id")) ? 1 : 0;
                    }
                    return obj("recruitmentInformation", postView(po, uid), "isHasBeenFilled", hired >= num(s(po, "recruitingNumbers")) ? "1" : "0",
                            "isDeliver", delivered(uid, s(po, "id")) ? "1" : "0");
                }));
            }
            case "hr/contract/recruitmentInformation": {
                JsonObject h = find("hires", "userId", uid);
                return obj("RecruitmentAndUser", h == null ? new JsonObject() : hireView(h));
            }
            case "hr/contract/detail": {
                JsonObject h = find("hires", "id", p(q, "id"));
                if (h == null) {
                    throw new Refuse("合同不存在");
                }
                JsonObject t = find("templates", "id", s(h, "templateId")), po = find("posts", "id", s(h, "postId")), u = find("users", "id", s(h, "userId"));
                Calendar end = Calendar.getInstance();
                end.set(month(s(h, "recruitmentTime")) / 12, month(s(h, "recruitmentTime")) % 12, Integer.parseInt(s(h, "recruitmentTime").substring(8, 10)));
                end.add(Calendar.MONTH, (int) num(s(t, "term")));
                end.add(Calendar.DAY_OF_MONTH, -1);
                String start = s(h, "recruitmentTime").substring(0, 10), until = fmt(end).substring(0, 10);
                String text = s(t, "text").replace("{company}", s(find("companies", "id", s(po, "companyId")), "companyName"))
                        .replace("{name}", s(u, "realName")).replace("{idCard}", s(u, "idCard")).replace("{start}", start).replace("{end}", until)
                        .replace("{position}", s(po, "positionName")).replace("{address}", s(po, "workAddress")).replace("{wage}", s(po, "monthlyWage"));
                if ("1".equals(s(h, "isSignContract"))) {
                    text += "\n\n乙方已于" + s(h, "signingTime") + "签字确认。";
                }
                return obj("id", s(h, "id"), "contractTemplate", s(t, "name"), "contract", text, "contractTime", start + " 至 " + until,
                        "isSignContract", s(h, "isSignContract"));
            }
            case "hr/contract/sign": {
                Object[] pic = part(ex, body, "signaturePic");
                if (pic == null || ((byte[]) pic[1]).length == 0) {
                    throw new Refuse("请先完成签名");
                }
                JsonObject h = null;
                for (JsonObject x : list("hires")) {
                    if (s(x, "userId").equals(uid) && s(x, "postId").equals(p(q, "id"))) {
                        h = x;
                    }
                }
                if (h == null) {
                    throw new Refuse("未找到对应的聘用记录");
                }
                h.addProperty("signature", keep("sign_" + s(h, "id"), pic, ".png"));
                h.addProperty("isSignContract", "1");
                h.addProperty("signingTime", now());
                JsonObject po = find("posts", "id", s(h, "postId"));
                message(uid, "您与" + s(find("companies", "id", s(po, "companyId")), "companyName") + "的劳动合同已签订");
                return obj("RecruitmentAndUser", hireView(h), "signaturePic", base + "web/app/" + s(h, "signature"));
            }
            case "hr/news/header":
                return obj("dictValues", arr("newsTypes"));
            case "hr/news/list": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject n : list("news")) {
                    if (s(n, "type").equals(p(q, "newsType"))) {
                        l.add(n);
                    }
                }
                return obj("newsList", page(l, q, n -> n));
            }
            case "hr/attorney/list":
                return obj("attorneys", page(list("lawyers"), q, l -> lawyer(l, base)));
            case "hr/attorney/detail": {
                JsonObject l = find("lawyers", "id", p(q, "id"));
                if (l == null) {
                    throw new Refuse("律师不存在");
                }
                return obj("attorney", lawyer(l, base));
            }
            case "hr/salary/detail": {
                JsonObject h = find("hires", "userId", uid);
                int ym = month(p(q, "dateStr"));
                if (h == null || ym < month(s(h, "recruitmentTime")) || ym > month(now())) {
                    throw new Refuse(p(q, "dateStr") + " 暂无工资记录");
                }
                // 由入职岗位月薪和月份推算：加班费、全勤奖、请假扣款逐月不同
                double basePay = num(s(find("posts", "id", s(h, "postId")), "monthlyWage"));
                double overtime = 80 * (ym % 5 + 1), bonus = ym % 3 == 0 ? 0 : 300, leave = ym % 4 == 1 ? Math.round(basePay / 21.75) : 0;
                double salary = basePay + overtime + bonus - leave, social = Math.round(basePay * 0.105);
                double tax = Math.max(0, salary - social - 5000) * 0.03;
                return obj("bySalary", obj("salary", money(salary), "netPayroll", money(salary - social - tax), "baseSalary", money(basePay),
                        "overtimePay", money(overtime), "attendanceBonus", money(bonus), "socialSecurityBase", money(basePay), "leaveForDeduction", money(leave),
                        "userInformation", obj("realName", s(find("users", "id", uid), "realName"), "numbering", s(h, "numbering"))));
            }
            case "hr/usermessage": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject m : list("messages")) {
                    if (s(m, "userId").equals(uid)) {
                        l.add(0, m);
                    }
                }
                return page(l, q, m -> obj("createDate", s(m, "createDate"), "content", s(m, "content")));
            }
            default:
                return null;
        }
    }

    private static JsonObject lawyer(JsonObject l, String base) {
        JsonObject o = l.deepCopy();
        o.addProperty("avatar", base + "web/app/" + s(l, "avatar"));
        return o;
    }
}
