/*
 * Shows a paged list of download records inside a pull-to-refresh frame. Pulling down or up waits
 * one second, then asks DownloadListApi to refresh or to load more. The shared result callback
 * parses the "transmitlist" array with Gson and posts it to the handler. parserMessage ends the
 * refresh indicator on every message. It then either replaces the adapter's list and toggles the
 * empty-state view, or appends the new page. An automatic refresh 100 ms after setup loads the
 * first page.
 */
package com.elbedor.app.zz.activity.user;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.elbedor.ui.activity.MainActivity;
import cn.elbedor.ui.activity.util.AgencyHelper;
import cn.elbedor.zzkit.zzapi.ZZApiResult;

import com.elbedor.app.android.yd.R;
import com.elbedor.app.zz.activity.user.adapter.DownloadHistoryAdapter;
import com.elbedor.app.zz.data.Download;
import com.elbedor.app.zz.helper.ZZDeviceHelper;
import com.elbedor.app.zz.mo.DownloadListApi;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadHistoryListActivity extends MainActivity
{
	@Bind(R.id.ll_no_data)
	LinearLayout llNoData;
	@Bind(R.id.text_title_top_title)
	TextView textTitleTopTitle;

	@Bind(R.id.lv_normal_list)
	ListView lvNormalList;

	@Bind(R.id.rotate_header_list_view_frame)
	PtrClassicFrameLayout mPtrFrame;

	DownloadHistoryAdapter downloadHistoryAdapter;

	/**
	 * Created in setUpView. The result callback posts through it, so no request may start before
	 * setUpView.
	 */
	MainActivity.AsyncMessageHandler handler;
	DownloadListApi downloadListApi;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_normal);
		ButterKnife.bind(this);
		setUpView();
	}

	private void setUpView()
	{
		textTitleTopTitle.setText("原文传递记录");
		handler = new MainActivity.AsyncMessageHandler(this);
		downloadHistoryAdapter = new DownloadHistoryAdapter(this);
		lvNormalList.setAdapter(downloadHistoryAdapter);

		downloadListApi = new DownloadListApi();

		mPtrFrame.setPtrHandler(new PtrDefaultHandler2()
		{

			@Override
			public void onLoadMoreBegin(PtrFrameLayout frame)
			{
				mPtrFrame.postDelayed(new Runnable()
				{

					@Override
					public void run()
					{
						downloadListApi.loadMore(ZZDeviceHelper.getMap(DownloadHistoryListActivity.this), result);
					}
				}, 1000);
			}

			@Override
			public void onRefreshBegin(final PtrFrameLayout frame)
			{
				mPtrFrame.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						downloadListApi.refresh(ZZDeviceHelper.getMap(DownloadHistoryListActivity.this), result);
					}
				}, 1000);
			}
		});

		// autoRefresh fires onRefreshBegin, which performs the first load without the user
		// pulling.
		mPtrFrame.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				mPtrFrame.autoRefresh();
			}
		}, 100);
	}

	/**
	 * A field initializer, so result exists before onCreate. Its callbacks still depend on
	 * handler, which setUpView creates.
	 */
	ZZApiResult result = new ZZApiResult()
	{
		@Override
		public void failed(int errorCode, String message)
		{
			Message msg = new Message();
			msg.what = errorCode;
			msg.obj = message;
			handler.sendMessage(msg);
		}

		@Override
		public void succeed(String message, String data) throws JSONException
		{
			// data must be a JSON object with a "transmitlist" string holding a JSON array. If
			// that key is missing, getString throws a JSONException out of succeed and no message
			// is posted.
			JSONObject object = new JSONObject(data);
			Type type = new TypeToken<List<Download>>()
			{
			}.getType();
			Gson gson = new Gson();
			String list = object.getString("transmitlist");
			List<Download> downloads = gson.fromJson(list, type);
			Message msg = new Message();
			msg.what = DOWNLOAD_LIST_OK;
			msg.obj = downloads;
			handler.sendMessage(msg);
		}

	};

	/**
	 * Other codes, including error codes from failed requests, fall to
	 * AgencyHelper.parserOtherMessage.
	 */
	private final int DOWNLOAD_LIST_OK = 100;

	@Override
	protected void parserMessage(Message msg)
	{
		super.parserMessage(msg);
		// The indicator is stopped before the switch, so both a success and a failure end the
		// spinner.
		if (mPtrFrame != null)
		{
			mPtrFrame.refreshComplete();
		}

		switch (msg.what)
		{
			case DOWNLOAD_LIST_OK:
				@SuppressWarnings("unchecked")
				List<Download> downloads = (List<Download>) msg.obj;
				// When isUpdate is true, the page replaces the list and the empty-state view is
				// re-evaluated. When it is false, the page is appended and the empty-state view is
				// left as it was.
				if (downloadListApi.isUpdate())
				{
					downloadHistoryAdapter.setList(downloads);
					llNoData.setVisibility(downloadHistoryAdapter.isEmpty() ? View.VISIBLE : View.GONE);
				}
				else
				{
					downloadHistoryAdapter.addList(downloads);
				}
				break;
			default:
				AgencyHelper.parserOtherMessage(this, msg);
		}
	}

}
