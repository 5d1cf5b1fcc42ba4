/*
 * Network response whose data field carries the ShareBean that SharePop reads.
 */
package com.ixdaro.shepherdboy.module.share;

import com.ixdaro.baselibrary.frame.net.request.NetResult;

public final class ShareInfoBean extends NetResult {

    public ShareBean data;

}
