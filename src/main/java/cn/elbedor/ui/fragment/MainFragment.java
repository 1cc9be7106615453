/*
 * Fragment counterpart of MainActivity's loading dialog and message routing. The dialog is built
 * by MainActivity.newLoadingDialog on the host activity and reused. AsyncMessageHandler drops
 * messages while the fragment is detached; otherwise it calls parserMessage, which closes the
 * dialog first. onDestroy dismisses the dialog.
 */
package cn.elbedor.ui.fragment;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;

import cn.elbedor.ui.activity.MainActivity;

import java.lang.ref.WeakReference;

/**
 * <p>Fragment基类：加载框与消息处理。
 */
public class MainFragment extends Fragment {

    /**
     * Created on the host activity the first time it is shown; null until then.
     */
    private Dialog loadingDialog;

    /**
     * <p>主线程消息处理，弱引用持有Fragment；Fragment已离开页面时丢弃消息。
     */
    public static class AsyncMessageHandler extends Handler {

        private final WeakReference<MainFragment> reference;

        public AsyncMessageHandler(MainFragment fragment) {
            super(Looper.getMainLooper());
            reference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            MainFragment fragment = reference.get();
            // A null getActivity means the fragment is detached, so the message is discarded
            // rather than handled without a host.
            if (fragment != null && fragment.getActivity() != null) {
                fragment.parserMessage(msg);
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
        // With no host, or a host that is finishing, the dialog is not shown.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = MainActivity.newLoadingDialog(getActivity());
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * <p>关闭加载框。
     */
    public void dismissAllDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Dismisses before the fragment is destroyed, so the dialog does not outlive it.
        dismissAllDialog();
        super.onDestroy();
    }
}
