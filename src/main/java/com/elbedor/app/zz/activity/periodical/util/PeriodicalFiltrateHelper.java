/*
 * Runs a single-choice filter panel for year and volume/issue. The constructor finds two grids and
 * two buttons under root and wires them to this helper. setStage groups the stage list by year
 * into yearAdapter, and checking a year calls onChange, which loads that year's stages into
 * stageAdapter. Reset returns to the first year with no stage chosen. Confirm passes the chosen
 * stage's year, volume and issue to the OnConfirmClickListener as a string map.
 */
package com.elbedor.app.zz.activity.periodical.util;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.elbedor.zzkit.ZZUtil;

import com.elbedor.app.android.yd.R;
import com.elbedor.app.zz.activity.periodical.adapter.FiltrateStageAdapter;
import com.elbedor.app.zz.activity.periodical.adapter.FiltrateYearAdapter;
import com.elbedor.app.zz.data.Stage;
import com.elbedor.app.zz.data.Year;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PeriodicalFiltrateHelper implements View.OnClickListener,
        FiltrateYearAdapter.OnCheckedChangeListener {

    private Context context;

    private FiltrateStageAdapter stageAdapter;
    private FiltrateYearAdapter yearAdapter;

    private OnConfirmClickListener onConfirmClick;

    public PeriodicalFiltrateHelper(Context context, View root) {
        this.context = context;

        GridView yearGridView = (GridView) root.findViewById(R.id.gv_filtrate_year);
        GridView stageGridView = (GridView) root.findViewById(R.id.gv_filtrate_roll_period);

        TextView resetFiltrate = (TextView) root.findViewById(R.id.tv_reset_choose);
        TextView sureFiltrate = (TextView) root.findViewById(R.id.tv_sure_choose);

        resetFiltrate.setOnClickListener(this);
        sureFiltrate.setOnClickListener(this);

        stageAdapter = new FiltrateStageAdapter(context);
        yearAdapter = new FiltrateYearAdapter(context);

        // Both grids allow one checked item at a time, which confirm relies on when it reads a
        // single checked stage.
        stageAdapter.setMultiply(false);
        yearAdapter.setMultiply(false);

        yearGridView.setAdapter(yearAdapter);
        stageGridView.setAdapter(stageAdapter);

        // Registers this helper so that checking a year reaches onChange.
        yearAdapter.setOnCheckedChangeListener(this);
    }

    public void setOnConfirmClick(OnConfirmClickListener onConfirmClick) {
        this.onConfirmClick = onConfirmClick;
    }

    public void setStage(List<Stage> stageList) {
        // LinkedHashMap keeps the years in the order they first appear; stages with years "A",
        // "B", "A" give two entries, A holding the first and third stage, then B.
        Map<String, Year> yearList = new LinkedHashMap<>();
        String key;
        Year year;
        for (Stage stage : stageList) {
            key = stage.getYear();
            if (yearList.containsKey(key)) {
                year = yearList.get(key);
                year.addStage(stage);
            } else {
                year = new Year();
                year.setTitle(key);
                year.addStage(stage);
                yearList.put(key, year);
            }
        }
        // Only years are handed over here; stages reach stageAdapter later through onChange.
        yearAdapter.setYearList(yearList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_reset_choose:
                // Does nothing while no years are loaded.
                if (!yearAdapter.isEmpty()) {
                    // 默认选择第一项
                    yearAdapter.setCheckIndex(0);
                    // 手动刷新stage
                    onChange(true, 0);
                    // 刷新完成后移除已选的期号
                    stageAdapter.clearCheck();
                }
                break;
            case R.id.tv_sure_choose:
                // Without a listener the confirm tap is ignored, including the empty-selection
                // toast.
                if (onConfirmClick != null) {
                    // 因为是筛选是唯一的，所以只需找到已选项
                    Map<String, String> params = new HashMap<>();
                    // Keys are stage positions; only the first entry the iterator returns is used.
                    Map<Integer, Stage> map = stageAdapter.getCheckData();
                    if (map != null && !map.isEmpty()) {
                        Set<Map.Entry<Integer, Stage>> set = map.entrySet();
                        Iterator<Map.Entry<Integer, Stage>> iterator = set.iterator();
                        Map.Entry<Integer, Stage> entry = iterator.next();
                        Stage stage = entry.getValue();
                        params.put("year", stage.getYear());
                        params.put("volume", stage.getVolume());
                        params.put("issue", stage.getIssue());
                        onConfirmClick.onClick(v, params);
                    } else {
                        // The toast asks the user to choose a volume and issue; the listener is
                        // not called.
                        ZZUtil.showToast(context, "请选择卷期");
                    }
                }
                break;

        }
    }

    @Override
    public void onChange(boolean isCheck, int position) {
        // Unchecking a year leaves the current stage list in place.
        if (isCheck) {
            Year selected = yearAdapter.getItem(position);
            List<Stage> list = selected.getStageList();
            List<Stage> olds = stageAdapter.getList();
            boolean sameYear = false;
            // Compares the year of the first shown stage with the chosen year's title, and keeps
            // the list when they match so it is not reset. A null or empty current list is always
            // replaced.
            if (olds != null && olds.size() > 0) {
                Stage stage = olds.get(0);
                if (stage.getYear().equals(selected.getTitle())) {
                    sameYear = true;
                }
            }
            if (!sameYear)
                stageAdapter.setList(list);
        }
    }

    public interface OnConfirmClickListener {
        /**
         * params holds the keys year, volume and issue.
         */
        void onClick(View view, Map<String, String> params);
    }

}
