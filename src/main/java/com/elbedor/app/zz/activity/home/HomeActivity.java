/*
 * Hosts the three-tab home screen: a RadioGroup chooses which of three fragments, all added once
 * to the same container, is visible. Push payloads arriving in the launch or a new intent are
 * parsed into an action map that opens a browser, a web page, another view or a tab. On create it
 * also runs an update check whose dialog requests storage permission if needed, downloads the new
 * package and starts its install. appUpdateInfo is filled by the check callback and read by
 * startDownload, which only the dialog path reaches.
 */
package com.elbedor.app.zz.activity.home;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.elbedor.ui.activity.MainActivity;
import cn.elbedor.ui.dialog.CustomAlertDialog;
import cn.elbedor.ui.fragment.MainFragment;
import cn.elbedor.zzkit.ZZScheme;
import cn.elbedor.zzkit.ZZUtil;
import cn.elbedor.zzkit.ZZValidator;
import cn.elbedor.zzkit.zzapi.ZZApi;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.CPCheckUpdateCallback;
import com.baidu.autoupdatesdk.CPUpdateDownloadCallback;
import com.elbedor.app.android.yd.R;
import com.elbedor.app.zz.activity.WebActivity;
import com.elbedor.app.zz.activity.pharma.PharmaFragment;
import com.elbedor.app.zz.activity.search.SearchFragment;
import com.elbedor.app.zz.activity.user.UserNewFragment;
import com.elbedor.app.zz.helper.OpenViewHelper;

import java.io.File;
import java.util.Map;

import kr.co.namee.permissiongen.PermissionGen;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主activity，包含首页、搜索和用户Fragment
 */
