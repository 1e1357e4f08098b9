/*
 * Adapts a list of HomeTabBean to grid cells. Count and item come straight from the list by
 * position, and the item id is the bean's own id. Each cell is a home_tab_item view showing the
 * bean's icon resource above its name. Views are reused through convertView, so every call sets
 * both the icon and the name again.
 */
package com.beldelin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldelin.R;
import com.beldelin.model.HomeTabBean;

import java.util.List;

/**
 * Shows each service tab of a home grid as its icon above its name.
 */
public class HomeTabAdapter extends BaseAdapter {
    public Context context;
    public List<HomeTabBean> homeTabBeans;
    public String type;

    public HomeTabAdapter(Context context, List<HomeTabBean> homeTabBeans, String type) {
        this.context = context;
        this.homeTabBeans = homeTabBeans;
        this.type = type;
    }

    @Override
    public int getCount() {
        return homeTabBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return homeTabBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the beans' own ids, not positions, so a click handler that receives the id gets
        // the bean's id.
        return homeTabBeans.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A view is inflated only when no recycled view is given; attachToRoot is false because
        // the grid adds the returned view itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.home_tab_item, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.tab_icon)).setImageResource(homeTabBeans.get(position).getIcon());
        ((TextView) convertView.findViewById(R.id.tab_name)).setText(homeTabBeans.get(position).getName());
        return convertView;
    }
}
