/*
 * Holds the channel number and version as static strings, empty until set.
 */
package com.ixdaro.shepherdboy.ad.qb;

public class ChannelNumManage {
    public static String channelNum = "";
    public static String channelVersion = "";
}
