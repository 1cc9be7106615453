/*
 * Page that shows one document. startActivity passes the id as an intent extra, and onCreate binds
 * the views and the handler, then starts the search with a loading dialog shown. The result comes
 * back as a message; MainActivity's parserMessage closes the dialog first. A DOCUMENT_LIST_OK
 * message with at least one document fills the views from the first one, an empty list shows a
 * toast, and any other message goes to AgencyHelper.
 */
package com.elbedor.app.zz.activity.document;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import cn.elbedor.ui.activity.MainActivity;
import cn.elbedor.ui.activity.util.AgencyHelper;
import cn.elbedor.zzkit.ZZUtil;

import com.elbedor.app.android.yd.R;
import com.elbedor.app.zz.data.Document;
import com.elbedor.app.zz.helper.ZZDeviceHelper;
import com.elbedor.app.zz.mo.SearchListApi;
import com.elbedor.app.zz.result.DocumentListResult;

import java.util.List;
import java.util.Map;

/**
 * 文献详情：按 articleid 在 app_wwqk 中查出一条文献并显示。
 */
public class DocumentDetailActivity extends MainActivity {

    /**
     * The same string is used as the intent extra key and as the search field name passed to
     * getKeyMap.
     */
    private static final String ARTICLE_ID = "articleid";

    TextView titleTextView;
    TextView authorTextView;
    TextView organTextView;
    TextView sourceTextView;
    TextView keywordTextView;
    TextView abstractTextView;

    /**
     * Passed to DocumentListResult, which sends the search outcome back to this page as a message.
     */
    AsyncMessageHandler handler;

    public static void startActivity(Context from, String articleid) {
        Intent intent = new Intent();
        intent.setClass(from, DocumentDetailActivity.class);
        intent.putExtra(ARTICLE_ID, articleid);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_detail);
        setUpView();
        // getDetail must run after setUpView, because the handler it passes to DocumentListResult
        // is created there.
        getDetail();
    }

    private void setUpView() {
        ((TextView) findViewById(R.id.text_title_top_title)).setText("文献详情");
        titleTextView = (TextView) findViewById(R.id.tv_document_title);
        authorTextView = (TextView) findViewById(R.id.tv_document_author);
        organTextView = (TextView) findViewById(R.id.tv_document_organ);
        sourceTextView = (TextView) findViewById(R.id.tv_document_source);
        keywordTextView = (TextView) findViewById(R.id.tv_document_keyword);
        abstractTextView = (TextView) findViewById(R.id.tv_document_abstract);
        // The handler holds this page only weakly, so a slow request does not keep the page alive
        // after it closes.
        handler = new AsyncMessageHandler(this);
    }

    /**
     * 检索式为 articleid:"<id>"，结果经 DocumentListResult 发到 handler。
     */
    private void getDetail() {
        String articleid = getIntent().getStringExtra(ARTICLE_ID);
        showLoadingDialog();
        SearchListApi searchListApi = new SearchListApi();
        Map<String, String> map = searchListApi.getKeyMap(SearchListApi.TABLE_WX, ARTICLE_ID, articleid);
        // The query map is passed through ZZDeviceHelper.addMap before the request is sent.
        searchListApi.refresh(ZZDeviceHelper.addMap(this, map), new DocumentListResult(handler));
    }

    private void updateView(Document document) {
        // Title, author, organisation, keyword and abstract pass through text(), so a missing
        // value shows as blank after its label.
        titleTextView.setText(text(document.getTitle()));
        authorTextView.setText("作者：" + text(document.getAuthor()));
        organTextView.setText("机构：" + text(document.getOrgan()));
        sourceTextView.setText("出处：" + text(document.getName()) + "，" + document.getYear() + "年，"
                + document.getVolume() + "卷，" + document.getIssue() + "期，"
                + document.getBeginpage() + "-" + document.getEndpage() + "页");
        keywordTextView.setText("关键词：" + text(document.getKeyword()));
        abstractTextView.setText("摘要：" + text(document.getAbstractX()));
    }

    /**
     * 缺少的字段显示为空，而不是 "null"。
     */
    private static String text(String value) {
        return value == null ? "" : value;
    }

    @Override
    protected void parserMessage(Message msg) {
        // super runs first, so the loading dialog closes for every message, including failures.
        super.parserMessage(msg);
        switch (msg.what) {
            case DocumentListResult.DOCUMENT_LIST_OK:
                // The cast depends on DocumentListResult putting a List of Document into obj for
                // this message code.
                @SuppressWarnings("unchecked")
                List<Document> documents = (List<Document>) msg.obj;
                if (documents != null && documents.size() > 0) {
                    // Only the first match is shown, since the search is by a single id.
                    updateView(documents.get(0));
                } else {
                    ZZUtil.showToast(this, "没有找到该文献");
                }
                break;
            default:
                // Login expiry and error text are handled the same way as on other pages.
                AgencyHelper.parserOtherMessage(this, msg);
                break;
        }
    }
}
