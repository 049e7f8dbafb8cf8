/*
 * Supplies a ViewPager with one page per ItemNews, each page a row_news_pager view showing the
 * item's heading, date, view count and description. The list is kept by reference, so getCount
 * reads its current size. instantiateItem adds the new view to the container and returns that same
 * view as the page key. isViewFromObject matches that key by identity, and destroyItem removes it.
 */
package com.renlanix.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renlanix.cnewsbharat.R;
import com.renlanix.item.ItemNews;

import java.util.ArrayList;

public class AdapterPagerNews extends PagerAdapter {

    private Context context;
    private ArrayList<ItemNews> arrayList;

    public AdapterPagerNews(Context context, ArrayList<ItemNews> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the view that instantiateItem returned, so an identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflating with attachToRoot false returns the row itself rather than the container,
        // which then has to be added by hand two lines below.
        View view = LayoutInflater.from(context).inflate(R.layout.row_news_pager, container, false);
        ItemNews itemNews = arrayList.get(position);
        ((TextView) view.findViewById(R.id.textView_heading)).setText(itemNews.getHeading());
        ((TextView) view.findViewById(R.id.textView_date)).setText(itemNews.getDate());
        ((TextView) view.findViewById(R.id.textView_views)).setText(itemNews.getTotalViews());
        ((TextView) view.findViewById(R.id.textView_desc)).setText(itemNews.getDesc());
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
