/*
 * Fills item_home_periodical rows with Collection items through RecycleAdapter. onCreateViewHolder
 * inflates a row and caches its logo and name views in a PeriodicalHolder. updateView then sets
 * the name from coll_name and loads the image found at coll_url under the fixed server path. A
 * single ZZWebImage, built in the constructor with bg_default, serves all rows.
 */
package com.elbedor.app.zz.activity.periodical.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.elbedor.ui.adapter.recycle.RecycleAdapter;
import cn.elbedor.zzkit.ZZWebImage;

import com.elbedor.app.android.yd.R;
import com.elbedor.app.zz.data.Collection;

public class PeriodicalCollectionAdapter extends RecycleAdapter<Collection, PeriodicalCollectionAdapter.PeriodicalHolder> {

    private Context context;
    private ZZWebImage webImage;

    public PeriodicalCollectionAdapter(Context context) {
        this.context = context;
        webImage = new ZZWebImage(context, R.mipmap.bg_default);
    }

    @Override
    public PeriodicalHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PeriodicalHolder(LayoutInflater.from(context).
                inflate(R.layout.item_home_periodical, parent, false));
    }

    @Override
    public void updateView(PeriodicalHolder holder, int position) {
        Collection collection = getItem(position);
        holder.name.setText(collection.getColl_name());
        // coll_url is joined to the base address as given, so it must be relative to the APP
        // folder.
        webImage.display("https://app.periodical.example:8880/APP/" + collection.getColl_url(), holder.logo);
    }

    class PeriodicalHolder extends RecyclerView.ViewHolder {
        ImageView logo;
        TextView name;

        PeriodicalHolder(View itemView) {
            super(itemView);
            logo = (ImageView) itemView.findViewById(R.id.iv_periodical_logo);
            name = (TextView) itemView.findViewById(R.id.tv_periodical_name);
        }
    }

}
