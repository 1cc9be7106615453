// Stand-in for Baidu auto-update SDK's CPCheckUpdateCallback (vendor SDK, not served): update check result.
package com.baidu.autoupdatesdk;

/**
 * <p>检查更新回调，只在有更新的版本时于主线程调用。
 */
public interface CPCheckUpdateCallback {
    void onCheckUpdateCallback(AppUpdateInfo info, AppUpdateInfoForInstall infoForInstall);
}