public final class HomeActivity extends MainActivity implements
        RadioGroup.OnCheckedChangeListener,
        PharmaFragment.OnBackgroundNeedChange {

    /**
     * Static, so it reflects the latest onCreate or onDestroy of any instance; other classes can
     * read it without a reference to the activity.
     */
    private static boolean isAlive = false;

    public static boolean isAlive() {
        return isAlive;
    }

    /**
     * RadioGroup 的View
     */
    RadioGroup homeRadioGroup;
    /**
     * 首页按钮
     */
    RadioButton homeRadioButton;
    /**
     * 搜索按钮
     */
    RadioButton searchRadioButton;

    RadioButton userRadioButton;

    MainFragment homeFragment;
    SearchFragment searchFragment;
    UserNewFragment userFragment;

    FragmentManager manager;

    View root;

    AppUpdateInfo appUpdateInfo;
    /**
     * Called with the update check result: stores the info for startDownload and shows a dialog
     * with the change log. The upgrade button downloads at once if storage write permission is
     * held, otherwise it asks first and onRequestPermissionsResult continues the download.
     */
    CPCheckUpdateCallback updateCallback = new CPCheckUpdateCallback() {
        @Override
        public void onCheckUpdateCallback(AppUpdateInfo info, AppUpdateInfoForInstall infoForInstall) {
            appUpdateInfo = info;
            updateDialog = new CustomAlertDialog(HomeActivity.this);
            updateDialog.setTitle("更新提示")
                    .setMessage("发现新版本，更新内容:\n" + info.getAppChangeLog())
                    .setNegative("忽略", null)
                    .setPositive("升级", new CustomAlertDialog.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (ContextCompat.checkSelfPermission(HomeActivity.this,
                                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                requestPermission();
                            } else {
                                startDownload();
                            }
                        }
                    })
                    .show();
        }
    };


    /**
     * Runs once per onCreate, so every new instance checks for an update again.
     */
    private void updateByBaiduSDK() {
        BDAutoUpdateSDK.cpUpdateCheck(this, updateCallback);
    }

    /**
     * Only the completion callback acts; start and progress just log.
     */
    CPUpdateDownloadCallback downloadCallback = new CPUpdateDownloadCallback() {

        @Override
        public void onStart() {
            ZZUtil.log("start download");
        }

        @Override
        public void onPercent(int percent, long rcvLen,
                              long fileSize) {
            ZZUtil.log("start download percent " + percent);
        }

        @Override
        public void onFail(Throwable error, String content) {

        }

        @Override
        public void onStop() {

        }

        @Override
        public void onDownloadComplete(String path) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The authority must match a FileProvider declared in the manifest and the path
                // must lie under one of its configured roots, or getUriForFile throws.
                Uri contentUri = FileProvider.getUriForFile(HomeActivity.this,
                        "com.elbedor.app.android.wwqk.fileProvider", new File(path));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                startActivity(intent);
            } else {
                BDAutoUpdateSDK.cpUpdateInstall(HomeActivity.this, path);
            }
        }

    };

    CustomAlertDialog updateDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView adds the three tabs anew, so the fragments saved by an earlier instance are not
        // restored on top of them.
        super.onCreate(null);

        setLeftToRightToClose(false);

        root = View.inflate(this, R.layout.activity_home, null);
        setContentView(root);
        // Views and fragments must exist before parserIntent runs from onResume, because openView
        // checks the radio buttons.
        initView(savedInstanceState);
        isAlive = true;

        updateByBaiduSDK();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground; parserIntent clears the intent afterwards, so
        // the same payload is handled only once.
        parserIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // parserIntent reads getIntent(), so the new intent must be stored first; the onResume
        // that follows finds the cleared intent and does nothing more.
        setIntent(intent);
        parserIntent();
    }

    @Override
    protected void onDestroy() {
        isAlive = false;
        super.onDestroy();
        // Cancels ZZApi requests tagged with this activity so their results do not arrive after it
        // is gone.
        ZZApi.cancelByTag(this);
    }

    /**
     * All three fragments go into one container in a single transaction with only the home one
     * visible, so switching tabs only toggles visibility and each fragment keeps its state.
     */
    private void initView(Bundle savedInstanceState) {
        manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        PharmaFragment pharmaFragment= new PharmaFragment();
        pharmaFragment.setOnBackgroundNeedChange(this);
        homeFragment =pharmaFragment;
        searchFragment = new SearchFragment();
        userFragment = new UserNewFragment();

        transaction.add(R.id.home_frameLayout, homeFragment);
        transaction.add(R.id.home_frameLayout, searchFragment);
        transaction.add(R.id.home_frameLayout, userFragment);
        transaction.hide(searchFragment);
        transaction.hide(userFragment);
        transaction.commit();
        homeRadioGroup = (RadioGroup) findViewById(R.id.home_radio_group);
        homeRadioGroup.setOnCheckedChangeListener(this);

        //init radio button
        homeRadioButton = (RadioButton) findViewById(R.id.home_periodical_radio);
        searchRadioButton = (RadioButton) findViewById(R.id.home_search_radio);
        userRadioButton = (RadioButton) findViewById(R.id.home_user_radio);

        halfBackground= findViewById(R.id.v_home_half);
    }

    /**
     * Hides all three and shows the chosen one in one commit; a null fragment leaves the screen
     * unchanged.
     */
    private void showFragment(Fragment fragment) {
        if (fragment != null) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.hide(homeFragment);
            transaction.hide(searchFragment);
            transaction.hide(userFragment);
            transaction.show(fragment);
            transaction.commit();
        }
    }

    private void parserIntent() {
        Intent intent = getIntent();
        if (intent != null) {

            // Expects a "jpush" string extra holding JSON whose "message" field is handed to
            // parserScheme; any exception while parsing or dispatching is caught and printed, so a
            // bad payload cannot crash the activity.
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                try {
                    JSONObject jsonObject = new JSONObject(bundle.getString("jpush"));
                    String message = jsonObject.optString("message");
                    parserScheme(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Cleared even when there were no extras, so later calls see a null intent and skip.
        setIntent(null);
    }

    /**
     * Dispatches on the "action" key: openBrowser sends url to an external viewer, openView goes
     * to openView, openWebView opens WebActivity with empty title strings, while closeView and
     * unknown actions do nothing.
     */
    private void parserScheme(String message) {
        Log(message);
        if (!ZZValidator.isEmpty(message)) {
            Log(message);
            Map<String, String> params = ZZScheme.stringToMap(message);
            if (params.containsKey("action")) {
                switch (params.get("action")) {
                    case "openBrowser":
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        if (params.containsKey("url")) {
                            // Trimmed before the empty check, so a url of only spaces is ignored
                            // rather than launched.
                            String url = params.get("url").trim();
                            if (!"".equals(url)) {
                                Uri content_url = Uri.parse(url);
                                intent.setData(content_url);
                                try {
                                    startActivity(intent);
                                } catch (Exception e) {
                                    // Reached when no installed app can handle the view intent.
                                    ZZUtil.showToast(this, "未找到浏览器");
                                }
                            }
                        }
                        break;
                    case "openView":
                        openView(params);
                        break;
                    case "openWebView":
                        if (params.containsKey("url")) {
                            WebActivity.startActivity(this, "", params.get("url"), "");
                        }
                        break;
                    case "closeView":
                        break;
                }
            }
        }
    }

    /**
     * Target "home" switches tabs only when both tab and category are present, and both must parse
     * as integers or a NumberFormatException stops the switch; for example tab=1 checks the search
     * button, whose change event shows the search fragment, and values other than 0 to 2 are
     * ignored. Every other target goes to OpenViewHelper.
     */
    private void openView(Map<String, String> params) {
        if(params.containsKey("target")) {
            switch (params.get("target")) {
                case "home":
                    if(params.containsKey("tab") && params.containsKey("category")) {
                        int tab = Integer.parseInt(params.get("tab"));
                        Integer.parseInt(params.get("category"));
                        switch (tab) {
                            case 0:
                                homeRadioButton.setChecked(true);
                                break;
                            case 1:
                                searchRadioButton.setChecked(true);
                                break;
                            case 2:
                                userRadioButton.setChecked(true);
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                default:
                    OpenViewHelper.openView(this, params);
                    break;
            }
        }
    }

    /**
     * Fired both by user taps and by setChecked calls in openView, so tab switching goes through
     * this one path.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.home_periodical_radio:
                showFragment(homeFragment);
                break;
            case R.id.home_search_radio:
                showFragment(searchFragment);
                break;
            case R.id.home_user_radio:
                showFragment(userFragment);
                break;
        }
    }

    /**
     * 捕捉back键
     */
    long mExitTime;
    /**
     * Double press to exit: mExitTime starts at 0, so the first press always shows the toast; for
     * example a press at 10000 ms warns and records the time, one at 11500 ms (1500 later) leaves,
     * one at 12500 ms (2500 later) warns again.
     */
    @Override
    public void onBackPressed() {
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            //超过两秒则提示再按一次
            ZZUtil.showToast(this, "再按一次退出");
            mExitTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
        }
    }

    View halfBackground;

    /**
     * Callback from PharmaFragment; GONE removes the view from layout entirely rather than just
     * hiding it.
     */
    @Override
    public void needHalf(boolean needHalf) {
        halfBackground.setVisibility(needHalf?View.VISIBLE:View.GONE);
    }

    /**
     * Lets onRequestPermissionsResult tell this request apart from others.
     */
    private static final int STORAGE_PERMISSION = 901;

    private void requestPermission() {
        PermissionGen.with(this)
                .addRequestCode(STORAGE_PERMISSION)
                .permissions(
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request();
    }

    /**
     * On denial it warns and asks once more only the first time, since again starts true and is
     * then set false; a later denial only warns. A grant starts the download.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,  @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == STORAGE_PERMISSION){
            if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                ZZUtil.showToast(this, "请给予用户存储权限，否则下载将失败");
                if(again) {
                    requestPermission();
                }
                again = false;
            }else if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                startDownload();
            }
        }
    }

    boolean again = true;
    /**
     * Uses the info stored by the update check callback; only the dialog's upgrade button and the
     * permission result lead here, so the check has finished by then.
     */
    private void startDownload() {
        BDAutoUpdateSDK.cpUpdateDownload(this, appUpdateInfo, downloadCallback);
    }
}
