/*
 * Holds the parsed update-check response: the fields inherited from NetResult plus a nested data
 * object with version strings, a numeric mode, release notes, a display name and a download path.
 */
package com.ixdaro.shepherdboy.frame.update;

import com.ixdaro.baselibrary.frame.net.request.NetResult;

public final class AppUpdateBean extends NetResult {

    public DataBean data;

    public class DataBean {

        public String vsersionBuild;
        public String forceUpdateVersion;
        public String needUpdateVersion;
        public String vsersionCode;
        public String versionType;
        /**
         * appUpdateDialog treats mode 2 as a forced update, and any other value as optional.
         */
        public int mode;
        public String vsersionStatus;
        public String note;
        public String version_name;
        public String path;

    }

}
