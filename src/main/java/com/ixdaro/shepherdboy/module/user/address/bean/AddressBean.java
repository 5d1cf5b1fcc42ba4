package com.ixdaro.shepherdboy.module.user.address.bean;

import java.io.Serializable;

//         {
//            "id": 2,
//            "uid": 95,
//            "name": "s",
//            "address": "s",
//            "province": {
//                "id": "110000",
//                "name": "北京市",
//                "parent_id": "0"
//            },
//            "city": {
//                "id": "110100",
//                "name": "北京市",
//                "parent_id": "110000"
//            },
//            "area": {
//                "id": "110101",
//                "name": "东城区",
//                "parent_id": "110100"
//            },
//            "isDefault": 1,
//            "areaId": "110101",
//            "areaName": "东城区",
//            "detail": "s",
//            "tag": "",
//            "cityId": "110100",
//            "cityName": "北京市",
//            "provinceId": "110000",
//            "provinceName": "北京市",
//            "adr_detail": "北京市北京市东城区s"
//        },
public final class AddressBean implements Serializable {
    /**
     * One administrative level. parent_id is the id of the level above, e.g. city "110100" has
     * parent "110000", and the province has "0".
     */
    public class DivBean implements Serializable {
        public String id;
        public String name;
        public String parent_id;
    }

    /**
     * The sample sends id and uid as numbers; here they are held as strings.
     */
    public String id;
    public String uid;
    public String name;
    public String address;
    public DivBean province;
    public DivBean city;
    public DivBean area;
    /**
     * Shown as the receiver's mobile number in the list row.
     */
    public String phone;
    /**
     * 1 marks the default address and shows its tag in the list.
     */
    public int isDefault;
    public String areaId;
    public String areaName;
    public String detail;
    public String tag;
    public String cityId;
    public String cityName;
    public String provinceId;
    public String provinceName;
    /**
     * In the sample this is the province, city and area names followed by detail, e.g.
     * "北京市北京市东城区s".
     */
    public String adr_detail;
}
