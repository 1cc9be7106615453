/*
 * Builds an advanced-search form: a list of condition rows, plus a footer with year fields and a
 * search button. The row adapter reports taps back through click. Each tap opens one of three
 * lazily built pickers or an input dialog, and each of these gets a fresh completion listener that
 * writes the choice into the tapped row. The search button combines the adapter's conditions with
 * the chosen years into an expression and opens SearchResultActivity with it. The title's right
 * text resets every row and both years. Views must be bound in onCreateView before setUpView runs,
 * because setUpView uses the bound fields.
 */
package com.elbedor.app.zz.activity.search;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.elbedor.ui.fragment.MainFragment;
import cn.elbedor.ui.view.TextPicker;
import cn.elbedor.zzkit.ZZDate;

import com.elbedor.app.android.yd.R;
import com.elbedor.app.zz.activity.search.adapter.HomeSearchAdapter;
import com.elbedor.app.zz.activity.search.util.AdvanceSearchUtil;
import com.elbedor.app.zz.data.Condition;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends MainFragment implements View.OnClickListener, HomeSearchAdapter.OnTextClick {

    @Bind(R.id.lv_home_search)
    ListView searchListView;
    @Bind(R.id.text_title_top_right)
    TextView clearTextView;

    View footerView;
    /**
     * Oldest year in the year picker; the option list runs from the current year down to this one.
     */
    public static final int START_YEAR = 1995;
    HomeSearchAdapter homeSearchAdapter;
    TextPicker typePicker;
    TextPicker yearPicker;
    TextPicker logicPicker;
    TextView startTextView, endTextView;
    LinearLayout yearSearch;
    /**
     * START and END tell showYearPicker whether a pick writes to startYear or to endYear.
     */
    private final static int START = 0;
    private final static int END = 1;
    /**
     * 0 means no year chosen; the clear action resets both years to it.
     */
    int startYear = 0;
    int endYear = 0;
    EditText contentEditText;
    TextView cancelTextView, sureTextView;
    final String[] WWQK_NAME = {"T=题名", "A=作者", "O=机构", "I=ISSN", "N=刊名", "K=关键词", "A=摘要", "U=任意字段"};
    final String[] WWQK_KEY = {"T", "A", "O", "I", "N", "K", "AB", "U"};
    final String[] YD_NAME = {"章节名称", "药物名称", "定义", "识别", "测试", "含量测定", "贮藏", "杂质", "分子式", "登录号"};
    /**
     * YD_KEY holds one more entry than YD_NAME. The type picker's positions 0 to 9 index the first
     * ten keys, while getCondition makes a row for all eleven, the last one with FULL.
     */
    final String YD_KEY[] = {"CHAPTER", "NAME", "DEFINITION", "IDENTIFICATION", "TESTS", "ASSAY", "STORAGE", "IMPURITIES", "MOLECULARFORMULA", "CAS", "FULL"};
    final String LOGIC[] = {"并且", "或者"};
    Dialog inputDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_search, container, false);
        // Binding comes before setUpView, which reads searchListView and clearTextView.
        ButterKnife.bind(this, root);
        setUpView();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the two bound views so the fragment no longer holds them once its view
        // is gone.
        ButterKnife.unbind(this);
    }

    /**
     * Builds one fresh condition per YD_KEY entry, each joined with LOGIC_AND. The form therefore
     * starts with eleven rows, and a reset rebuilds the same set.
     */
    private List<Condition> getCondition() {
        List<Condition> conditions = new ArrayList<Condition>();
        for (String key : YD_KEY) {
            Condition condition = new Condition(key, Condition.LOGIC_AND);
            conditions.add(condition);
        }

        return conditions;
    }

    /**
     * The dialog and its views are built only on the first call and then reused; later calls only
     * reload the text and rebind the confirm button.
     */
    private void showEditDialog(final int itemPosition) {
        if (inputDialog == null) {
            View view = View.inflate(getContext(), R.layout.popup_send_question, null);
            cancelTextView = (TextView) view.findViewById(R.id.cancel_submit);
            cancelTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    inputDialog.dismiss();
                }
            });

            sureTextView = (TextView) view.findViewById(R.id.sure_submit);
            contentEditText = (EditText) view.findViewById(R.id.submit_content);

            inputDialog = new Dialog(getContext());
            inputDialog.setCanceledOnTouchOutside(true);
            inputDialog.setCancelable(true);
            // Hiding the keyboard on dismiss covers every way out: cancel, confirm, back and a
            // touch outside.
            inputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    InputMethodManager inputMethodManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(contentEditText.getWindowToken(), 0);
                }
            });

            Window window = inputDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.Animation_Popup);
            // A transparent window background, so only the inflated layout shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // requestFeature must run before setContentView on the window, or the platform throws.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setContentView(view);

            WindowManager windowManager = getActivity().getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            WindowManager.LayoutParams lp = inputDialog.getWindow().getAttributes();
            // Sets the dialog to the display's full width, so with bottom gravity it spans the
            // screen edge to edge.
            lp.width = display.getWidth();
            inputDialog.getWindow().setAttributes(lp);
        }

        // The field starts with the row's current value, so the user edits that value rather than
        // retyping it.
        contentEditText.setText(homeSearchAdapter.getItem(itemPosition).getValue());

        // The confirm listener is replaced on each call because it captures itemPosition; keeping
        // the first one would write every edit into the first row that was opened.
        sureTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputDialog.dismiss();
                homeSearchAdapter.updateItemValue(itemPosition, contentEditText.getText().toString());
            }
        });
        inputDialog.show();
    }

    private void showTypePicker(final int itemPosition) {
        if (typePicker == null) {
            typePicker = new TextPicker(getActivity(), getOptions());
        }
        // One picker is shared by all rows, so its listener is swapped on each show to target the
        // tapped row.
        typePicker.setOnComplete(new TextPicker.OnComplete() {
            @Override
            public void onComplete(int pos, String option) {
                // pos indexes the shown YD_NAME list, and the key at the same index in YD_KEY is
                // stored.
                homeSearchAdapter.updateItemType(itemPosition, YD_KEY[pos]);
            }
        });
        typePicker.show();
    }

    private void showLogicPicker(final int itemPosition) {
        if (logicPicker == null) {
            logicPicker = new TextPicker(getActivity(), LOGIC);
        }
        logicPicker.setOnComplete(new TextPicker.OnComplete() {
            @Override
            public void onComplete(int position, String option) {
                // Position 0 becomes LOGIC_AND and any other position becomes LOGIC_OR.
                homeSearchAdapter.updateItemLogic(itemPosition, position == 0 ? Condition.LOGIC_AND : Condition.LOGIC_OR);
            }
        });
        logicPicker.show();
    }

    /**
     * function is START or END; any other value makes the pick update nothing.
     */
    private void showYearPicker(final int function) {
        if (yearPicker == null) {
            yearPicker = new TextPicker(getActivity(), getYearOptions());
        }
        // The same picker serves both fields, so the new listener decides which year the next pick
        // sets.
        yearPicker.setOnComplete(new TextPicker.OnComplete() {
            @Override
            public void onComplete(int position, String option) {
                int now = Integer.parseInt(ZZDate.getNowYear());
                switch (function) {
                    case START:
                        // Options run newest first, so the position is subtracted from the current
                        // year. With position 2, startYear becomes the current year minus 2,
                        // matching the text shown.
                        startYear = now - position;
                        startTextView.setText(option);
                        break;
                    case END:
                        endYear = now - position;
                        endTextView.setText(option);
                        break;
                    default:
                        break;
                }
            }
        });
        yearPicker.show();
    }

    private String[] getOptions() {
        return YD_NAME;
    }

    private String[] getYearOptions() {
        int now = Integer.parseInt(ZZDate.getNowYear());
        // Counts years inclusively. If the current year is START_YEAR + 3, length is 4, and the
        // options are the current year, the two before it and START_YEAR, each with 年 appended.
        int length = now - START_YEAR + 1;
        String[] options = new String[length];
        for (int i = 0; i < length; i++) {
            options[i] = now - i + "年";
        }
        return options;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search_startYear:
                showYearPicker(START);
                break;
            case R.id.tv_search_endYear:
                showYearPicker(END);
                break;
            case R.id.btn_search:
                // Builds the search from the years as they stand, where 0 means unset, plus every
                // row the adapter holds. It then hands the expression to SearchResultActivity,
                // marked as coming from advanced search.
                String pubYear = AdvanceSearchUtil.getPubYear(startYear, endYear);
                List<Condition> conditions = homeSearchAdapter.getConditions();
                String express = AdvanceSearchUtil.getSearchList(conditions, pubYear);
                SearchResultActivity.startActivity(getContext(), SearchResultActivity.EXPRESS_FROM_ADVANCE, express);
                break;
            case R.id.text_title_top_right:
                // Clears the form: every row back to its empty condition, and no years.
                homeSearchAdapter.setList(getCondition());
                startYear = 0;
                endYear = 0;
                startTextView.setText("");
                endTextView.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * Called by the adapter with the tapped view and its row; the view id picks logic, type or
     * value editing for that row.
     */
    @Override
    public void click(View v, int position) {
        switch (v.getId()) {
            case R.id.tv_search_condition:
                showLogicPicker(position);
                break;
            case R.id.tv_search_type:
                showTypePicker(position);
                break;
            case R.id.tv_search_key:
                showEditDialog(position);
                break;
            default:
                break;
        }
    }

    private void setUpView() {
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.footer_home_search, null);
        // The footer's views are looked up and wired before the footer is added to the list.
        initView(footerView);
        clearTextView.setOnClickListener(this);
        homeSearchAdapter = new HomeSearchAdapter(getContext());
        searchListView.setAdapter(homeSearchAdapter);
        searchListView.addFooterView(footerView);
        // With TRANSCRIPT_MODE_NORMAL the list scrolls to its end on a data change only if it was
        // already showing the end.
        searchListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        homeSearchAdapter.setOnTextClick(this);
        homeSearchAdapter.setList(getCondition());
    }

    private void initView(View footer) {
        startTextView = (TextView) footer.findViewById(R.id.tv_search_startYear);
        startTextView.setOnClickListener(this);
        endTextView = (TextView) footer.findViewById(R.id.tv_search_endYear);
        endTextView.setOnClickListener(this);
        yearSearch = (LinearLayout) footer.findViewById(R.id.ll_search_year);
        // Hides the year range row; this class never makes it visible again.
        yearSearch.setVisibility(View.GONE);
        footer.findViewById(R.id.btn_search).setOnClickListener(this);
    }
}
