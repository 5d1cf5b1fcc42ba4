/*
 * Data holder for a province, city and area tree: a JsonBean is a province with a code, a name and
 * a list of CityBean. Each CityBean has a name, a city code and a list of AreaBean.
 */
package com.ixdaro.shepherdboy.module.user.address.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

/**
 * One province of assets/address.json (the shape FormatAddressUtils writes): its code, name and
 * cities, each city with its areas. PickerView shows getPickerViewText().
 */
public class JsonBean implements IPickerViewData {

    private String code;
    private String name;
    /**
     * Null until it is set or parsed. getCity and getCityList return this same reference, so a
     * change made through one shows through the other.
     */
    private List<CityBean> city;

    @Override
    public String getPickerViewText() {
        // A picker labels each province entry with this text. A null name gives a null label.
        return name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityBean> getCity() {
        return city;
    }

    /** The same list as {@link #getCity()}. */
    public List<CityBean> getCityList() {
        return city;
    }

    public void setCity(List<CityBean> city) {
        this.city = city;
    }

    /**
     * Unlike the province, CityBean and AreaBean do not implement IPickerViewData, so a caller
     * takes their text from getName or getAreaName.
     */
    public static class CityBean {
        private String name;
        private String cityCode;
        private List<AreaBean> area;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCityCode() {
            return cityCode;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public List<AreaBean> getArea() {
            return area;
        }

        /**
         * Takes an ArrayList although the field and getter use List, so a plain List cannot be
         * passed here.
         */
        public void setArea(ArrayList<AreaBean> area) {
            this.area = area;
        }

        public static class AreaBean {
            private String areaName;
            private String areaCode;

            public String getAreaName() {
                return areaName;
            }

            public void setAreaName(String areaName) {
                this.areaName = areaName;
            }

            public String getAreaCode() {
                return areaCode;
            }

            public void setAreaCode(String areaCode) {
                this.areaCode = areaCode;
            }
        }
    }
}
