/*
 * Turns a flat map of region-code dictionaries into a nested list of provinces, cities and areas
 * built from JsonBean objects, then serializes that list to a JSON string with Gson. The key "86"
 * maps province codes to names. Each province or city code is then looked up as a key of its own
 * to find its children, so one map holds all three levels. parseDataByGson parses JSON text into a
 * raw Map.
 */
package com.ixdaro.shepherdboy.utils;

import com.ixdaro.baselibrary.utils.LogUtils;
import com.ixdaro.shepherdboy.module.user.address.bean.JsonBean;
import com.google.common.collect.Maps;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FormatAddressUtils {
    public static String formatAddress(Map<String, Map<String, String>> json_map) {

        // The "86" entry must exist, because its entrySet is read without a null check.
        Map<String, String> province_code_dict = json_map.get("86");


        List<JsonBean> json = new ArrayList<>();

        for (Map.Entry<String, String> entry : province_code_dict.entrySet()) {
            String key = entry.getKey();
            String name = entry.getValue();
            // Each level logs its code and name through LogUtils.e as it is visited.
            LogUtils.e(key + "----" + name);

            JsonBean province = new JsonBean();
            province.setCode(key);
            province.setName(name);


            ArrayList<JsonBean.CityBean> cityBeans = new ArrayList<>();
            // A province with no entry of its own still gets an empty city list.
            Map<String, String> city_code_dict = json_map.get(key);

            if (city_code_dict != null) {
                for (Map.Entry<String, String> cityEntry : city_code_dict.entrySet()) {
                    String cityKey = cityEntry.getKey();
                    String cityName = cityEntry.getValue();
                    LogUtils.e(cityKey + "----" + cityName);

                    JsonBean.CityBean cityBean = new JsonBean.CityBean();
                    cityBean.setName(cityName);
                    cityBean.setCityCode(cityKey);

                    cityBeans.add(cityBean);


                    // A city whose code has no entry gets no area list, since setArea is only
                    // called inside this branch.
                    Map<String, String> area_code_dict = json_map.get(cityKey);

                    if (area_code_dict != null) {

                        Iterator<Map.Entry<String, String>> it = area_code_dict.entrySet().iterator();
                        ArrayList<JsonBean.CityBean.AreaBean> areaBeans = new ArrayList<>();


                        while (it.hasNext()) {
                            Map.Entry<String, String> areaEntry = it.next();
                            String areaKey = areaEntry.getKey();
                            String areaName = areaEntry.getValue();
                            LogUtils.e(areaKey + "----" + areaName);

                            JsonBean.CityBean.AreaBean areaBean = new JsonBean.CityBean.AreaBean();
                            areaBean.setAreaName(areaName);
                            areaBean.setAreaCode(areaKey);
                            areaBeans.add(areaBean);
                        }

                        cityBean.setArea(areaBeans);
                    }

                }

            }

            province.setCity(cityBeans);
            json.add(province);
        }

        // The order of provinces, cities and areas follows the iteration order of the supplied
        // maps.
        String value_string = new Gson().toJson(json);
        return value_string;
    }

    public Map parseDataByGson(String jsonData) {
        Gson gson = new Gson();
        Map map = Maps.newHashMap();
        try {
            // On malformed JSON the exception is printed and the empty map created above is
            // returned.
            map = gson.fromJson(jsonData, Map.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return map;
    }
}
