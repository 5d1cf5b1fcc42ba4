// Stand-in for AppUpdate (com.azhon.appupdate): an OnDownloadListener to override as needed.
package com.azhon.appupdate.listener;

public abstract class OnDownloadListenerAdapter implements OnDownloadListener {
    @Override
    public void downloading(int max, int progress) {
    }
}
