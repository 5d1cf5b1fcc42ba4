/*
 * Response model whose data part carries one qrcode string.
 */
package com.ixdaro.shepherdboy.module.user;

import com.ixdaro.baselibrary.frame.net.request.NetResult;

public final class InviteQRCodeBean extends NetResult {

    public DataBean data;


    public  class DataBean{


        public String qrcode;


    }
}
