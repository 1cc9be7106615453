/*
 * Feeds a ViewPager one full-screen page per drawable resource. setImageResource inflates all the
 * pages up front and keeps them in a list. The pager then attaches and detaches those same
 * prebuilt views. Only the last page shows its enter button, and a click on it reports that page's
 * index to the registered OnClickToHome listener. getCount stays zero until setImageResource has
 * run with a non-null array.
 */
package com.elbedor.app.zz.activity.start.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elbedor.app.android.yd.R;

import java.util.ArrayList;
import java.util.List;

public class SplashAdapter extends PagerAdapter
{
	Context context;
	List<View> viewList;
	OnClickToHome onClickToHome;

	public interface OnClickToHome
	{
		void goTo(int position);
	}

	public void setOnClickToHome(OnClickToHome onClickToHome)
	{
		this.onClickToHome = onClickToHome;
	}

	public SplashAdapter(Context context)
	{
		this.context = context;
	}

	/**
	 * Each non-null call builds a fresh list. For example, three resources give pages 0 to 2, and
	 * only page 2 shows the button. A null array keeps the previous list, but the pager is still
	 * told to refresh.
	 */
	public void setImageResource(int[] ims)
	{
		if (ims != null)
		{
			viewList = new ArrayList<View>();
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

			for (int i = 0, l = ims.length; i < l; i++)
			{
				int im = ims[i];
				final int position = i;
				View view = View.inflate(context, R.layout.view_pager_splash, null);
				view.setLayoutParams(lp);
				ImageView imageView = (ImageView) view.findViewById(R.id.splash_back_ground);
				imageView.setBackgroundResource(im);

				Button enterHome = (Button) view.findViewById(R.id.enter_home);
				if (i == l - 1)
				{
					enterHome.setVisibility(View.VISIBLE);
					enterHome.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							// The listener is read at click time, so it may be registered after
							// setImageResource.
							if (onClickToHome != null)
							{
								onClickToHome.goTo(position);
							}
						}
					});
				}
				else
				{
					enterHome.setVisibility(View.GONE);
				}

				viewList.add(view);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return viewList != null ? viewList.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object o)
	{
		// instantiateItem returns the page view itself as the key, so an identity check is enough
		// to match them.
		return view == o;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		container.removeView(viewList.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		container.addView(viewList.get(position));
		return viewList.get(position);
	}
}
