/*
 * Shows the signed-in user's name, unit, email and app version, and routes taps on the screen's
 * rows to history, email and login screens. onCreateView inflates the layout, binds the annotated
 * fields, fills them and creates the handler. onResume fills the fields again, so changes made on
 * another screen appear on return. onDestroyView reverses the setup by dropping the bindings and
 * clearing the handler's pending work. Logout asks for confirmation, clears the stored user and
 * opens the login screen.
 */
package com.elbedor.app.zz.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.elbedor.ui.dialog.CustomAlertDialog;
import cn.elbedor.ui.fragment.MainFragment;
import cn.elbedor.zzkit.ZZDevice;

import com.elbedor.app.android.yd.R;
import com.elbedor.app.zz.activity.login.LoginActivity;
import com.elbedor.app.zz.activity.periodical.PeriodicalHistoryListActivity;
import com.elbedor.app.zz.activity.pharma.PharmaHistoryListActivity;
import com.elbedor.app.zz.activity.search.SearchHistoryListActivity;
import com.elbedor.app.zz.data.ZZUser;
import com.elbedor.app.zz.helper.ZZUserHelper;

public class UserNewFragment extends MainFragment {

    @Bind(R.id.tv_user_phone_version)
    TextView userPhoneVersionTextView;
    @Bind(R.id.user_periodical_linearLayout)
    LinearLayout userPeriodicalLinearLayout;
    @Bind(R.id.tv_user_name)
    TextView userNameTextView;
    @Bind(R.id.tv_user_company_name)
    TextView unitNameTextView;
    @Bind(R.id.user_email_textView)
    TextView userEmailTextView;
    @Bind(R.id.divider_periodical)
    View dividerPeriodical;
    /**
     * Created in onCreateView and set to null in onDestroyView, so it exists only while the
     * fragment has a view.
     */
    @SuppressLint("HandlerLeak")
    AsyncMessageHandler handler;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal_center, container, false);
        // Binding has to come before setUpView, which writes straight into the bound fields.
        ButterKnife.bind(this, view);
        setUpView();
        handler = new AsyncMessageHandler(this);
        return view;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Rereads the stored user on every resume; on the first showing this repeats the fill
        // already done in onCreateView.
        setUpView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the view fields are null, so setUpView must not run again until the next
        // onCreateView.
        ButterKnife.unbind(this);

        if (handler != null) {
            // Passing null removes every pending callback and message on this handler, so nothing
            // queued runs against the destroyed view.
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
    }


    @OnClick({R.id.user_email_linearLayout, R.id.user_search_history, R.id.user_download_linearLayout, R.id.user_periodical_linearLayout,
            R.id.user_document_linearLayout, R.id.btn_user_exit_login})
    public void onClick(View view) {

        // Each case opens one screen chosen by the tapped view's id; an id not listed here does
        // nothing.
        switch (view.getId()) {
            case R.id.user_email_linearLayout:
                startActivity(new Intent(getContext(), ChangeEmailActivity.class));
                break;
            case R.id.user_search_history:
                startActivity(new Intent(getContext(), SearchHistoryListActivity.class));
                break;
            case R.id.user_download_linearLayout:
                startActivity(new Intent(getContext(), DownloadHistoryListActivity.class));
                break;
            case R.id.user_periodical_linearLayout:
                startActivity(new Intent(getContext(), PeriodicalHistoryListActivity.class));
                break;
            case R.id.user_document_linearLayout:
                startActivity(new Intent(getContext(), PharmaHistoryListActivity.class));
                break;
            case R.id.btn_user_exit_login:
                CustomAlertDialog dialog = new CustomAlertDialog(getContext());
                dialog.setTitle("提示");
                dialog.setMessage("确定注销当前账号吗？")
                        .setPositive("注销", new CustomAlertDialog.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The stored user is cleared before the login screen starts; this
                                // fragment's activity is not finished here.
                                ZZUserHelper.clear(getContext());
                                startActivity(new Intent(getContext(), LoginActivity.class));
                            }
                        })
                        .setNegative("取消", null);
                dialog.show();
                break;
        }
    }

    private void setUpView() {
        ZZUser user = ZZUserHelper.read(getContext());
        userPhoneVersionTextView.setText("v" + ZZDevice.getVersion(getContext()));
        // The periodical row and its divider are hidden on every call, whatever the user data
        // holds.
        userPeriodicalLinearLayout.setVisibility(View.GONE);
        dividerPeriodical.setVisibility(View.GONE);
        // Each value of the stored user is shown exactly as read, with no fallback text for empty
        // fields.
        userNameTextView.setText(user.getXingming());
        unitNameTextView.setText(user.getUnit());
        userEmailTextView.setText(user.getEmail());
    }


}
