/*
 * Binds a list of Periodical items to item_periodical_list rows through ZZListAdapter's hooks.
 * getLayoutResource names the row layout, and getTag hands out a PeriodicalHolder. initView caches
 * the six views, and setUpView fills them for one position. The cover is loaded from a fixed
 * server path joined to the item's cover value, and each text field carries a Chinese label.
 */
package com.elbedor.app.zz.activity.periodical.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.elbedor.ui.adapter.ZZListAdapter;
import cn.elbedor.zzkit.ZZWebImage;

import com.elbedor.app.android.yd.R;
import com.elbedor.app.zz.data.Periodical;

public class PeriodicalAdapter extends ZZListAdapter<Periodical> {

    private ZZWebImage webImage;

    public PeriodicalAdapter(Context context) {
        super(context);
        // One loader shared by every row, built with the bg_default image.
        webImage = new ZZWebImage(context, R.mipmap.bg_default);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.item_periodical_list;
    }

    @Override
    protected ViewHolder getTag() {
        return new PeriodicalHolder();
    }

    private class PeriodicalHolder implements ViewHolder {

        ImageView logo;
        TextView eName;
        TextView cName;
        TextView language;
        TextView from;
        TextView iSSN;

        @Override
        public void initView(View view) {
            logo = (ImageView) view.findViewById(R.id.iv_periodical_logo);
            eName = (TextView) view.findViewById(R.id.tv_periodical_english_name);
            cName = (TextView) view.findViewById(R.id.tv_periodical_chinese_name);
            iSSN = (TextView) view.findViewById(R.id.tv_periodical_issn);
            from = (TextView) view.findViewById(R.id.tv_periodical_from);
            language = (TextView) view.findViewById(R.id.tv_periodical_language);
        }

        @Override
        public void setUpView(int position) {
            Periodical periodical = getItem(position);
            // The cover value is appended unchanged, so it must be a path relative to the server's
            // APP folder; a null cover becomes the text "null" in the address.
            webImage.display("https://app.periodical.example:8880/APP/" + periodical.getCover(), logo);
            eName.setText(periodical.getName());
            // The labels read Chinese title, ISSN, country of publication and language; the name
            // shown in eName has no label.
            cName.setText("中文刊名：" + periodical.getName_c());
            iSSN.setText("ISSN：" + periodical.getIssn());
            from.setText("出版国：" + periodical.getCountry());
            language.setText("语种：" + periodical.getLanguage());
        }
    }

}
