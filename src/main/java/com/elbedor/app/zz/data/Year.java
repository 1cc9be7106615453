/*
 * Gathers the stages of one year under a title. stageList starts empty rather than null and keeps
 * stages in the order addStage receives them. getStageList returns that same list, so a caller's
 * changes to it show here.
 */
package com.elbedor.app.zz.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选中的一个年份及其卷期，由 PeriodicalFiltrateHelper 按 Stage 的 year 归组。
 */
public final class Year {

    private String title;
    private List<Stage> stageList = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Stage> getStageList() {
        return stageList;
    }

    public void addStage(Stage stage) {
        stageList.add(stage);
    }
}
