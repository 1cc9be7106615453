/*
 * Drives a version-picker panel for one Pharma. A grid of check boxes lists the versions, reset
 * clears the pick, and confirm reports the pharma with the chosen version. setData stores the
 * pharma and replaces the list with nothing picked, so it should run before confirm is useful. The
 * inner FiltrateAdapter holds the pick in a map from row position to Version. Its touch handler
 * toggles that entry and redraws the grid.
 */
package com.elbedor.app.zz.activity.pharma.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import cn.elbedor.ui.adapter.ZZListAdapter;

import com.elbedor.app.android.yd.R;
import com.elbedor.app.zz.activity.periodical.adapter.FiltrateStageAdapter;
import com.elbedor.app.zz.data.Pharma;
import com.elbedor.app.zz.data.Version;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PharmaHomeFiltrateHelper implements View.OnClickListener, FiltrateStageAdapter.OnCheckedChangeListener {
    private FiltrateAdapter filtrateAdapter;
    private OnConfirmClickListener onConfirmClick;
    /**
     * Null until setData runs, and in that case confirm reports a null pharma.
     */
    private Pharma pharma;

    public PharmaHomeFiltrateHelper(Context context, View view) {
        GridView gvYear = (GridView) view.findViewById(R.id.gv_filtrate_year);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_reset_choose);
        TextView tvConfirm = (TextView) view.findViewById(R.id.tv_sure_choose);
        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        filtrateAdapter = new FiltrateAdapter(context);
        gvYear.setAdapter(filtrateAdapter);
    }

    /**
     * 设置点击确认按钮回调
     */
    public void setOnConfirmClick(OnConfirmClickListener onConfirmClick) {
        this.onConfirmClick = onConfirmClick;
    }

    public void setData(Pharma pharma, List<Version> mList) {
        this.pharma = pharma;
        // The pick is keyed by position, so it is cleared before the new list arrives. Otherwise
        // an old pick would mark whatever version now sits at that index.
        filtrateAdapter.clearCheck();
        filtrateAdapter.setList(mList);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_reset_choose:
                filtrateAdapter.clearCheck();
                break;
            case R.id.tv_sure_choose:
                if (onConfirmClick != null) {
                    // The version is null when no box is checked.
                    onConfirmClick.onClick(view, pharma, filtrateAdapter.getVersion());
                }
                break;
        }
    }

    class FiltrateAdapter extends ZZListAdapter<Version> {

        /**
         * Holds zero or one entry, because a new pick clears the map before adding.
         */
        private Map<Integer, Version> checkData = new HashMap<>();

        public void clearCheck() {
            checkData.clear();
            notifyDataSetChanged();
        }

        public FiltrateAdapter(Context context) {
            super(context);
        }

        /**
         * Returns the value of the first entry the iterator yields, which is the only one since
         * the map holds at most one. Returns null when the map is empty.
         */
        private Version getVersion(){
            Version version=null;
            if (!checkData.isEmpty()){
                Set<Map.Entry<Integer, Version>> entries = checkData.entrySet();
                Iterator<Map.Entry<Integer, Version>> iterator = entries.iterator();
                if (iterator.hasNext()) {
                    Map.Entry<Integer, Version> next = iterator.next();
                    version = next.getValue();
                }
            }
            return version;
        }
        @Override
        protected int getLayoutResource() {
            return R.layout.item_filtrate_year;
        }

        @Override
        protected ViewHolder getTag() {
            return new Holder();
        }

        private class Holder implements ViewHolder {

            CheckBox checkBox;

            @Override
            public void initView(View view) {
                checkBox = (CheckBox) view.findViewById(R.id.cb_filtrate_name);
            }

            @Override
            public void setUpView(final int position) {
                String text = getItem(position).getVersion();
                checkBox.setText(text);
                // Recomputed on every bind because row views are recycled across positions.
                checkBox.setChecked(checkData.containsKey(position));
                checkBox.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Only ACTION_UP changes the pick. With row 1 picked, lifting on row 3
                        // leaves {3}; lifting on row 3 again empties the map. Returning true
                        // consumes the touch, so the check box does not toggle itself; its state
                        // comes from the map on the next bind.
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            if (checkData.containsKey(position)) {
                                checkData.remove(position);
                                notifyDataSetChanged();
                            } else {
                                checkData.clear();
                                checkData.put(position, getItem(position));
                                notifyDataSetChanged();
                            }
                        }
                        return true;
                    }
                });
            }
        }
    }

    @Override
    public void onChange(boolean checked, int position) {

    }


    public interface OnConfirmClickListener {
        void onClick(View view, Pharma pharma, Version version);
    }

}
