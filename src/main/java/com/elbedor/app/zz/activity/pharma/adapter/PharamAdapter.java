/*
 * Binds a list of Drugs into item_pharam_list rows, each showing the chapter name and a
 * description built from the pharma name and version given at construction. The base ZZListAdapter
 * asks for the layout and a fresh Holder, then calls initView and setUpView for each row. Store
 * and download taps go to a listener set by the host, together with the row position.
 */
package com.elbedor.app.zz.activity.pharma.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.elbedor.ui.adapter.ZZListAdapter;

import com.elbedor.app.android.yd.R;
import com.elbedor.app.zz.data.Drugs;

@SuppressWarnings("unused")
public class PharamAdapter extends ZZListAdapter<Drugs> {
	 /**
	  * Set once in the constructor and placed in front of every row's description.
	  */
	 String pharmaName;
	 String version;

	 public PharamAdapter(Context context, String pharmaName, String version) {
	        super(context);
	        this.pharmaName = pharmaName;
	        this.version = version;
	    }


	/**
	 * Optional. When it is null at bind time, the row's buttons get no click handlers.
	 */
	private OnOperationClickListener onOperationClickListener;

	public interface OnOperationClickListener {
		void onClickStore(View view, int position);
		void onClickDownload(View view, int position);
	}

	public void setOnOperationClickListener(OnOperationClickListener onOperationClickListener) {
		this.onOperationClickListener = onOperationClickListener;
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.item_pharam_list;
	}

	@Override
	protected ViewHolder getTag() {
		return new Holder();
	}

	private class Holder implements ViewHolder {

		TextView drugName;
		TextView drugDescribe;
		TextView storeBtn;
		TextView downloadBtn;

		@Override
		public void initView(View view) {
			storeBtn = (TextView) view.findViewById(R.id.tv_pharam_store);
			downloadBtn = (TextView) view.findViewById(R.id.tv_pharam_download);
			drugName = (TextView) view.findViewById(R.id.pharma_drug_name);
			drugDescribe = (TextView) view.findViewById(R.id.pharma_drug_describe);

		}

		@Override
		public void setUpView(final int position) {
			Drugs bean = getItem(position);
			drugName.setText(bean.getChaptername());
			// For pharma "A", version "2" and chapter "C", the description reads "A，2，C", joined
			// with full-width commas.
			drugDescribe.setText(pharmaName+"，"+version+"，"+bean.getChaptername());

			// The field is read again when a click happens, but handlers are only attached here.
			// Rows bound while it was null stay inert until they are bound again.
			if (onOperationClickListener != null) {
				storeBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onOperationClickListener.onClickStore(v, position);
					}
				});
				downloadBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onOperationClickListener.onClickDownload(v, position);
					}
				});
			}
		}
	}

}
