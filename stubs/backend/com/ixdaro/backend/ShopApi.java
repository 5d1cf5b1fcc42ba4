// Stand-in for the app's server (see Backend): categories, goods lists, detail, specs and search,
// micro pages and their module data, ads and hot words, member home, cart, coupons.
package com.ixdaro.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.ixdaro.backend.Backend.*;

/**
 * Answers shop requests from in-memory JSON tables in place of a server: register binds each path
 * to a handler that reads the goods, stores, pages and coupons tables and the config. The cart and
 * coupon handlers change the request user's own cart and coupons arrays in place, so later calls
 * see those changes, and receiving a coupon lowers that coupon's total in the table. Goods lists
 * come from goodsIn, which keeps goods with status 1 and orders them by sales, and items reduces
 * each one to its list fields before paging. A coupon counts as expired when its end_time string
 * sorts before now(), and fits checks its store and product limits against a goods item.
 */
final class ShopApi {
    private ShopApi() {
    }

    static void register() {
        // ---- goods
        on("api/product/category", false, r -> obj("category", table("categories")));
        on("api/product/list", false, r -> page(items(goodsIn(r.s("category_id"))), r));
        on("api/user/suggest", false, r -> page(items(goodsIn("")), r));
        on("api/search/list", false, ShopApi::search);
        on("api/product/info", false, ShopApi::detail);
        on("api/product_info.php", false, ShopApi::detail);
        on("api/product/property", false, r -> {
            JsonObject g = goods(r.s("id"));
            if (g == null) throw fail(400, "商品不存在");
            return obj("property", arr(g, "property"), "stock", arr(g, "stock"));
        });
        on("api/store/suggest", false, r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject g : goodsIn("")) {
                if (s(g, "store_id").equals(r.s("store_id"))) l.add(g);
            }
            return page(items(l), r);
        });
        on("api/page/info", false, r -> {
            JsonObject p = find(table("pages"), "id", r.s("id"));
            if (p == null) throw fail(400, "页面不存在");
            p = p.deepCopy();
            for (JsonObject m : list(arr(p, "content"))) {
                if (i(m, "module_type") != 70) continue;
                for (JsonObject it : list(arr(m, "module_data"))) {   // coupon items: amount, words and "received" from the state
                    JsonObject c = tpl(s(it, "coupon_id"));
                    it.add("amount", num(d(c, "reduce_money")));
                    it.addProperty("title", s(c, "name"));
                    it.addProperty("description", s(c, "describe"));
                    it.addProperty("status", received(r.user, s(it, "coupon_id")) ? 0 : 1);
                }
            }
            return p;
        });
        on("api/page/module", false, r -> {   // goods of a goods-list module (Api.getModuleData)
            for (JsonObject p : list(table("pages"))) {
                JsonObject m = find(arr(p, "content"), "module_id", r.s("id"));
                if (m != null) return page(items(goodsIn(s(m, "category_id"))), r);
            }
            throw fail(400, "模块不存在");
        });
        on("api/ad/list", false, r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject a : list(cfg().getAsJsonArray("ads"))) {
                if (s(a, "channel").equals(r.s("channel"))) l.add(a);
            }
            return obj("count", l.size(), "lists", array(l));
        });
        on("api/config/hot", false, r -> obj("lists", cfg().get("hot_words")));
        on("api/config/tab", false, r -> cfg().get("home_tabs"));
        on("api/user/power/index", false, r -> {
            List<JsonObject> all = goodsIn(""), cheap = new ArrayList<>(all), special = new ArrayList<>();
            cheap.sort(Comparator.comparingDouble(g -> d(g, "price")));
            for (JsonObject g : all) {
                if (d(g, "original_price") > d(g, "price")) special.add(g);
            }
            JsonArray stores = new JsonArray();
            for (JsonObject st : list(table("stores"))) {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject g : all) {
                    if (s(g, "store_id").equals(s(st, "store_id"))) l.add(g);
                }
                stores.add(obj("store_id", s(st, "store_id"), "name", s(st, "name"), "logo", s(st, "logo"), "product", items(l)));
            }
            JsonObject d = obj("cheap_product", items(cheap.subList(0, Math.min(4, cheap.size()))),
                    "hot_product", items(all.subList(0, Math.min(4, all.size()))),
                    "normal_product", obj("count", all.size(), "lists", items(all)),
                    "special_product", obj("count", special.size(), "lists", items(special)), "store_product", stores);
            if (r.user != null) {
                d.add("balance", num(d(r.user, "balance")));
                d.addProperty("fans_count", UserApi.friends(r.user).size());
            }
            return d;
        });

        // ---- cart
        on("api/user/cart/list", true, r -> cart(r.user));
        on("api/user/cart/add", true, r -> {
            JsonObject k = sku(r.s("sku_id")), g = goodsOfSku(r.s("sku_id"));
            if (k == null) throw fail(400, "商品规格不存在");
            if (i(g, "status") != 1) throw fail(400, "商品已下架");
            int num = r.i("num", 1);
            JsonObject line = find(arr(r.user, "cart"), "sku_id", s(k, "product_sku_id"));
            int total = num + (line == null ? 0 : i(line, "num"));
            if (num < 1) throw fail(400, "数量不正确");
            if (total > i(k, "quantity")) throw fail(400, "库存不足");
            if (line == null) {
                line = obj("cart_id", next(), "store_id", s(g, "store_id"), "product_id", s(g, "product_id"),
                        "sku_id", s(k, "product_sku_id"), "is_select", 1);
                arr(r.user, "cart").add(line);
            }
            line.addProperty("num", total);
            return null;
        });
        on("api/user/cart/select", true, r -> {
            for (JsonElement id : arrayOf(r.json("ids"))) cartLine(r.user, id.getAsString()).addProperty("is_select", r.i("is_select", 1));
            return null;
        });
        on("api/user/cart/update", true, r -> {
            JsonObject line = cartLine(r.user, r.s("id"));
            int num = r.i("num", 0);
            if (num < 1) throw fail(400, "数量不正确");
            if (num > i(sku(s(line, "sku_id")), "quantity")) throw fail(400, "库存不足");
            line.addProperty("num", num);
            return null;
        });
        on("api/user/cart/editsku", true, r -> {
            JsonObject line = cartLine(r.user, r.s("id")), k = sku(r.s("sku_id"));
            if (k == null || !s(goodsOfSku(r.s("sku_id")), "product_id").equals(s(line, "product_id"))) throw fail(400, "商品规格不存在");
            JsonObject same = find(arr(r.user, "cart"), "sku_id", r.s("sku_id"));
            if (same != null && same != line) {   // the chosen spec is already in the cart: merge the lines
                same.addProperty("num", i(same, "num") + i(line, "num"));
                arr(r.user, "cart").remove(line);
            } else {
                line.addProperty("sku_id", r.s("sku_id"));
            }
            return null;
        });
        on("api/user/cart/del", true, r -> {
            for (JsonElement id : arrayOf(r.json("ids"))) arr(r.user, "cart").remove(cartLine(r.user, id.getAsString()));
            return null;
        });

        // ---- coupons
        on("api/user_coupon/getList", true, r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject uc : newest(arr(r.user, "coupons"))) {
                JsonObject c = tpl(s(uc, "coupon_id"));
                boolean used = !s(uc, "order_id").isEmpty(), expired = expired(c);
                int type = used ? 2 : expired ? 3 : 1;
                if (type != r.i("type", 1)) continue;
                JsonObject v = view(c, s(uc, "id"), type);
                v.addProperty("is_use", used ? 1 : 0);
                v.addProperty("is_expire", expired ? 1 : 0);
                l.add(v);
            }
            return page(l, r);
        });
        on("api/user_coupon/couponList", true, r -> {   // coupons to receive for a goods item, a store, or the platform
            JsonObject g = goods(r.s("product_id"));
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : list(table("coupons"))) {
                boolean fits = g != null ? fits(c, g) : s(c, "store_id").equals(r.s("store_id")) && s(c, "product_id").isEmpty();
                if (fits && !expired(c)) l.add(view(c, s(c, "coupon_id"), received(r.user, s(c, "coupon_id")) ? 0 : 1));
            }
            return page(l, r);
        });
        on("api/user_coupon/getCoupon", true, r -> {
            JsonObject c = tpl(r.s("coupon_id"));
            if (c == null || expired(c)) throw fail(400, "优惠券不存在或已过期");
            if (received(r.user, r.s("coupon_id"))) throw fail(400, "您已领取过该优惠券");
            if (i(c, "total") <= 0) throw fail(400, "优惠券已领完");
            c.addProperty("total", i(c, "total") - 1);
            arr(r.user, "coupons").add(obj("id", next(), "coupon_id", s(c, "coupon_id")));
            r.msg = "领取成功";
            return obj("apply", 1);
        });
        on("api/user_coupon/list", true, r -> {   // checkout: the user's coupons usable (type 1) or not (2) for these skus
            double amount = 0;
            List<String> productIds = new ArrayList<>();
            for (JsonElement e : arrayOf(r.json("product"))) {
                String[] p = e.isJsonPrimitive() ? e.getAsString().split(":") : new String[]{s(e.getAsJsonObject(), "sku_id"),
                        s(e.getAsJsonObject(), e.getAsJsonObject().has("pro_num") ? "pro_num" : "number")};
                JsonObject k = sku(p[0]);
                if (k == null) continue;
                amount += d(k, "price") * (p.length > 1 && !p[1].isEmpty() ? Double.parseDouble(p[1]) : 1);
                productIds.add(s(goodsOfSku(p[0]), "product_id"));
            }
            List<JsonObject> usable = new ArrayList<>(), unusable = new ArrayList<>();
            for (JsonObject uc : list(arr(r.user, "coupons"))) {
                JsonObject c = tpl(s(uc, "coupon_id"));
                if (!s(uc, "order_id").isEmpty() || expired(c) || !s(c, "store_id").equals(r.s("store_id"))) continue;
                boolean ok = d(c, "money") <= amount && (s(c, "product_id").isEmpty() || productIds.contains(s(c, "product_id")));
                (ok ? usable : unusable).add(view(c, s(uc, "id"), ok ? 1 : 2));
            }
            usable.sort((a, b) -> Double.compare(d(b, "reduce_money"), d(a, "reduce_money")));
            List<JsonObject> l = r.i("type", 1) == 1 ? usable : unusable;
            return obj("count", l.size(), "lists", array(l));
        });
    }

    // ---------------------------------------------------------------- goods

    static JsonObject goods(String id) {
        return find(table("goods"), "product_id", id);
    }

    static JsonObject store(String id) {
        return find(table("stores"), "store_id", id);
    }

    static JsonObject sku(String skuId) {
        JsonObject g = goodsOfSku(skuId);
        return g == null ? null : find(arr(g, "stock"), "product_sku_id", skuId);
    }

    static JsonObject goodsOfSku(String skuId) {
        for (JsonObject g : list(table("goods"))) {
            if (find(arr(g, "stock"), "product_sku_id", skuId) != null) return g;
        }
        return null;
    }

    /** Goods on sale, best sellers first; with a category id only that (parent or child) category's. */
    private static List<JsonObject> goodsIn(String category) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject g : list(table("goods"))) {
            boolean inCategory = category.isEmpty() || category.equals(s(g, "category_id")) || category.equals(s(g, "category_fid"));
            if (i(g, "status") == 1 && inCategory) l.add(g);
        }
        l.sort((a, b) -> i(b, "sales") - i(a, "sales"));
        return l;
    }

    /** List items (GoodsBean, with ProductBean's content) of goods. */
    private static JsonArray items(List<JsonObject> goods) {
        JsonArray a = new JsonArray();
        for (JsonObject g : goods) {
            a.add(obj("product_id", s(g, "product_id"), "name", s(g, "name"), "store_id", s(g, "store_id"), "image", s(g, "image"),
                    "price", g.get("price"), "original_price", g.get("original_price"), "sales", i(g, "sales"), "quantity", i(g, "quantity"),
                    "is_groupwork", i(g, "is_groupwork"), "tag", arr(g, "tag"), "content", s(g, "intro")));
        }
        return a;
    }

    private static JsonElement detail(Req r) {
        JsonObject g = goods(r.s("id"));
        if (g == null) throw fail(400, "商品不存在");
        JsonObject d = g.deepCopy(), st = store(s(g, "store_id"));
        d.remove("property");
        d.remove("stock");
        d.add("store", obj("store_id", s(st, "store_id"), "name", s(st, "name"), "logo", s(st, "logo"), "has_service", 0));
        d.addProperty("post_amount", s(st, "postage"));
        JsonArray names = new JsonArray();
        for (JsonObject c : list(table("coupons"))) {
            if (fits(c, g) && !s(c, "store_id").isEmpty() && !expired(c)) names.add(s(c, "name"));
        }
        d.add("discount", names.size() == 0 ? new JsonArray() : array(Collections.singletonList(obj("name", "领券", "type", 1, "content", names))));
        return d;
    }

    private static JsonElement search(Req r) {
        JsonObject c = tpl(r.s("coupon"));
        JsonElement sort = r.json("sort");
        JsonObject by = sort.isJsonArray() && sort.getAsJsonArray().size() > 0 ? sort.getAsJsonArray().get(0).getAsJsonObject() : new JsonObject();
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject g : goodsIn("")) {
            if (s(g, "name").contains(r.s("name").trim()) && (r.s("coupon").isEmpty() || c != null && fits(c, g))) l.add(g);
        }
        switch (i(by, "type")) {
            case 2:   // newest first
                l.sort((a, b) -> i(b, "product_id") - i(a, "product_id"));
                break;
            case 3:   // price, order 0 low to high, 1 high to low
                l.sort((a, b) -> Double.compare(d(a, "price"), d(b, "price")) * (i(by, "order") == 1 ? -1 : 1));
                break;
            default:  // 0 overall and 1 sales: best sellers first, as goodsIn gives them
        }
        return page(items(l), r);
    }

    // ---------------------------------------------------------------- cart

    private static JsonObject cartLine(JsonObject u, String cartId) {
        JsonObject line = find(arr(u, "cart"), "cart_id", cartId);
        if (line == null) throw fail(400, "购物车商品不存在");
        return line;
    }

    /** CartBean data: lines grouped by store, totals of the selected valid lines and the best platform coupon for them. */
    private static JsonObject cart(JsonObject u) {
        Map<String, JsonObject> stores = new LinkedHashMap<>();
        double total = 0;
        int count = 0;
        for (JsonObject c : list(arr(u, "cart"))) {
            JsonObject g = goods(s(c, "product_id")), k = sku(s(c, "sku_id"));
            boolean valid = k != null && i(g, "status") == 1 && i(k, "quantity") >= i(c, "num");
            JsonObject st = stores.computeIfAbsent(s(c, "store_id"), id -> obj("store_id", id, "store", s(store(id), "name"), "product", new JsonArray()));
            st.getAsJsonArray("product").add(obj("cart_id", s(c, "cart_id"), "store_id", s(c, "store_id"), "product_id", s(c, "product_id"),
                    "sku_id", s(c, "sku_id"), "image", s(g, "image"), "name", s(g, "name"), "properties", s(k, "properties_str"),
                    "price", num(d(k, "price")), "num", i(c, "num"), "is_select", i(c, "is_select"), "is_groupwork", i(g, "is_groupwork"),
                    "status", valid ? 1 : 0, "fullReduction", ""));
            if (valid && i(c, "is_select") == 1) {
                total += d(k, "price") * i(c, "num");
                count += i(c, "num");
            }
        }
        double coupon = 0;
        for (JsonObject uc : list(arr(u, "coupons"))) {
            JsonObject c = tpl(s(uc, "coupon_id"));
            if (s(uc, "order_id").isEmpty() && !expired(c) && s(c, "store_id").isEmpty() && s(c, "product_id").isEmpty() && d(c, "money") <= total) {
                coupon = Math.max(coupon, Math.min(total, d(c, "reduce_money")));
            }
        }
        return obj("total", count, "lists", array(new ArrayList<>(stores.values())), "discount_info",
                obj("total", num(total), "coupon", num(coupon), "full", 0, "discount", num(coupon), "current", num(total - coupon)));
    }

    // ---------------------------------------------------------------- coupons

    static JsonObject tpl(String couponId) {
        return find(table("coupons"), "coupon_id", couponId);
    }

    static boolean expired(JsonObject c) {
        return c == null || s(c, "end_time").compareTo(now()) < 0;
    }

    private static boolean received(JsonObject u, String couponId) {
        return u != null && find(arr(u, "coupons"), "coupon_id", couponId) != null;
    }

    /** Whether coupon c applies to goods g (its store and product limits). */
    private static boolean fits(JsonObject c, JsonObject g) {
        return (s(c, "store_id").isEmpty() || s(c, "store_id").equals(s(g, "store_id")))
                && (s(c, "product_id").isEmpty() || s(c, "product_id").equals(s(g, "product_id")));
    }

    private static JsonObject view(JsonObject c, String id, int status) {
        JsonObject v = c.deepCopy();
        v.addProperty("id", id);
        v.addProperty("status", status);
        return v;
    }

    static JsonArray arrayOf(JsonElement e) {
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }
}
