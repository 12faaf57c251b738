/*
 * Holds one flag, false until setRefreshMyMsg(true); it carries no other data.
 */
package com.briralin.onesevenjob.event;

/**
 * 我的页面的 刷新通知
 * 通知
 */
public class RefreshEvent {
    private boolean refreshMyMsg = false;

    public boolean isRefreshMyMsg() {
        return refreshMyMsg;
    }

    public void setRefreshMyMsg(boolean refreshMyMsg) {
        this.refreshMyMsg = refreshMyMsg;
    }

}
