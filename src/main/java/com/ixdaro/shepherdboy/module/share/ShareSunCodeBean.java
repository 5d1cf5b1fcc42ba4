/*
 * Response whose data.qrCode holds the comma-prefixed Base64 image the share popups decode.
 */
package com.ixdaro.shepherdboy.module.share;

import com.ixdaro.baselibrary.frame.net.request.NetResult;

public final class ShareSunCodeBean extends NetResult {


    public DataBean data;

    public class DataBean {


        public String qrCode;

    }
}
