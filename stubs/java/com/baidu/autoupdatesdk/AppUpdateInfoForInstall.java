// Stand-in for Baidu auto-update SDK's AppUpdateInfoForInstall (vendor SDK, not served): an update already downloaded ahead.
package com.baidu.autoupdatesdk;

/**
 * <p>已提前下载好的安装包信息。本替代实现从不提前下载，检查回调中总为 null。
 */
public class AppUpdateInfoForInstall {
}
