// Stand-in for the app's server (see Backend): login and account, profile and upload, wallet and
// withdrawal, sign-in and tasks, ad configs, invite and share, messages, team, member contribution,
// app version.
package com.ixdaro.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import static com.ixdaro.backend.Backend.*;

/**
 * Registers the user-facing routes with Backend's on(path, flag, handler) and serves them from
 * in-memory JSON records; routes flagged true work on the caller's record in r.user, and errors
 * leave as fail(code, message). SMS checks go through two shared maps: sendCode puts a fresh code
 * in smsCodes, verify moves a matching code into checked so a later step may resend it or send an
 * empty code, and login clears that phone's entry.
 */
final class UserApi {
    private UserApi() {
    }

    static void register() {
        // ---- login and account
        on("api/userN/sendSms", false, r -> sendCode(r.s("phonenumber")));
        on("api/user/phone/code", true, r -> {
            if (byPhone(r.s("phone")) != null) throw fail(400, "该手机号已被注册");
            return sendCode(r.s("phone"));
        });
        on("api/pub/sms/checkCode", false, r -> {
            String p = r.s("phone");
            if (r.s("code").isEmpty() || !r.s("code").equals(smsCodes.get(p))) throw fail(400, "验证码错误");
            checked.put(p, smsCodes.remove(p));
            return null;
        });
        on("api/user/isPhoneReg", false, r -> {
            JsonObject u = byPhone(r.s("phone"));
            return obj("is_reg", u == null ? 0 : 1, "is_checked", i(u, "is_checked"),
                    "app_wx_bind", oauth(u, "wx") == null ? 0 : 1, "app_qq_bind", oauth(u, "qq") == null ? 0 : 1);
        });
        on("api/userN/login", false, r -> {
            String p = r.s("username");
            verify(p, r.s("code"));
            JsonObject u = byPhone(p);
            if (u == null) throw fail(30001, "该手机号未注册");   // the checked code stays for userReg
            r.msg = "登录成功";
            return login(u);
        });
        on("api/user/login/userReg", false, r -> {
            String p = r.s("phone"), code = r.s("invite_code");
            if (!p.matches("1\\d{10}")) throw fail(400, "手机号格式不正确");
            boolean oauth = !r.s("unionid").isEmpty() || !r.s("openid").isEmpty();
            if (byPhone(p) != null && !oauth) throw fail(400, "该手机号已注册");
            if (byPhone(p) != null) {
                // A registered phone confirmed by SMS (BindMobile's "bound to another account" dialog) takes the new account over
                verify(p, r.s("code"));
                bindOauth(byPhone(p), r);
                r.msg = "登录成功";
                return login(byPhone(p));
            }
            JsonObject inviter = find(users(), "invite_code", code);
            if (!code.isEmpty() && inviter == null) throw fail(400, "邀请码不存在");
            verify(p, r.s("code"));
            String id = next();
            JsonObject u = obj("userId", id, "phone", p, "userNickName", r.s("nickname").isEmpty() ? "用户" + p.substring(7) : r.s("nickname"),
                    "userAvatar", r.s("avatar"), "userGender", "", "birthday", "", "userIntro", "", "invite_code", "FYW" + id,
                    "role", 0, "role_name", "粉丝", "is_member", 0, "show_agent", 0, "register_at", now(), "addtime", epoch(),
                    "balance", 0, "coin", 0, "inviter", inviter == null ? "" : s(inviter, "userId"), "is_checked", 1);
            if (!r.s("unionid").isEmpty() || !r.s("openid").isEmpty()) bindOauth(u, r);
            users().add(u);
            r.msg = "注册成功";
            return login(u);
        });
        on("api/user/login/oauthLogin", false, r -> {
            JsonObject u = byOauth(kind(r.s("oauth_type")), r.s("unionid"), r.s("openid"));
            if (u == null) throw fail(30001, "该账号未绑定手机号");
            r.msg = "登录成功";
            return login(u);
        });
        on("api/user/oauthcheck", false, r -> {
            JsonObject u = byPhone(r.s("phone"));
            return obj("result", u == null ? 2 : r.s("key").equals(s(oauth(u, kind(r.s("oauth_type"))), "unionid")) ? 1 : 3);
        });
        on("api/user/login/changePhone", false, r -> {
            // The phone's account takes over the third-party account that another user had bound
            JsonObject u = registered(r);
            String k = byOauth("qq", r.s("unionid"), "") != null ? "qq" : "wx";
            JsonObject other = byOauth(k, r.s("unionid"), "");
            JsonObject a = other == null ? obj("unionid", r.s("unionid")) : oauth(other, k);
            if (other != null) other.getAsJsonObject("oauth").remove(k);
            sub(u, "oauth").add(k, a);
            return login(u);
        });
        on("api/user/login/bindOauth", false, r -> {
            JsonObject u = registered(r);
            bindOauth(u, r);
            return login(u);
        });
        on("api/user/bind/oauth", true, r -> {
            bindOauth(r.user, r);
            return null;
        });
        on("api/user/bind/unset", true, r -> {
            sub(r.user, "oauth").remove(kind(r.s("oauth_type")));
            return null;
        });
        on("api/user/phone/change", true, r -> {
            String p = r.s("phone");
            if (byPhone(p) != null) throw fail(400, "该手机号已被注册");
            verify(p, r.s("code"));
            checked.remove(p);
            r.user.addProperty("phone", p);
            return null;
        });

        // ---- profile
        on("api/user/personal_center_base_info", true, r -> info(r.user));
        on("api/user/update_info", true, r -> {
            String[][] keys = {{"avatar", "userAvatar"}, {"nickName", "userNickName"}, {"intro", "userIntro"}, {"gender", "userGender"},
                    {"birthday", "birthday"}, {"address", "address"}, {"province_id", "province_id"}, {"city_id", "city_id"}, {"area_id", "area_id"}};
            for (String[] k : keys) {
                if (!r.s(k[0]).isEmpty()) r.user.addProperty(k[1], r.s(k[0]));
            }
            return null;
        });
        on("api/upload/image/0", true, r -> {
            if (r.file == null || r.file.length == 0) throw fail(400, "请选择图片");
            String name = next() + (r.fileName != null && r.fileName.contains(".") ? r.fileName.substring(r.fileName.lastIndexOf('.')) : ".png");
            uploads.put(name, r.file);
            return obj("url", "https://api-pre.appbackend.example/upload/" + name);
        });

        // ---- wallet
        on("api/user/balance/list", true, r -> page(newest(arr(r.user, "balance_log")), r));
        on("api/user/balance/total", true, r -> obj("money", (int) d(r.user, "balance")));
        on("api/user/coin/list", true, r -> page(newest(arr(r.user, "coin_log")), r));
        on("api/user/coin/total", true, r -> obj("coin", i(r.user, "coin")));
        on("api/user/combineProfit/getUserBalance", true, r -> obj("balance", num(d(r.user, "balance"))));
        on("api/money_account/list", true, r -> {
            JsonObject p = page(list(arr(r.user, "accounts")), r);
            p.addProperty("number", arr(r.user, "accounts").size());
            return p;
        });
        on("api/money_account/bind", true, r -> {
            // 添加/编辑: one account per type; binding again edits it
            JsonObject acc = find(arr(r.user, "accounts"), "type", r.s("type"));
            if (acc == null) {
                acc = obj("id", Integer.parseInt(next()), "type", r.i("type", 0));
                arr(r.user, "accounts").add(acc);
            }
            acc.addProperty("name", r.s("name"));
            acc.addProperty("account", r.s("account"));
            return obj("id", i(acc, "id"));
        });
        on("api/money_account/del/*", true, r -> {
            if (!remove(arr(r.user, "accounts"), "id", r.arg)) throw fail(400, "账户不存在");
            return null;
        });
        on("api/money_extract/count", true, r -> obj("maxcount", i(cfg(), "extract_max_per_day"), "count", extractsToday(r.user)));
        on("api/money_extract/save", true, r -> {
            int cents = r.i("applyExtractMoney", 0);
            double yuan = cents / 100.0;
            JsonObject acc = find(arr(r.user, "accounts"), "id", r.s("extractAccountId"));
            if (acc == null) throw fail(400, "请先绑定提现账户");
            if (cents <= 0) throw fail(400, "请输入提现金额");
            if (extractsToday(r.user) >= i(cfg(), "extract_max_per_day")) throw fail(400, "今日提现次数已用完");
            if (yuan > d(r.user, "balance") + 1e-9) throw fail(400, "可提现余额不足");
            r.user.add("balance", num(d(r.user, "balance") - yuan));
            String id = next();
            arr(r.user, "extracts").add(obj("id", Integer.parseInt(id), "order_no", "TX" + id, "money", num(-yuan), "applyExtractMoney", cents,
                    "extractAccount", s(acc, "account"), "extractAccountName", s(acc, "name"), "extractAccountType", s(acc, "type"),
                    "applyTime", now(), "add_time", now(), "extractStatus", 0, "type_remark", "提现", "approveReason", ""));
            log(r.user, "balance_log", String.format("提现 -%.2f元", yuan), -yuan);
            return null;
        });
        on("api/money_extract/list", true, r -> page(newest(arr(r.user, "extracts")), r));
        on("api/desc/info", false, r -> {
            String c = s(cfg().getAsJsonObject("descs"), r.s("code"));
            if (c.isEmpty()) throw fail(400, "说明不存在");
            return obj("content", c);
        });

        // ---- sign-in and tasks
        on("api/sign/list", true, r -> {
            JsonArray slots = cfg().getAsJsonArray("sign_slots"), l = new JsonArray();
            int days = streak(r.user);
            for (int k = 0; k < slots.size(); k++) {
                JsonObject o = slots.get(k).getAsJsonObject().deepCopy();
                o.addProperty("selected", i(o, "day") <= days);
                l.add(o);
            }
            return obj("count", l.size(), "lists", l);
        });
        on("api/sign/signin", true, r -> {
            JsonObject sg = sub(r.user, "sign");
            if (today().equals(s(sg, "last"))) {
                r.msg = "今日已签到";
                return obj("coinNumber", 0, "continuousSignDays", i(sg, "days"));
            }
            // The streak runs up to the last slot's day, then starts again; a day between slots earns the slot before it
            JsonArray slots = cfg().getAsJsonArray("sign_slots");
            int days = streak(r.user) % i(slots.get(slots.size() - 1).getAsJsonObject(), "day") + 1, coins = 0;
            for (JsonObject slot : list(slots)) coins = i(slot, "day") <= days ? i(slot, "coinNumber") : coins;
            sg.addProperty("last", today());
            sg.addProperty("days", days);
            sg.addProperty("total", i(sg, "total") + 1);
            r.user.addProperty("coin", i(r.user, "coin") + coins);
            log(r.user, "coin_log", "签到奖励 +" + coins, coins);
            double fee = d(cfg(), "sign_fee");
            r.user.add("balance", num(d(r.user, "balance") + fee));
            contribute(r.user, "签到", i(cfg(), "sign_point") * d(cfg().getAsJsonObject("contribution_config"), "sign_integral"));
            r.msg = "签到成功";
            return obj("coinNumber", coins, "continuousSignDays", days, "sign_info", obj("fee", num(fee)));
        });
        on("api/task/todaytask", true, r -> tasks(r.user, false));
        on("api/task/taskcompleted", true, r -> tasks(r.user, true));
        on("api/task/app/callback", true, r -> {
            JsonObject t = find(cfg().getAsJsonArray("tasks"), "id", r.s("taskId"));
            if (t == null) throw fail(400, "任务不存在");
            JsonObject done = progress(r.user);
            int n = i(done, s(t, "id"));
            if (n >= i(t, "taskNumber")) throw fail(400, "今日任务已完成");
            done.addProperty(s(t, "id"), n + 1);
            int coins = i(t, "coinTotalNumber") / Math.max(1, i(t, "taskNumber"));
            r.user.addProperty("coin", i(r.user, "coin") + coins);
            log(r.user, "coin_log", s(t, "taskName") + " +" + coins, coins);
            JsonObject rpt = t.getAsJsonObject("resource").deepCopy();
            rpt.addProperty("id", i(t, "id"));
            return rpt;
        });
        on("api/advertion/get", false, r -> {
            JsonObject a = find(cfg().getAsJsonArray("advertions"), "id", r.s("id"));
            if (a == null) throw fail(400, "广告位不存在");
            a = a.deepCopy();
            a.getAsJsonObject("resource").addProperty("expireTime", System.currentTimeMillis() + 86400000L);
            return a;
        });

        // ---- invite and share
        on("api/user/invite/my_inviter_info", true, r -> {
            JsonObject p = find(users(), "userId", s(r.user, "inviter"));
            return p == null ? obj("userId", 0) : obj("userId", i(p, "userId"), "userNickName", s(p, "userNickName"),
                    "userAvatar", s(p, "userAvatar"), "userGender", s(p, "userGender"), "inviteCode", s(p, "invite_code"));
        });
        on("api/user/invite/bind_inviter/*", true, r -> {
            JsonObject p = find(users(), "invite_code", r.arg);
            if (p == null) throw fail(400, "邀请码不存在");
            if (p == r.user || s(p, "inviter").equals(s(r.user, "userId"))) throw fail(400, "不能绑定自己或自己邀请的好友");
            if (!s(r.user, "inviter").isEmpty()) throw fail(400, "已绑定邀请人");
            r.user.addProperty("inviter", s(p, "userId"));
            r.msg = "绑定成功";
            return null;
        });
        on("api/user/invite/my_invite_user_list", true, r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject f : friends(r.user)) {
                l.add(obj("id", i(f, "userId"), "nickName", s(f, "userNickName"), "avatar", s(f, "userAvatar"),
                        "intro", s(f, "userIntro"), "gender", s(f, "userGender"), "birthday", s(f, "birthday")));
            }
            return page(l, r);
        });
        on("api/share/info", false, UserApi::share);
        on("api/code/getSunCode", true, r -> obj("qrCode", "data:image/png;base64," + qr(s(share(r), "url"))));
        on("api/user/info/invite_qrcode", true, r -> obj("qrcode", qr(s(share(r), "url"))));

        // ---- messages
        on("api/msg", true, r -> {
            JsonArray l = new JsonArray();
            for (int t = 1; t <= 3; t++) {
                int unread = 0;
                for (JsonObject m : messages(r.user, t)) unread += b(m, "read") ? 0 : 1;
                l.add(obj("type", t, "notice", unread));
            }
            return obj("lists", l);
        });
        on("api/msg/list/active", true, r -> page(messages(r.user, 1), r));
        on("api/msg/list/system", true, r -> page(messages(r.user, 2), r));
        on("api/msg/list/inter", true, r -> page(messages(r.user, 3), r));
        on("api/msg/list/express", true, r -> page(OrderApi.expressMessages(r.user), r));
        on("api/msg/allread", true, r -> {
            int t = r.i("type", 0);
            for (JsonObject m : list(arr(r.user, "messages"))) {
                if (t == 0 || i(m, "type") == t) m.addProperty("read", true);
            }
            return null;
        });

        // ---- team and member contribution
        on("api/user/power/myteam", true, r -> {
            if (!r.s("uid").isEmpty()) {
                // one user of the caller's team: that user's direct recommendations
                JsonObject m = find(users(), "userId", r.s("uid"));
                if (m == null || !team(r.user).contains(m)) throw fail(400, "该用户不在您的团队中");
                JsonArray l = new JsonArray();
                for (JsonObject f : friends(m)) l.add(teamItem(f));
                return obj("lists", l);
            }
            JsonArray fans = new JsonArray(), members = new JsonArray();
            String yesterday = day(-1);
            int y = 0;
            for (JsonObject f : friends(r.user)) {
                (i(f, "is_member") == 1 ? members : fans).add(teamItem(f));
                y += s(f, "register_at").startsWith(yesterday) ? 1 : 0;
            }
            return obj("yesday_count", y, "fans_count", fans.size(), "member_count", members.size(),
                    "all_count", fans.size() + members.size(), "fans_lists", fans, "member_lists", members);
        });
        on("api/user/power/myteam/valid", true, r -> {
            // the whole team below the caller: shopkeepers (role 6) apart, and what the team paid
            JsonArray fans = new JsonArray(), keepers = new JsonArray();
            double paid = 0, done = 0;
            for (JsonObject f : team(r.user)) {
                (i(f, "role") == 6 ? keepers : fans).add(teamItem(f));
                paid += spent(f, false);
                done += spent(f, true);
            }
            return obj("fans_count", fans.size(), "member_count", keepers.size(), "all_pay_money", num(paid),
                    "all_complate_money", num(done), "fans_lists", fans, "member_lists", keepers);
        });
        on("api/contribution/info", true, r -> {
            double total = 0, month = 0, sales = 0;
            for (JsonObject c : list(arr(r.user, "contributions"))) {
                total += d(c, "contribution");
                month += s(c, "add_time").startsWith(today().substring(0, 7)) ? d(c, "contribution") : 0;
                sales += "消费".equals(s(c, "remark")) ? d(c, "contribution") : 0;
            }
            JsonObject cc = cfg().getAsJsonObject("contribution_config");
            return obj("totalContribution", num(total), "monthContribution", num(month), "salesContribution", num(sales),
                    "sign_point", i(cfg(), "sign_point"), "sign_frequency", i(cfg(), "sign_frequency"),
                    "userInfo", obj("uid", s(r.user, "userId"), "nickname", s(r.user, "userNickName"), "avatar", s(r.user, "userAvatar")),
                    "contributionConfig", cc);
        });
        on("api/contribution/list", true, r -> {
            // records of the chosen days (empty = no bound), newest first
            String from = r.s("start_time"), to = r.s("end_time");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : newest(arr(r.user, "contributions"))) {
                String day = s(c, "add_time").substring(0, 10);
                if ((from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0)) l.add(c);
            }
            return contributionPage(l, r);
        });
        on("api/contribution/settle", true, r -> {
            // each month before this one is settled: the sum of its records
            Map<String, Double> months = new TreeMap<>(Collections.reverseOrder());
            for (JsonObject c : list(arr(r.user, "contributions"))) {
                String m = s(c, "add_time").substring(0, 7);
                if (m.compareTo(today().substring(0, 7)) < 0) months.merge(m, d(c, "contribution"), Double::sum);
            }
            List<JsonObject> l = new ArrayList<>();
            for (Map.Entry<String, Double> e : months.entrySet()) {
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(Integer.parseInt(e.getKey().substring(0, 4)), Integer.parseInt(e.getKey().substring(5)) - 1, 1);
                l.add(obj("settle_start_time", e.getKey() + "-01", "settle_end_time", e.getKey() + "-" + c.getActualMaximum(Calendar.DAY_OF_MONTH),
                        "contribution", num(e.getValue()), "remark", e.getKey() + "月度结算"));
            }
            return contributionPage(l, r);
        });

        // ---- original points: accounts of the old points system, bound to the user
        on("api/contribution/userscore", true, r -> {
            JsonObject a = find(table("original_accounts"), "id", s(r.user, "original_account"));
            return obj("totalScore", a == null ? 0 : i(a, "score"));
        });
        on("api/contribution/sendcode", true, r -> {
            if (find(table("original_accounts"), "phone", r.s("phone")) == null) throw fail(400, "该手机号未注册原始积分账号");
            return sendCode(r.s("phone"));
        });
        on("api/contribution/binduserid", true, r -> bindOriginal(r.user, find(table("original_accounts"), "id", r.s("id")), r));
        on("api/contribution/binduser", true, r -> {
            verify(r.s("phone"), r.s("code"));
            checked.remove(r.s("phone"));
            return bindOriginal(r.user, find(table("original_accounts"), "phone", r.s("phone")), r);
        });
        on("api/contribution/remove", true, r -> {
            if (s(r.user, "original_account").isEmpty()) throw fail(400, "您还未绑定原始积分账号");
            r.user.remove("original_account");
            r.msg = "解绑成功";
            return null;
        });

        on("api/app/lastVersion", false, r -> cfg().get("version"));
    }

    /** The package of the latest version (a zip holding its version record) at the path its download url names, or null. */
    static byte[] release(String path) throws Exception {
        JsonObject v = cfg().getAsJsonObject("version");
        if (!s(v, "path").endsWith("/" + path)) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("version.json"));
            zip.write(v.toString().getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- login helpers

    private static JsonElement sendCode(String phone) {
        if (!phone.matches("1\\d{10}")) throw fail(400, "手机号格式不正确");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        smsCodes.put(phone, code);
        checked.remove(phone);
        // No text message goes out here, unlike a real SMS route: the six-digit code is only
        // printed to standard output, so whoever drives a client against this server reads it from
        // the console.
        System.out.println("[backend] SMS code for " + phone + ": " + code);
        return obj("code_id", phone + "-" + next());
    }

    /** Accepts the code sent to phone (once), or an empty / the same code for a phone that already passed a check. */
    private static void verify(String phone, String code) {
        if (!code.isEmpty() && code.equals(smsCodes.get(phone))) {
            checked.put(phone, smsCodes.remove(phone));
        } else if (!checked.containsKey(phone) || !(code.isEmpty() || code.equals(checked.get(phone)))) {
            throw fail(400, code.isEmpty() ? "请先获取验证码" : "验证码错误");
        }
    }

    private static JsonObject registered(Req r) {
        verify(r.s("phone"), r.s("code"));
        JsonObject u = byPhone(r.s("phone"));
        if (u == null) throw fail(30001, "该手机号未注册");
        return u;
    }

    private static JsonElement login(JsonObject u) {
        checked.remove(s(u, "phone"));
        u.addProperty("is_checked", 1);
        return obj("token", issueToken(u), "expireTime", String.valueOf(System.currentTimeMillis() + 30 * 86400000L));
    }

    private static String kind(String oauthType) {
        return oauthType.startsWith("qq") ? "qq" : "wx";
    }

    static JsonObject oauth(JsonObject u, String k) {
        JsonElement o = u == null ? null : u.get("oauth");
        return o instanceof JsonObject && o.getAsJsonObject().get(k) instanceof JsonObject ? o.getAsJsonObject().getAsJsonObject(k) : null;
    }

    private static JsonObject byOauth(String k, String unionid, String openid) {
        for (JsonObject u : list(users())) {
            JsonObject a = oauth(u, k);
            if (a != null && (!unionid.isEmpty() && unionid.equals(s(a, "unionid")) || !openid.isEmpty() && openid.equals(s(a, "openid")))) return u;
        }
        return null;
    }

    private static void bindOauth(JsonObject u, Req r) {
        String k = kind(r.s("oauth_type"));
        JsonObject other = byOauth(k, r.s("unionid"), r.s("openid"));
        if (other != null && other != u) throw fail(400, "该账号已绑定其他手机号");
        sub(u, "oauth").add(k, obj("openid", r.s("openid"), "unionid", r.s("unionid"), "nickname", r.s("nickname"), "avatar", r.s("avatar")));
    }

    // ---------------------------------------------------------------- user data helpers

    private static JsonObject info(JsonObject u) {
        JsonObject d = new JsonObject();
        for (String k : new String[]{"userId", "userNickName", "userAvatar", "phone", "userGender", "birthday", "userIntro",
                "invite_code", "role", "role_name", "is_member", "show_agent", "register_at"}) {
            if (u.has(k)) d.add(k, u.get(k));
        }
        double balance = d(u, "balance");
        JsonObject wx = oauth(u, "wx"), qq = oauth(u, "qq");
        d.addProperty("userBirthday", s(u, "birthday"));
        d.add("balance", num(balance));
        d.addProperty("money", (int) balance);
        d.addProperty("coin", i(u, "coin"));
        d.addProperty("integral", i(u, "coin"));
        d.addProperty("signState", today().equals(s(sub(u, "sign"), "last")) ? 1 : 0);
        d.addProperty("fans_count", friends(u).size());
        d.add("consume", num(spent(u, false)));
        d.addProperty("change_parent_button", s(u, "inviter").isEmpty() ? 1 : 0);
        d.add("oauth_info", obj("app_wx_bind", wx == null ? 0 : 1, "app_qq_bind", qq == null ? 0 : 1, "wx_nickname", s(wx, "nickname"),
                "wx_avatar", s(wx, "avatar"), "qq_nickname", s(qq, "nickname"), "qq_avatar", s(qq, "avatar")));
        d.add("member_show", cfg().get("member_show"));
        return d;
    }

    static List<JsonObject> friends(JsonObject u) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject f : list(users())) {
            if (s(f, "inviter").equals(s(u, "userId"))) l.add(f);
        }
        return l;
    }

    /** What u paid for orders (all paid ones, or only the finished ones). */
    static double spent(JsonObject u, boolean finished) {
        double sum = 0;
        for (JsonObject o : list(table("orders"))) {
            int st = i(o, "order_status");
            if (s(o, "uid").equals(s(u, "userId")) && i(o, "pay_status") == 1 && (!finished || st == 4 || st == 7)) sum += d(o, "pay_money");
        }
        return sum;
    }

    static void contribute(JsonObject u, String remark, double amount) {
        arr(u, "contributions").add(obj("add_time", now(), "contribution", num(amount), "remark", remark));
    }

    /** Everyone below u: the users u invited, the users they invited, and so on. */
    static List<JsonObject> team(JsonObject u) {
        List<JsonObject> l = new ArrayList<>(friends(u));
        for (int k = 0; k < l.size(); k++) {
            for (JsonObject f : friends(l.get(k))) if (!l.contains(f)) l.add(f);
        }
        return l;
    }

    private static JsonObject teamItem(JsonObject f) {
        JsonObject p = find(users(), "userId", s(f, "inviter"));
        return obj("uid", s(f, "userId"), "nickname", s(f, "userNickName"), "avatar", s(f, "userAvatar"), "rule_type", i(f, "role"),
                "parent_name", s(p, "userNickName"), "phone", s(f, "phone"), "addtime", (long) d(f, "addtime"),
                "pay_total_money", num(spent(f, false)), "complate_total_money", num(spent(f, true)));
    }

    /** {count, total (of all matching records), list: the page asked for}. */
    private static JsonObject contributionPage(List<JsonObject> all, Req r) {
        double total = 0;
        for (JsonObject c : all) total += d(c, "contribution");
        JsonObject p = page(all, r);
        return obj("count", i(p, "count"), "total", num(total), "list", p.get("lists"));
    }

    /** Binds the old account a when the phone and ID card given match it. */
    private static JsonObject bindOriginal(JsonObject u, JsonObject a, Req r) {
        if (a == null || !s(a, "phone").equals(r.s("phone")) || !s(a, "id_card").equalsIgnoreCase(r.s("id_card"))) {
            throw fail(400, "账号信息不匹配");
        }
        if (!s(u, "original_account").isEmpty()) throw fail(400, "您已绑定原始积分账号");
        for (JsonObject o : list(users())) {
            if (s(a, "id").equals(s(o, "original_account"))) throw fail(400, "该账号已被绑定");
        }
        u.addProperty("original_account", s(a, "id"));
        r.msg = "绑定成功";
        return obj("name", s(a, "name"), "score", i(a, "score"));
    }

    private static int extractsToday(JsonObject u) {
        int n = 0;
        for (JsonObject e : list(arr(u, "extracts"))) n += s(e, "applyTime").startsWith(today()) ? 1 : 0;
        return n;
    }

    private static String day(int offset) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + offset * 86400000L));
    }

    /** Days signed in a row, counting today or yesterday as the last one. */
    private static int streak(JsonObject u) {
        JsonObject sg = sub(u, "sign");
        return today().equals(s(sg, "last")) || day(-1).equals(s(sg, "last")) ? i(sg, "days") : 0;
    }

    /** Today's task progress of u: taskId -> completions (starts empty each day). */
    private static JsonObject progress(JsonObject u) {
        JsonObject t = sub(u, "tasks");
        if (!today().equals(s(t, "date"))) {
            t.addProperty("date", today());
            t.add("done", new JsonObject());
        }
        return t.getAsJsonObject("done");
    }

    private static JsonObject tasks(JsonObject u, boolean progressOnly) {
        Calendar end = Calendar.getInstance();
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 59);
        end.set(Calendar.SECOND, 59);
        JsonArray l = new JsonArray();
        for (JsonObject t : list(cfg().getAsJsonArray("tasks"))) {
            int n = i(progress(u), s(t, "id"));
            JsonObject o = progressOnly ? obj("id", i(t, "id")) : t.deepCopy();
            o.addProperty("completionTimes", n);
            o.addProperty("completed", n >= i(t, "taskNumber"));
            if (!progressOnly) o.getAsJsonObject("resource").addProperty("expireTime", end.getTimeInMillis());
            l.add(o);
        }
        return obj("count", l.size(), "lists", l);
    }

    private static List<JsonObject> messages(JsonObject u, int type) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject m : newest(arr(u, "messages"))) {
            if (i(m, "type") == type) l.add(m);
        }
        return l;
    }

    /** Share card for a goods item ("product_details", "groupwork") or the user's invitation ("vip"). */
    private static JsonObject share(Req r) {
        String h5 = s(cfg(), "h5_base"), code = r.user == null ? "" : s(r.user, "invite_code");
        if (r.s("name").startsWith("product") || "groupwork".equals(r.s("name"))) {
            JsonObject g = ShopApi.goods(r.s("id"));
            if (g == null) throw fail(400, "商品不存在");
            String url = h5 + "goodsDetail?id=" + s(g, "product_id") + "&invite_code=" + code;
            return obj("type", g.has("share_type") ? i(g, "share_type") : i(cfg(), "share_type"), "title", s(g, "name"), "describe", "¥" + s(g, "price"), "image", s(g, "image"), "url", url,
                    "page", "pages/APP/details/goodsdetail?goods_id=" + s(g, "product_id"), "text", s(g, "name") + " " + url);
        }
        String url = h5 + "register?invite_code=" + code;
        return obj("type", i(cfg(), "share_type"), "title", s(cfg(), "share_title"), "describe", s(cfg(), "share_describe"), "image", s(cfg(), "logo"),
                "url", url, "page", "pages/tabBar/index?invite_code=" + code, "text", s(cfg(), "share_title") + " " + url);
    }

    private static String qr(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++) {
            for (int y = 0; y < m.getHeight(); y++) img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
