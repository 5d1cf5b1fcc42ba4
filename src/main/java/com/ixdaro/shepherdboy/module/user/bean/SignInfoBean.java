/*
 * One sign-in entry: a name, a selected flag, the coin number and streak as strings, and the
 * signed day as an int.
 */
package com.ixdaro.shepherdboy.module.user.bean;

public class SignInfoBean {
    public String name;
    public boolean selected;
    public String coinNumber;
    public String continuousSignDays;
    //已经签到的天
    public int day;
    //{
            // "name": 1,
            // "coinNumber": "0",
            // "continuousSignDays": "0",
            // "selected": false
//   }
}
