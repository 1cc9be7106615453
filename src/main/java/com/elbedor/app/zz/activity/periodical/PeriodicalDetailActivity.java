/*
 * Shows one periodical's details and a pageable, filterable list of its documents. It also offers
 * searching, saving the periodical and mailing documents. onCreate binds views, builds the
 * adapter, handler and pull-to-refresh, then getDetail queries by the ISSN passed in the Intent.
 * Every request reports back as a Message, and parserMessage switches on its what code. A
 * DETAIL_OK result fills the header, sets detailPeriodical and starts the first document query.
 * detailPeriodical gates the clicks and pull actions, params holds the current document query, and
 * the shared searchListApi decides whether a result replaces the list or is appended.
 */
package com.elbedor.app.zz.activity.periodical;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.elbedor.ui.activity.MainActivity;
import cn.elbedor.ui.activity.util.AgencyHelper;
import cn.elbedor.ui.dialog.CustomAlertDialog;
import cn.elbedor.zzkit.ZZUtil;
import cn.elbedor.zzkit.ZZValidator;
import cn.elbedor.zzkit.ZZWebImage;
import cn.elbedor.zzkit.zzapi.ZZApiResult;

import com.elbedor.app.android.yd.R;
import com.elbedor.app.zz.activity.document.DocumentDetailActivity;
import com.elbedor.app.zz.activity.periodical.util.PeriodicalFiltrateHelper;
import com.elbedor.app.zz.activity.periodical.util.PeriodicalUtil;
import com.elbedor.app.zz.activity.search.SearchResultActivity;
import com.elbedor.app.zz.activity.search.adapter.OnDownloadAble;
import com.elbedor.app.zz.activity.search.adapter.SearchResultAdapter;
import com.elbedor.app.zz.data.Document;
import com.elbedor.app.zz.data.Drugs;
import com.elbedor.app.zz.data.Periodical;
import com.elbedor.app.zz.data.SearchResult;
import com.elbedor.app.zz.data.Stage;
import com.elbedor.app.zz.helper.ZZDeviceHelper;
import com.elbedor.app.zz.helper.ZZUserHelper;
import com.elbedor.app.zz.mo.DownloadApi;
import com.elbedor.app.zz.mo.SearchListApi;
import com.elbedor.app.zz.mo.StoreApi;
import com.elbedor.app.zz.result.DocumentListResult;
import com.elbedor.app.zz.result.DownloadResult;
import com.elbedor.app.zz.result.StoreResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class PeriodicalDetailActivity extends MainActivity
		implements AdapterView.OnItemClickListener, View.OnClickListener,
		PeriodicalFiltrateHelper.OnConfirmClickListener, OnDownloadAble {

	@Bind(R.id.lv_periodical_detail)
	ListView docListView;

	/**
	 * Also the download callback target; its rows are reached by position in onItemClick.
	 */
	SearchResultAdapter documentAdapter;

	@Bind(R.id.rotate_header_list_view_frame)
	PtrClassicFrameLayout mPtrFrame;

	@Bind(R.id.text_title_top_title)
	TextView topTitleTextView;
	@Bind(R.id.text_title_top_right)
	ImageView storePeriodicalImageView;

	/**
	 * These header views are found with findViewById in initHeader rather than bound by
	 * ButterKnife.
	 */
	TextView chineseTextView;
	TextView iSSNTextView;
	TextView languageTextView;
	TextView nameTextView;
	TextView publishTextView;
	ImageView logoImageView;

	ZZWebImage webImage;

	@Bind(R.id.half_view)
	View halfBackground;

	@Bind(R.id.ll_no_data)
	LinearLayout noDataLinearLayout;

	/**
	 * Created in setUpView, before getDetail issues any request whose callback posts to it.
	 */
	AsyncMessageHandler handler;

	/**
	 * Shared by the first query, filtering, refresh and load-more. parserMessage reads its
	 * isUpdate state to choose between replacing and appending the list.
	 */
	SearchListApi searchListApi = new SearchListApi();

	PopupWindow popupWindow;
	PeriodicalFiltrateHelper helper;

	/**
	 * Reused by both pull handlers; getDocumentList creates a new DocumentListResult for each
	 * query instead.
	 */
	DocumentListResult documentListResult;

	/**
	 * Cached stage list. It is kept only when a non-empty list arrives, so an empty result is
	 * fetched again the next time the filter popup opens.
	 */
	List<Stage> stages;

	/**
	 * Stays null until a DETAIL_OK message carries a non-null periodical; the click and pull
	 * handlers check it first.
	 */
	Periodical detailPeriodical;

	/**
	 * Last document query. getDocumentList rebuilds it, and refresh and load-more reuse it so
	 * paging keeps the active filters.
	 */
	Map<String, String> params;

	/**
	 * The identifier is stored under PERIODICAL_ISSN, which getDetail reads back.
	 */
	public static void startActivity(Context from, String periodicalIdentifier) {
		Intent intent = new Intent();
		intent.setClass(from, PeriodicalDetailActivity.class);
		intent.putExtra(PERIODICAL_ISSN, periodicalIdentifier);
		from.startActivity(intent);
	}

	/**
	 * ButterKnife.bind must run before setUpView, which uses the bound fields. setUpView must run
	 * before getDetail so the handler exists when results arrive.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_periodical_detail);
		ButterKnife.bind(this);
		setUpView();
		getDetail();
	}

	/**
	 * A null periodical is ignored, leaving the header and detailPeriodical unchanged. The cover
	 * path is appended to a fixed base URL before loading.
	 */
	private void updateViewWithDetail(Periodical periodical) {
		if (periodical != null) {
			detailPeriodical = periodical;
			webImage.display("https://app.periodical-service.example:8880/APP/" + periodical.getCover(), logoImageView);
			nameTextView.setText(periodical.getName());
			chineseTextView.setText("中文刊名：" + periodical.getName_c());
			iSSNTextView.setText("ISSN：" + periodical.getIssn());
			publishTextView.setText("出版国：" + periodical.getCountry());
			languageTextView.setText("语种：" + periodical.getLanguage());
		}
	}

	private static final String PERIODICAL_ISSN = "periodicalName";

	/**
	 * Without an Intent the ISSN is an empty string; a missing extra yields null.
	 */
	public void getDetail() {
		Intent intent = getIntent();

		String issn = "";
		if (intent != null) {
			issn = intent.getStringExtra(PERIODICAL_ISSN);
		}
		showLoadingDialog();

		// A local instance separate from the field, so this detail query leaves the document
		// paging state alone.
		SearchListApi searchListApi = new SearchListApi();
		Map<String, String> map = searchListApi.getKeyMap("app_wwkmxxk", "issn", issn);
		searchListApi.refresh(ZZDeviceHelper.addMap(this, map), new ZZApiResult() {
			@Override
			public void succeed(String message, String data) throws JSONException {
				// The data string is a JSON object whose recordlist value holds a JSON array. Only
				// its first record is used.
				String periodicalString = new JSONObject(data).getString("recordlist");
				Type type = new TypeToken<List<Periodical>>() {
				}.getType();
				Gson gson = new Gson();
				List<Periodical> periodicals = gson.fromJson(periodicalString, type);
				if (periodicals != null && periodicals.size() > 0) {
					Message msg = new Message();
					msg.what = DETAIL_OK;
					msg.obj = periodicals.get(0);
					handler.sendMessage(msg);
				} else {
					// no periodical found for this ISSN
					handler.sendEmptyMessage(-111000);
				}
			}

			@Override
			public void failed(int code, String message) {
				Message msg = new Message();
				msg.what = code;
				msg.obj = message;
				handler.sendMessage(msg);
			}
		});

	}

	/**
	 * Works only once the detail has loaded. The popup and its helper are built on first use and
	 * reused afterwards. Dismissing the popup hides the dimming overlay again.
	 */
	protected void showPopupWindow() {
		if (detailPeriodical != null) {
			if (popupWindow == null) {
				View view = getLayoutInflater().inflate(R.layout.popup_window_periodical_filtrate, null);

				helper = new PeriodicalFiltrateHelper(this, view);
				helper.setOnConfirmClick(this);
				popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, true);
				popupWindow.setAnimationStyle(R.style.AnimationRightFade);
				ColorDrawable dw = new ColorDrawable(Color.WHITE);
				popupWindow.setBackgroundDrawable(dw);
				popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						backgroundAlpha(false);
					}
				});
			}
			backgroundAlpha(true);
			popupWindow.showAtLocation(findViewById(R.id.root_periodical), Gravity.RIGHT, 0, 500);

			// Stages are requested only while the cache is empty.
			if (ZZValidator.isEmpty(stages)) {
				getStageList();
			}
		}
	}

	/**
	 * true makes the half_view overlay visible; false sets it GONE.
	 */
	public void backgroundAlpha(boolean bgAlpha) {
		halfBackground.setVisibility(bgAlpha ? View.VISIBLE : View.GONE);
	}

	/**
	 * Reached only from onClick, which first checks that detailPeriodical is non-null. StoreResult
	 * posts the outcome to the handler, and a STORE_OK message is shown as a toast.
	 */
	private void store(){
		showLoadingDialog();
		StoreApi storeApi = new StoreApi();
		Map<String, String> map = new HashMap<>();
		map.put("itype", "1");
		map.put("coll_id", detailPeriodical.getIssn());
		map.put("dotype", "1");
		map.put("coll_name", detailPeriodical.getName());
		map.put("coll_qk", detailPeriodical.getName());
		map.put("coll_from", detailPeriodical.getIssn() + "," + detailPeriodical.getName_c());
		map.put("coll_url", detailPeriodical.getCover());
		storeApi.request(ZZDeviceHelper.addMap(this, map), new StoreResult(handler));
	}
	
	private void getStageList() {
		showLoadingDialog();
		SearchListApi stageListApi = new SearchListApi();
		// The page size is set to Integer.MAX_VALUE so all stages come back in one page.
		stageListApi.setPageSize(Integer.MAX_VALUE);
		Map<String, String> map = stageListApi.getKeyMap("app_wwgchqi", "issn", detailPeriodical.getIssn());
		stageListApi.refresh(ZZDeviceHelper.addMap(this, map), new ZZApiResult() {

			@Override
			public void succeed(String message, String data) throws JSONException {
				String stageString = new JSONObject(data).getString("recordlist");
				Type type = new TypeToken<List<Stage>>() {
				}.getType();
				Gson gson = new Gson();
				List<Stage> stages = gson.fromJson(stageString, type);
				// STAGE_LIST_OK is sent even for an empty list; parserMessage then leaves the
				// cache and helper unchanged.
				Message msg = new Message();
				msg.what = STAGE_LIST_OK;
				msg.obj = stages;
				handler.sendMessage(msg);
			}

			@Override
			public void failed(int code, String message) {
				Message msg = new Message();
				msg.what = code;
				msg.obj = message;
				handler.sendMessage(msg);
			}
		});
	}

	private static final int DETAIL_OK = 100;
	private static final int STAGE_LIST_OK = 101;

	/**
	 * Builds the document query and starts it with refresh, so the result replaces the list. A
	 * null or empty map queries by ISSN alone. Otherwise each entry becomes an AND clause after
	 * the ISSN clause, in the map's iteration order. For example, ISSN 1234-5678 with {year=2015}
	 * gives (issn:"1234-5678") AND (year:"2015").
	 */
	private void getDocumentList(Map<String, String> data) {
		showLoadingDialog();
		if (data != null && !data.isEmpty()) {
			Set<Map.Entry<String, String>> set = data.entrySet();
			List<String> filters = new ArrayList<>();
			for (Map.Entry<String, String> entry : set) {
				filters.add(entry.getKey() + ":\"" + entry.getValue() + "\"");
			}

			StringBuilder builder = new StringBuilder();
			builder.append("(issn:").append("\"").append(detailPeriodical.getIssn()).append("\"").append(")");
			if (filters.size() > 0) {
				for (String filter : filters) {
					builder.append(" AND (").append(filter).append(")");
				}
			}

			// The whole expression is passed with a null field name instead of an issn key.
			params = searchListApi.getKeyMap("app_wwqk", null, builder.toString());
		} else {
			params = searchListApi.getKeyMap("app_wwqk", "issn", detailPeriodical.getIssn());
		}

		searchListApi.refresh(ZZDeviceHelper.addMap(this, params), new DocumentListResult(handler));
	}

	/**
	 * Each pull handler waits 1000 ms, then reloads or pages with params, building the plain ISSN
	 * query if none exists yet. Before the detail has loaded, it only ends the pull indicator.
	 */
	private void setUpView() {
		topTitleTextView.setText("期刊详情");
		handler = new AsyncMessageHandler(this);
		documentListResult = new DocumentListResult(handler);
		webImage = new ZZWebImage(this);
		storePeriodicalImageView.setOnClickListener(this);
		documentAdapter = new SearchResultAdapter(this, SearchResultAdapter.LAYOUT_PERIODICAL);
		documentAdapter.setOnDownload(this);
		/* 添加头部 */
		 initHeader();
		 docListView.setAdapter(documentAdapter);
		 docListView.setOnItemClickListener(this);

		// 上转下拉更新
		mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {

			@Override
			public void onLoadMoreBegin(final PtrFrameLayout frame) {
				// 加载更多
				mPtrFrame.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (detailPeriodical != null) {
							if (params == null) {
								params = searchListApi.getKeyMap("app_wwqk", "issn", detailPeriodical.getIssn());
							}
							searchListApi.loadMore(ZZDeviceHelper.addMap(PeriodicalDetailActivity.this, params),
									documentListResult);
						} else {
							mPtrFrame.refreshComplete();
						}
					}
				}, 1000);
			}

			@Override
			public void onRefreshBegin(final PtrFrameLayout frame) {
				// 刷新更多
				mPtrFrame.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (detailPeriodical != null) {
							if (params == null) {
								params = searchListApi.getKeyMap("app_wwqk", "issn", detailPeriodical.getIssn());
							}
							searchListApi.refresh(ZZDeviceHelper.addMap(PeriodicalDetailActivity.this, params),
									documentListResult);
						} else {
							mPtrFrame.refreshComplete();
						}
					}
				}, 1000);
			}
		});
	}

	private void initHeader() {
		logoImageView = (ImageView) findViewById(R.id.iv_periodical_logo);
		nameTextView = (TextView) findViewById(R.id.tv_periodical_name);
		chineseTextView = (TextView) findViewById(R.id.tv_periodical_chinese);
		iSSNTextView = (TextView) findViewById(R.id.tv_periodical_iSSN);
		publishTextView = (TextView) findViewById(R.id.tv_periodical_publish);
		languageTextView = (TextView) findViewById(R.id.tv_periodical_language);
		findViewById(R.id.btn_periodical_search).setOnClickListener(this);
		findViewById(R.id.btn_periodical_filtrate).setOnClickListener(this);
	}

	/**
	 * The pull indicator is completed for every message, so it stops whatever the result is.
	 */
	@Override
	protected void parserMessage(Message msg) {
		super.parserMessage(msg);
		if (mPtrFrame != null) {
			mPtrFrame.refreshComplete();
		}
		switch (msg.what) {
		case DETAIL_OK:
			Periodical periodical = (Periodical) msg.obj;
			updateViewWithDetail(periodical);
			if (params == null) {
				params = searchListApi.getKeyMap("app_wwqk", "issn", detailPeriodical.getIssn());
			}
			getDocumentList(null);
			break;
		case STAGE_LIST_OK:
			@SuppressWarnings("unchecked")
			List<Stage> stages = (List<Stage>) msg.obj;
			if (!ZZValidator.isEmpty(stages)) {
				this.stages = stages;
				helper.setStage(stages);
			}
			break;
		// When the API is in update mode, the list is replaced and the no-data layout shows if it
		// is empty. Otherwise the page is appended and the no-data layout is left as it is.
		case DocumentListResult.DOCUMENT_LIST_OK:
			@SuppressWarnings("unchecked")
			List<Document> results = (List<Document>) msg.obj;
			if (searchListApi.isUpdate()) {
				documentAdapter.setList(PeriodicalUtil.getListFormat(results));
				noDataLinearLayout.setVisibility(documentAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
			} else {
				documentAdapter.addList(PeriodicalUtil.getListFormat(results));
			}
			break;
		case DownloadResult.DOWNLOAD_OK:
			CustomAlertDialog dialog = new CustomAlertDialog(this);
			dialog.setMessage((String) msg.obj);
			dialog.setPositive("确定", null);
			dialog.show();
			break;
		case StoreResult.STORE_OK:
			ZZUtil.showToast(this, (String) msg.obj);
			break;
		default:
			AgencyHelper.parserOtherMessage(this, msg);
			break;
		}
	}

	@Override
	public void store(Drugs drugs) {

	}

	/**
	 * Called when the filter popup is confirmed. The popup closes and the list is reloaded with
	 * the chosen filters; an empty map gives the unfiltered list.
	 */
	@Override
	public void onClick(View v, Map<String, String> maps) {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		getDocumentList(maps);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SearchResult document = documentAdapter.getItem(position);
		if (document != null) {
			DocumentDetailActivity.startActivity(this, document.getArticleid());
		}
	}

	/**
	 * Every button is ignored until the detail has loaded. For ISSN 1234-5678, the search button
	 * opens an advanced search with the expression issn:"1234-5678".
	 */
	@Override
	public void onClick(View v) {
		if (detailPeriodical != null) {
			switch (v.getId()) {
			case R.id.btn_periodical_search:
				String express = String.format("issn:\"%1$s\"", detailPeriodical.getIssn());
				SearchResultActivity.startActivity(this, SearchResultActivity.EXPRESS_FROM_ADVANCE, express);
				break;
			case R.id.btn_periodical_filtrate:
				showPopupWindow();
				break;
			case R.id.text_title_top_right:
				store();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * The document is mailed to the user's stored email, so without one only a toast appears and
	 * no request is sent. DownloadResult posts DOWNLOAD_OK, whose message text is shown in a
	 * dialog.
	 */
	@Override
	public void download(SearchResult result) {
		String email = ZZUserHelper.getEmail(this);
		if (ZZValidator.isEmpty(email)) {
			ZZUtil.showToast(this, "请先设置邮箱");
		} else {
			showLoadingDialog();
			DownloadApi downloadApi = new DownloadApi();
			Map<String, String> map = new HashMap<>();
			map.put("trans_id", result.getArticleid());
			map.put("trans_name", result.getTitle());
			map.put("trans_email", email);
			map.put("trans_qk", result.getName());
			map.put("trans_from", result.getInfo());
			downloadApi.request(ZZDeviceHelper.addMap(this, map), new DownloadResult(handler));
		}
	}

	@Override
	public void cancelStore(int id) {

	}
}
