// Stand-in for the in-house framework's load-more list wrapper (not the real framework). While the
// wrapped adapter shows fewer rows than the total, a last row asks the listener for the next page:
// when it is tapped, or as soon as it shows with auto-load on.
package com.lantalio.framework.adapterwrapper;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.lantalio.framework.utils.BitmapHelper;

public class LoadMoreAdapter extends BaseAdapter {
    private final Context context;
    private final ListAdapter wrapped;
    private int totalCount;
    private boolean autoLoad = true;
    private boolean loading;
    private OnLoadMoreListener listener;

    public LoadMoreAdapter(Context context, ListAdapter wrapped, int totalCount) {
        this.context = context;
        this.wrapped = wrapped;
        this.totalCount = totalCount;
        wrapped.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                loading = false;
                notifyDataSetChanged();
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
        loading = false;
        notifyDataSetChanged();
    }

    private boolean hasMore() {
        return wrapped.getCount() < totalCount;
    }

    @Override
    public int getCount() {
        return wrapped.getCount() + (hasMore() ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        return position < wrapped.getCount() ? wrapped.getItem(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position < wrapped.getCount() ? wrapped.getItemId(position) : -1;
    }

    @Override
    public int getViewTypeCount() {
        return wrapped.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position < wrapped.getCount() ? wrapped.getItemViewType(position) : wrapped.getViewTypeCount();
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        if (position < wrapped.getCount()) {
            return wrapped.getView(position, convertView, parent);
        }
        TextView footer = convertView != null ? (TextView) convertView : new TextView(context);
        int padding = BitmapHelper.dip2px(14);
        footer.setPadding(padding, padding, padding, padding);
        footer.setGravity(Gravity.CENTER);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load((AdapterView<?>) parent, (TextView) v);
            }
        });
        footer.setText(loading ? "正在加载…" : "点击加载更多");
        if (autoLoad) {
            load((AdapterView<?>) parent, footer);
        }
        return footer;
    }

    private void load(AdapterView<?> adapterView, TextView footer) {
        if (!loading && listener != null) {
            loading = true;
            footer.setText("正在加载…");
            listener.onLoad(adapterView);
        }
    }
}
