/*
 * Reply shape: the NetResult fields plus a nested data object carrying a url.
 */
package com.ixdaro.shepherdboy.frame.net;

import com.ixdaro.baselibrary.frame.net.request.NetResult;

public final class UploadFileBean extends NetResult {
    public DataBean data;

    public class DataBean {
        public String url;
    }
}
