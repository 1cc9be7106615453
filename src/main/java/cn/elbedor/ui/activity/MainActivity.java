/*
 * Base activity for pages that shows one reusable loading dialog, hides the soft keyboard and
 * closes itself on a rightward swipe. Main-thread messages reach it through a weakly held
 * AsyncMessageHandler that calls parserMessage, which closes the loading dialog before a subclass
 * override handles the message. dispatchTouchEvent records the down point and tests the up point
 * only after normal dispatch, so child views still receive every event. onDestroy dismisses the
 * dialog so it does not outlive the window. Subclasses create the handler with themselves and call
 * super.parserMessage first.
 */
package cn.elbedor.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;

import java.lang.ref.WeakReference;

/**
 * <p>页面基类：加载框、消息处理、收起键盘、左滑右关闭页面。
 */
public class MainActivity extends AppCompatActivity {

    /** 页面名，用作日志标签 */
    private String pageName;
    /** 左滑右是否关闭页面，默认开启 */
    private boolean leftToRightToClose = true;
    /**
     * Raw screen coordinates of the last ACTION_DOWN, compared with the ACTION_UP position to
     * measure the swipe.
     */
    private float downX;
    private float downY;
    /**
     * Created on the first showLoadingDialog call and reused afterwards; it stays null until then,
     * which dismissAllDialog checks for.
     */
    private Dialog loadingDialog;

    /**
     * <p>主线程消息处理，弱引用持有页面，消息交给页面的 {@link #parserMessage(Message)}。
     */
    public static class AsyncMessageHandler extends Handler {

        /**
         * A weak reference, so a message still queued does not keep a finished page alive; once
         * the page is collected, its messages are dropped.
         */
        private final WeakReference<MainActivity> reference;

        public AsyncMessageHandler(MainActivity activity) {
            // Bound to the main looper, so handleMessage runs on the UI thread even when results
            // are sent from background threads.
            super(Looper.getMainLooper());
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MainActivity activity = reference.get();
            if (activity != null) {
                activity.parserMessage(msg);
            }
        }
    }

    /**
     * <p>处理 {@link AsyncMessageHandler} 收到的消息，这里先关闭加载框。
     */
    protected void parserMessage(Message msg) {
        dismissAllDialog();
    }

    /**
     * <p>显示加载框，已显示时不重复显示。
     */
    public void showLoadingDialog() {
        // A finishing page gets no dialog, so none is attached to a window that is going away.
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = newLoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * <p>加载框：透明背景上的一个转圈进度条，点外面不关闭。页面和Fragment共用。
     */
    public static Dialog newLoadingDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCanceledOnTouchOutside(false);
        // A transparent window background leaves only the spinner visible, without a dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    /**
     * <p>关闭页面显示的加载框。
     */
    public void dismissAllDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * <p>收起软键盘。
     */
    public void closeInput() {
        View view = getCurrentFocus();
        if (view == null) {
            // When nothing has focus, the decor view's token still identifies this window, so the
            // keyboard can still be hidden.
            view = getWindow().getDecorView();
        }
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * <p>设置从左向右滑动（超过屏幕宽度的1/3）是否关闭页面，关闭走返回键的流程。
     */
    public void setLeftToRightToClose(boolean leftToRightToClose) {
        this.leftToRightToClose = leftToRightToClose;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    /**
     * <p>标题栏返回按钮（android:onClick="goBack"）。
     */
    public void goBack(View view) {
        finish();
    }

    /**
     * <p>以页面名（未设置时用类名）为标签打印日志。
     */
    public void Log(String msg) {
        String tag = TextUtils.isEmpty(pageName) ? getClass().getSimpleName() : pageName;
        Log.d(tag, String.valueOf(msg));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The normal dispatch runs first and its result is returned unchanged, so swipe detection
        // never consumes or blocks events.
        boolean handled = super.dispatchTouchEvent(ev);
        if (leftToRightToClose) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getRawX();
                    downY = ev.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    // Only rightward movement counts because dx is signed, while dy is absolute.
                    // With a 1080-pixel-wide screen, dx must exceed 360; a 400-pixel swipe then
                    // closes the page only if vertical drift is under 200.
                    float dx = ev.getRawX() - downX;
                    float dy = Math.abs(ev.getRawY() - downY);
                    int width = getResources().getDisplayMetrics().widthPixels;
                    // 向右移动超过屏幕宽度的1/3，且以水平方向为主
                    if (dx > width / 3f && dy < dx / 2) {
                        // onBackPressed is used instead of finish, so any back handling in a
                        // subclass still applies.
                        onBackPressed();
                    }
                    break;
            }
        }
        return handled;
    }

    @Override
    protected void onDestroy() {
        dismissAllDialog();
        super.onDestroy();
    }
}
