// Stand-in for the ad position server https://adsets.thirdparty.example/ that
// com.mirinor.qb_lib.QbManagerHolder asks: sets/init (the ad networks' app ids of an app),
// sets/v3/position (the networks and their code ids for an ad position) and sets/error (failure
// reports, kept in the state's adsets.errors). State: seed.json "adsets".
package com.ixdaro.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import static com.ixdaro.backend.Backend.*;

final class AdSets {
    /** A handler whose result is sent as it is (these replies are {code 1 = success, msg, data: JSON text}). */
    interface Raw extends Backend.Handler {
    }

    private AdSets() {
    }

    static void register() {
        on("sets/init", false, (Raw) r -> {
            JsonObject sets = db.getAsJsonObject("adsets");
            // The app as built never saves its app id, so it asks with an empty one: that means the default app
            String id = r.s("appId").isEmpty() ? s(sets, "default_app") : r.s("appId");
            JsonElement ids = sets.getAsJsonObject("apps").get(id);
            return ids == null ? reply(0, "应用不存在", "") : reply(1, "成功", obj("init", true, "thirdIdMap", ids).toString());
        });
        on("sets/v3/position", false, (Raw) r -> {
            JsonObject sets = db.getAsJsonObject("adsets");
            JsonElement set = sets.getAsJsonObject("sets").get(s(sets.getAsJsonObject("positions"), r.s("positionId")));
            return set == null ? reply(0, "广告位不存在", "") : reply(1, "成功", set.toString());
        });
        on("sets/error", false, (Raw) r -> {
            JsonObject e = obj("time", now());
            for (Map.Entry<String, String> q : r.query.entrySet()) e.addProperty(q.getKey(), q.getValue());
            arr(db.getAsJsonObject("adsets"), "errors").add(e);
            return reply(1, "成功", "");
        });
    }

    private static JsonObject reply(int code, String msg, String data) {
        return obj("code", code, "msg", msg, "data", data);
    }
}
