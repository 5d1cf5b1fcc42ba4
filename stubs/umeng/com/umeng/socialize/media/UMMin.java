// Stand-in for Umeng share (com.umeng.socialize): a WeChat mini program card to share.
package com.umeng.socialize.media;

public class UMMin {
    /** Page opened by clients too old for mini programs. */
    private final String mUrl;
    private String mTitle;
    private String mDescription;
    private UMImage mThumb;
    private String mPath;
    private String mUserName;

    public UMMin(String url) {
        mUrl = url;
    }

    public void setThumb(UMImage thumb) {
        mThumb = thumb;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    /** Page of the mini program the card opens. */
    public void setPath(String path) {
        mPath = path;
    }

    /** Original id of the mini program. */
    public void setUserName(String userName) {
        mUserName = userName;
    }

    @Override
    public String toString() {
        return "UMMin(" + mUserName + ":" + mPath + ", " + mUrl + ", " + mTitle + ", " + mDescription + ", " + mThumb + ")";
    }
}
