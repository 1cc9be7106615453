// Stand-in for Baidu auto-update SDK's AppUpdateInfo (vendor SDK, not served): the newer version published on the update channel.
package com.baidu.autoupdatesdk;

/**
 * <p>服务器上发布的新版本：版本号、更新内容和安装包地址。
 */
public class AppUpdateInfo {

    final int versionCode;
    final String changeLog;
    final String url;

    AppUpdateInfo(int versionCode, String changeLog, String url) {
        this.versionCode = versionCode;
        this.changeLog = changeLog;
        this.url = url;
    }

    /**
     * <p>更新内容。
     */
    public String getAppChangeLog() {
        return changeLog;
    }
}
