// Stand-in for the app's server (see Backend): checkout pricing (order_pre.php), orders and their
// status changes, payment, logistics, after-sale records, addresses.
package com.ixdaro.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.ixdaro.backend.Backend.*;

final class OrderApi {
    static final String[] ORDER_STATUS = {"", "待付款", "待发货", "待收货", "已完成", "已取消", "退款申请失败", "交易成功"};
    static final String[] REFUND_STATUS = {"", "待商家审核", "商家已拒绝", "待买家退货", "待商家收货", "退款中", "退款失败", "退款成功", "已撤销"};
    static final List<Integer> REFUND_OPEN = Arrays.asList(1, 3, 4, 5);

    private OrderApi() {
    }

    static void register() {
        // ---- orders
        on("api/order_pre.php", true, r -> price(r.user, stores(r.json("store")), r.s("coupon_id"), r.s("address_id")));
        on("api/order/commit", true, OrderApi::commit);
        on("api/order/list", true, r -> {
            int tab = r.i("order_status", 0);   // 0 all (unpaid ones apart), 1-3 that status, 4 finished (4 and 7)
            List<JsonObject> all = ordersOf(r.user), l = new ArrayList<>(), unpaid = new ArrayList<>();
            for (JsonObject o : all) {
                int st = i(o, "order_status");
                if (tab == 0 && st == 1) unpaid.add(view(o));
                else if (tab == 0 || st == tab || tab == 4 && st == 7) l.add(view(o));
            }
            JsonObject p = page(l, r);
            if (tab == 0) {
                p.addProperty("count", all.size());
                p.add("pay_off_order_lists", array(unpaid));
            }
            return p;
        });
        on("api/order/detail", true, r -> view(mine(r)));
        on("api/order/cancel", true, r -> {
            cancel(need(mine(r), 1));
            return null;
        });
        on("api/order/del", true, r -> {
            table("orders").remove(need(mine(r), 4, 5));
            return null;
        });
        on("api/order/address/edit", true, r -> {
            JsonObject o = need(mine(r), 1, 2), a = find(arr(r.user, "addresses"), "id", r.s("address_id"));
            if (a == null) throw fail(400, "地址不存在");
            o.add("address_info", a.deepCopy());
            return null;
        });
        on("api/order/confirm/send", true, r -> {
            need(mine(r), 3).addProperty("order_status", 7);
            return null;
        });
        on("api/order/complete", true, r -> {
            need(mine(r), 7).addProperty("order_status", 4);
            return null;
        });
        on("api/order/invoice/add", true, r -> {
            JsonObject o = need(mine(r), 2, 3, 4, 7);
            if (r.s("name").isEmpty()) throw fail(400, "请填写发票抬头");
            o.add("invoice_info", obj("type", r.i("type", 1), "name", r.s("name"), "tax_no", r.s("tax_no"), "phone", r.s("phone"),
                    "email", r.s("email"), "addtime", now()));
            return null;
        });

        // ---- payment (WeChat and Alipay never complete here: only the balance pays)
        on("api/order/pay/overtime", true, r -> obj("over_pay_time", s(cfg(), "over_pay_time")));
        on("api/order/pay", true, OrderApi::pay);
        on("api/order/pay/find", true, r -> {
            int paid = 1;
            for (JsonObject o : payOrder(r)) paid = Math.min(paid, i(o, "pay_status"));
            return obj("pay_status", paid);
        });

        // ---- logistics
        on("api/express/detail", true, r -> obj("lists", tracks(r.s("no"))));
        on("api/express/company/lists", false, r -> {
            JsonArray l = cfg().getAsJsonArray("express_companies");
            return obj("count", l.size(), "lists", l);
        });

        // ---- after-sale
        on("api/order/refund/add", true, OrderApi::applyRefund);
        on("api/order/refund/lists", true, r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject f : newest(table("refunds"))) {
                boolean open = REFUND_OPEN.contains(i(f, "status"));
                if (s(f, "uid").equals(s(r.user, "userId")) && open == (r.i("search_status", 1) == 1)) l.add(named(f));
            }
            return page(l, r);
        });
        on("api/order/refund/detail", true, r -> named(refund(r)));
        on("api/order/refund/cancel", true, r -> {
            JsonObject f = refund(r);
            if (i(f, "status") != 1 && i(f, "status") != 3) throw fail(400, "当前状态不能撤销");
            f.addProperty("status", 8);
            mark(f, 0);
            return null;
        });
        on("api/order/refund/del", true, r -> {
            JsonObject f = refund(r);
            if (REFUND_OPEN.contains(i(f, "status"))) throw fail(400, "售后处理中，不能删除");
            table("refunds").remove(f);
            return null;
        });
        on("api/order/refund/express", true, r -> {
            JsonObject f = refund(r);
            if (i(f, "status") != 3 && i(f, "status") != 4) throw fail(400, "当前状态不能填写物流");
            if (r.s("express_no").isEmpty()) throw fail(400, "请填写快递单号");
            for (String k : new String[]{"express_company", "express_code", "express_no"}) f.addProperty(k, r.s(k));
            f.addProperty("status", 4);
            return null;
        });

        // ---- addresses
        on("api/user/address/list", true, r -> {
            List<JsonObject> l = list(arr(r.user, "addresses"));
            l.sort((a, b) -> i(b, "isDefault") - i(a, "isDefault"));
            return page(l, r);
        });
        on("api/user/address/save", true, r -> {
            for (String k : new String[]{"name", "phone", "provinceId", "cityId", "areaId", "address"}) {
                if (r.s(k).isEmpty()) throw fail(400, "请完善收货地址");
            }
            if (!r.s("phone").matches("1\\d{10}")) throw fail(400, "手机号格式不正确");
            JsonArray all = arr(r.user, "addresses");
            JsonObject a = find(all, "id", r.s("id"));
            if (a == null && !r.s("id").isEmpty()) throw fail(400, "地址不存在");
            if (a == null) {
                a = obj("id", next(), "uid", s(r.user, "userId"));
                all.add(a);
            }
            String detail = "";
            for (String k : new String[]{"province", "city", "area"}) {
                String code = r.s(k + "Id"), name = s(db.getAsJsonObject("regions"), code);
                name = name.isEmpty() ? code : name;
                a.addProperty(k + "Id", code);
                a.addProperty(k + "Name", name);
                a.add(k, obj("id", code, "name", name));
                detail += name;
            }
            for (String k : new String[]{"name", "phone", "address", "tag"}) a.addProperty(k, r.s(k));
            a.addProperty("detail", detail + r.s("address"));
            if (r.i("isDefault", 0) == 1 || all.size() == 1) {
                for (JsonObject o : list(all)) o.addProperty("isDefault", 0);
            }
            a.addProperty("isDefault", r.i("isDefault", 0) == 1 || all.size() == 1 ? 1 : 0);
            return null;
        });
        on("api/user/address/del", true, r -> {
            JsonArray all = arr(r.user, "addresses");
            if (!remove(all, "id", r.s("id"))) throw fail(400, "地址不存在");
            if (all.size() > 0 && find(all, "isDefault", "1") == null) all.get(0).getAsJsonObject().addProperty("isDefault", 1);
            return null;
        });
    }

    // ---------------------------------------------------------------- orders

    /** The store entries of a request (an array of them). */
    private static List<JsonObject> stores(JsonElement e) {
        return list(ShopApi.arrayOf(e));
    }

    /**
     * Prices store entries [{store_id, products (or product): [{sku_id, number, cart_id?}], coupon_id?}] for u from the
     * goods, stock, postage and coupons in the state: the OrderConfirmBean data.
     */
    private static JsonObject price(JsonObject u, List<JsonObject> entries, String platformCoupon, String addressId) {
        JsonArray stores = new JsonArray(), allLines = new JsonArray();
        double goodsSum = 0, postage = 0, pay = 0;
        int count = 0;
        for (JsonObject e : entries) {
            JsonObject store = ShopApi.store(s(e, "store_id"));
            if (store == null) throw fail(400, "店铺不存在");
            JsonArray lines = new JsonArray();
            double sum = 0;
            int n = 0;
            JsonElement products = e.has("products") ? e.get("products") : e.get("product");
            if (products != null && products.isJsonPrimitive()) products = JsonParser.parseString(products.getAsString());
            for (JsonElement pe : ShopApi.arrayOf(products)) {
                JsonObject p = pe.getAsJsonObject(), k = ShopApi.sku(s(p, "sku_id")), g = ShopApi.goodsOfSku(s(p, "sku_id"));
                int q = i(p, "number");
                if (k == null) throw fail(400, "商品不存在");
                if (i(g, "status") != 1) throw fail(400, s(g, "name") + " 已下架");
                if (q < 1 || q > i(k, "quantity")) throw fail(400, s(g, "name") + " 库存不足");
                JsonObject line = obj("product_id", s(g, "product_id"), "sku_id", s(k, "product_sku_id"), "product_name", s(g, "name"),
                        "product_image", s(g, "image"), "sku_data", s(k, "properties_str"), "pro_price", num(d(k, "price")), "pro_num", q,
                        "cart_id", s(p, "cart_id"));
                lines.add(line);
                allLines.add(line);
                sum += d(k, "price") * q;
                n += q;
            }
            if (n == 0) throw fail(400, "请选择商品");
            double post = sum >= d(store, "free_postage_over") ? 0 : d(store, "postage");
            double off = couponOff(u, s(e, "coupon_id"), s(store, "store_id"), sum, lines);
            stores.add(obj("store_id", s(store, "store_id"), "store_name", s(store, "name"), "store_product_num", n,
                    "store_product_total_price", num(sum), "store_postage", num(post), "coupon_price", num(off), "coupon_id", s(e, "coupon_id"),
                    "store_minus_profit", 0, "store_total_price", num(sum + post - off), "product", lines));
            goodsSum += sum;
            postage += post;
            pay += sum + post - off;
            count += n;
        }
        double platform = couponOff(u, platformCoupon, "", goodsSum, allLines);
        JsonObject a = address(u, addressId);
        return obj("product_total_num", count, "product_total_price", num(goodsSum), "postage", num(postage),
                "tym_coupon_price", num(platform), "full_reduction_price", 0, "minus_profit", 0, "real_pay_price", num(pay - platform),
                "balance_pay_max", num(d(u, "balance")), "balance_pay", 0, "community_name", "", "store", stores,
                "user_address", a == null ? JsonNull.INSTANCE : obj("address_id", s(a, "id"), "name", s(a, "name"), "phone", s(a, "phone"), "detail", s(a, "detail")));
    }

    /** The amount a coupon of u (user coupon id) takes off, checked against store, goods and threshold. */
    private static double couponOff(JsonObject u, String id, String storeId, double amount, JsonArray lines) {
        if (id.isEmpty()) return 0;
        JsonObject uc = find(arr(u, "coupons"), "id", id), c = uc == null ? null : ShopApi.tpl(s(uc, "coupon_id"));
        if (c == null || !s(uc, "order_id").isEmpty() || ShopApi.expired(c) || !s(c, "store_id").equals(storeId) || d(c, "money") > amount
                || !s(c, "product_id").isEmpty() && find(lines, "product_id", s(c, "product_id")) == null) {
            throw fail(400, "优惠券不可用");
        }
        return Math.min(amount, d(c, "reduce_money"));
    }

    private static JsonObject address(JsonObject u, String id) {
        JsonArray all = arr(u, "addresses");
        JsonObject a = find(all, "id", id);
        if (a == null) a = find(all, "isDefault", "1");
        return a != null || all.size() == 0 ? a : all.get(0).getAsJsonObject();
    }

    /**
     * Creates one order (status 1, unpaid) per store, all under one pay order: takes the stock, uses the coupons (the
     * platform coupon goes with the first order), removes the ordered cart lines.
     */
    private static JsonElement commit(Req r) {
        JsonObject u = r.user, a = find(arr(u, "addresses"), "id", r.s("address_id"));
        List<JsonObject> sent = stores(r.json("store"));
        if (a == null) throw fail(400, "请选择收货地址");
        if (sent.isEmpty()) throw fail(400, "请选择商品");
        JsonObject p = price(u, sent, r.s("coupon_id"), s(a, "id"));
        String first = next(), payId = "P" + first;
        Set<String> cartIds = new HashSet<>(Arrays.asList(r.s("cart_ids").split(",")));
        JsonElement inv = r.json("invoice");
        JsonObject invoice = inv.isJsonObject() && !s(inv.getAsJsonObject(), "name").isEmpty() ? inv.getAsJsonObject() : null;
        if (invoice != null) invoice.addProperty("addtime", now());
        for (int n = 0; n < sent.size(); n++) {
            order(n == 0 ? first : next(), u, a, sent.get(n), p.getAsJsonArray("store").get(n).getAsJsonObject(), n == 0 ? r.s("coupon_id") : "",
                    n == 0 ? d(p, "tym_coupon_price") : 0, payId, cartIds, r.i("order_type", 0), invoice);
        }
        r.msg = "下单成功";
        return obj("pay_order_id", payId, "pay_order_no", payId, "over_pay_time", s(cfg(), "over_pay_time"));
    }

    /** The order of one priced store entry ps (sent as st); platform is the platform coupon's amount it carries. */
    private static void order(String id, JsonObject u, JsonObject a, JsonObject st, JsonObject ps, String platformCoupon, double platform,
                              String payId, Set<String> cartIds, int orderType, JsonObject invoice) {
        for (JsonObject line : list(ps.getAsJsonArray("product"))) {
            JsonObject k = ShopApi.sku(s(line, "sku_id")), g = ShopApi.goodsOfSku(s(line, "sku_id"));
            stock(g, k, -i(line, "pro_num"));
            line.addProperty("order_product_id", next());
            line.addProperty("order_id", id);
            line.addProperty("pay_order_id", payId);
            line.add("total_pay_price", num(d(line, "pro_price") * i(line, "pro_num")));
            line.addProperty("addtime", epoch());
            line.addProperty("in_package_status", 0);
            line.addProperty("refund_status", 0);
            line.addProperty("product_refund_status", 0);
            line.addProperty("order_refund_id", "");
            String cartId = s(line, "cart_id");
            if (cartIds.contains(cartId)) remove(arr(u, "cart"), "cart_id", cartId);
            line.remove("cart_id");
        }
        for (String c : new String[]{s(st, "coupon_id"), platformCoupon}) {
            if (!c.isEmpty()) find(arr(u, "coupons"), "id", c).addProperty("order_id", id);
        }
        table("orders").add(obj("order_id", id, "order_no", "FYW" + today().replace("-", "") + id, "uid", s(u, "userId"),
                "store_id", s(ps, "store_id"), "store_name", s(ps, "store_name"), "order_type", orderType == 0 ? 6 : orderType,
                "order_status", 1, "pay_status", 0, "pay_order_id", payId, "order_price", num(d(ps, "store_total_price") - platform), "pay_money", 0,
                "postage", ps.get("store_postage"), "coupon_price", num(d(ps, "coupon_price") + platform),
                "full_reduction_price", 0, "welfare_card_price", 0, "red_envelope_price", 0, "minus_profit", 0, "balance_pay", 0,
                "comment", s(st, "comment"), "addtime", now(), "created", epoch(), "pay_time", "", "pay_type", "", "order_source", "app",
                "order_source_name", "APP", "community_id", "", "community_name", "", "address_info", a.deepCopy(),
                "invoice_info", invoice == null ? JsonNull.INSTANCE : invoice, "package_lists", new JsonArray(), "product_lists", ps.get("product")));
    }

    private static void stock(JsonObject g, JsonObject k, int change) {
        k.addProperty("quantity", i(k, "quantity") + change);
        k.addProperty("sales", i(k, "sales") - change);
        g.addProperty("quantity", i(g, "quantity") + change);
        g.addProperty("sales", i(g, "sales") - change);
    }

    /** The user's orders, newest first; unpaid ones past over_pay_time are closed first. */
    static List<JsonObject> ordersOf(JsonObject u) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : newest(table("orders"))) {
            if (!s(o, "uid").equals(s(u, "userId"))) continue;
            if (i(o, "order_status") == 1 && epoch() - (long) d(o, "created") > 60L * i(cfg(), "over_pay_time")) cancel(o);
            l.add(o);
        }
        return l;
    }

    private static JsonObject mine(Req r) {
        for (JsonObject o : ordersOf(r.user)) {
            if (s(o, "order_id").equals(r.s("order_id"))) return o;
        }
        throw fail(400, "订单不存在");
    }

    private static JsonObject need(JsonObject o, Integer... statuses) {
        if (!Arrays.asList(statuses).contains(i(o, "order_status"))) throw fail(400, "订单状态已变更，请刷新");
        return o;
    }

    /** OrderBean: the order with its status name, pay time limit and the store order group. */
    private static JsonObject view(JsonObject o) {
        JsonObject v = o.deepCopy();
        int n = 0;
        double sum = 0;
        for (JsonObject line : list(arr(o, "product_lists"))) {
            n += i(line, "pro_num");
            sum += d(line, "total_pay_price");
        }
        v.addProperty("order_status_name", ORDER_STATUS[i(o, "order_status")]);
        v.addProperty("over_pay_time", s(cfg(), "over_pay_time"));
        v.add("store_order_lists", array(Collections.singletonList(obj("store_id", s(o, "store_id"), "store_name", s(o, "store_name"),
                "order_status", i(o, "order_status"), "order_type", i(o, "order_type"), "postage", o.get("postage"),
                "coupon_price", o.get("coupon_price"), "minus_profit", 0, "product_count", n, "product_total_price", num(sum),
                "store_total_price", o.get("order_price"), "comment", s(o, "comment"), "community_id", "", "community_name", "",
                "product_lists", arr(o, "product_lists")))));
        return v;
    }

    /** Closes an unpaid order: stock and coupons come back. */
    private static void cancel(JsonObject o) {
        for (JsonObject line : list(arr(o, "product_lists"))) {
            JsonObject k = ShopApi.sku(s(line, "sku_id"));
            if (k != null) stock(ShopApi.goodsOfSku(s(line, "sku_id")), k, i(line, "pro_num"));
        }
        JsonObject u = find(users(), "userId", s(o, "uid"));
        for (JsonObject c : list(arr(u, "coupons"))) {
            if (s(c, "order_id").equals(s(o, "order_id"))) c.remove("order_id");
        }
        o.addProperty("order_status", 5);
    }

    private static List<JsonObject> payOrder(Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : ordersOf(r.user)) {
            if (s(o, "pay_order_id").equals(r.s("pay_order_id"))) l.add(o);
        }
        if (l.isEmpty()) throw fail(400, "订单不存在");
        return l;
    }

    private static JsonElement pay(Req r) {
        List<JsonObject> orders = payOrder(r);
        double total = 0;
        for (JsonObject o : orders) {
            need(o, 1);
            total += d(o, "order_price");
        }
        String type = r.s("pay_type"), payId = r.s("pay_order_id");
        if ("balance".equals(type)) {
            JsonObject u = r.user;
            if (d(u, "balance") + 1e-9 < total) throw fail(400, "余额不足");
            u.add("balance", num(d(u, "balance") - total));
            log(u, "balance_log", String.format("订单支付 -%.2f元", total), -total);
            JsonObject cc = cfg().getAsJsonObject("contribution_config");
            UserApi.contribute(u, "消费", Math.min(total * d(cc, "consume_money"), d(cc, "consume_max_toplimit")));
            for (JsonObject o : orders) {
                o.addProperty("order_status", 2);
                o.addProperty("pay_status", 1);
                o.addProperty("pay_type", "balance");
                o.addProperty("pay_time", now());
                o.add("pay_money", o.get("order_price"));
            }
            r.msg = "支付成功";
            return new JsonObject();
        }
        String nonce = Long.toHexString(RANDOM.nextLong()), time = String.valueOf(epoch());
        if ("weixin".equals(type)) {
            // In this stub the prepay id is built locally from the time and the pay order id
            // rather than obtained from WeChat Pay's order API. The sign is the upper-case hex of
            // a Java String hashCode over prepay id, nonce and time, not the MD5 or HMAC-SHA256
            // signature that WeChat Pay computes over the sorted parameters with the merchant key.
            String prepay = "wx" + time + payId;
            return obj("appid", s(cfg(), "wx_appid"), "partnerid", s(cfg(), "wx_partnerid"), "prepayid", prepay, "packageValue", "Sign=WXPay",
                    "noncestr", nonce, "timestamp", time, "sign", Integer.toHexString((prepay + nonce + time).hashCode()).toUpperCase());
        }
        if ("alipay".equals(type)) {
            // In this stub the sign field carries only the random nonce, where Alipay expects an
            // RSA signature over the order string made with the merchant's private key.
            return obj("alipay_order_info", "app_id=" + s(cfg(), "alipay_appid") + "&method=alipay.trade.app.pay&charset=utf-8&timestamp=" + now()
                    + "&biz_content={\"out_trade_no\":\"" + payId + "\",\"total_amount\":\"" + String.format("%.2f", total) + "\"}&sign=" + nonce);
        }
        throw fail(400, "不支持的支付方式");
    }

    /** The merchant ships a paid order: a waybill, its first track, a logistics message. */
    static String ship(JsonObject o) {
        need(o, 2);
        String no = "SF" + (1300000000L + Integer.parseInt(next()));
        arr(o, "package_lists").add(obj("express_code", "SF", "express_company", "顺丰速运", "express_no", no));
        for (JsonObject line : list(arr(o, "product_lists"))) line.addProperty("in_package_status", 1);
        JsonArray t = new JsonArray();
        t.add(obj("time", now(), "context", "【" + s(o, "store_name") + "】您的快件已由顺丰速运揽收"));
        sub(db, "tracks").add(no, t);
        o.addProperty("order_status", 3);
        return no;
    }

    private static JsonArray tracks(String no) {
        JsonElement t = sub(db, "tracks").get(no);
        return t instanceof JsonArray ? t.getAsJsonArray() : new JsonArray();
    }

    /** Logistics messages: one per waybill of the user's orders, with its latest track. */
    static List<JsonObject> expressMessages(JsonObject u) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : ordersOf(u)) {
            for (JsonObject p : list(arr(o, "package_lists"))) {
                JsonArray t = tracks(s(p, "express_no"));
                JsonObject last = t.size() == 0 ? null : t.get(0).getAsJsonObject(), line = arr(o, "product_lists").get(0).getAsJsonObject();
                JsonObject st = ShopApi.store(s(o, "store_id"));
                String time = last == null ? s(o, "addtime") : s(last, "time");
                l.add(obj("order_id", s(o, "order_id"), "order_status", i(o, "order_status"), "order_type", i(o, "order_type"), "uid", s(u, "userId"),
                        "store_id", s(o, "store_id"), "express", s(last, "context"), "created_at", time,
                        "date", obj("day", time.substring(8, 10), "mouth", time.substring(5, 7)),
                        "product", obj("product_name", s(line, "product_name"), "product_image", s(line, "product_image"),
                                "order_id", s(o, "order_id"), "product_id", s(line, "product_id")),
                        "store", obj("logo", s(st, "logo"), "name", s(st, "name"), "store_id", s(st, "store_id"))));
            }
        }
        return l;
    }

    // ---------------------------------------------------------------- after-sale

    private static JsonElement applyRefund(Req r) {
        JsonObject o = need(mine(r), 2, 3, 4, 7);
        JsonObject line = find(arr(o, "product_lists"), "order_product_id", r.s("order_product_id"));
        if (line == null) throw fail(400, "订单商品不存在");
        JsonObject old = find(table("refunds"), "order_refund_id", s(line, "order_refund_id"));
        if (old != null && (REFUND_OPEN.contains(i(old, "status")) || i(old, "status") == 7)) throw fail(400, "该商品已申请售后");
        int n = r.i("refund_num", i(line, "pro_num")), type = r.i("refund_type", 0);
        if (n < 1 || n > i(line, "pro_num")) throw fail(400, "售后数量不正确");
        if (type < 1 || type > 10) throw fail(400, "请选择售后原因");
        JsonObject back = cfg().getAsJsonObject("return_address");
        String id = next();
        JsonObject f = obj("order_refund_id", id, "refund_no", "TK" + today().replace("-", "") + id, "uid", s(o, "uid"),
                "order_id", s(o, "order_id"), "order_no", s(o, "order_no"), "pay_order_id", s(o, "pay_order_id"),
                "order_product_id", s(line, "order_product_id"), "product_id", s(line, "product_id"), "product_name", s(line, "product_name"),
                "product_image", s(line, "product_image"), "sku_id", s(line, "sku_id"), "sku_data", s(line, "sku_data"),
                "buy_num", i(line, "pro_num"), "refund_num", n, "product_money", num(d(line, "pro_price") * n),
                "product_pay_money", line.get("total_pay_price"), "type", type, "status", 1, "content", r.s("content"),
                "images", r.s("images"), "phone", r.s("phone"), "addtime", epoch(), "is_delivered", i(o, "order_status") == 2 ? 0 : 1,
                "store_id", s(o, "store_id"), "store_name", s(o, "store_name"), "community_id", "", "community_name", "",
                "address_user", s(back, "name"), "address_tel", s(back, "phone"), "address", s(back, "address"),
                "express_company", "", "express_code", "", "express_no", "", "refuse_desc", "");
        table("refunds").add(f);
        line.addProperty("order_refund_id", id);
        mark(f, i(o, "order_status") == 2 ? 2 : 1);
        r.msg = "申请已提交";
        return obj("order_refund_id", id);
    }

    private static JsonObject refund(Req r) {
        JsonObject f = find(table("refunds"), "order_refund_id", r.s("order_refund_id"));
        if (f == null || !s(f, "uid").equals(s(r.user, "userId"))) throw fail(400, "售后记录不存在");
        return f;
    }

    private static JsonObject named(JsonObject f) {
        JsonObject v = f.deepCopy();
        v.addProperty("status_name", REFUND_STATUS[i(f, "status")]);
        return v;
    }

    /** Sets the refund status of the order line behind after-sale record f. */
    private static void mark(JsonObject f, int refundStatus) {
        JsonObject o = find(table("orders"), "order_id", s(f, "order_id"));
        JsonObject line = o == null ? null : find(arr(o, "product_lists"), "order_product_id", s(f, "order_product_id"));
        if (line == null) return;
        line.addProperty("refund_status", refundStatus);
        line.addProperty("product_refund_status", refundStatus);
    }

    /** The merchant's review: reject (-> 2), or approve: a return waits for the goods (3), otherwise the money goes back (7). */
    static void review(JsonObject f, boolean approve) {
        int st = i(f, "status");
        if (st != 1 && st != 4) throw fail(400, "当前状态不能审核");
        if (!approve) {
            f.addProperty("status", 2);
            mark(f, 3);
        } else if (st == 1 && i(f, "is_delivered") == 1) {
            f.addProperty("status", 3);
        } else {
            f.addProperty("status", 7);
            mark(f, 4);
            JsonObject o = find(table("orders"), "order_id", s(f, "order_id")), u = find(users(), "userId", s(f, "uid"));
            if (o != null && "balance".equals(s(o, "pay_type"))) {
                u.add("balance", num(d(u, "balance") + d(f, "product_money")));
                log(u, "balance_log", String.format("售后退款 +%.2f元", d(f, "product_money")), d(f, "product_money"));
            }
        }
    }
}
