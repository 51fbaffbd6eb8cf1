// Stand-in for the in-house framework's list adapter base (not the real framework): it inflates
// rows once, caches their child views as tags and binds each item.
package com.lantalio.framework.adapterwrapper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public abstract class QSimpleAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mObjects;

    /** Keeps the caller's list itself. */
    public QSimpleAdapter(Context context, List<T> objects) {
        mContext = context;
        mObjects = objects;
    }

    public QSimpleAdapter(Context context, T[] objects, boolean flag) {
        this(context, new ArrayList<T>(Arrays.asList(objects)));
    }

    protected abstract View newView(Context context, ViewGroup parent);

    protected abstract void bindView(View view, Context context, T item, int position);

    public Context getContext() {
        return mContext;
    }

    @Override
    public int getCount() {
        return mObjects.size();
    }

    @Override
    public T getItem(int position) {
        return mObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : newView(mContext, parent);
        bindView(view, mContext, getItem(position), position);
        return view;
    }

    public void clear() {
        mObjects.clear();
        notifyDataSetChanged();
    }

    public void addAll(Collection<? extends T> items) {
        mObjects.addAll(items);
        notifyDataSetChanged();
    }

    protected View inflate(int layout, ViewGroup parent) {
        return LayoutInflater.from(mContext).inflate(layout, parent, false);
    }

    /** Finds the child with this id and keeps it as the root's tag under the same id. */
    protected View setIdToTag(View root, int id) {
        View child = root.findViewById(id);
        root.setTag(id, child);
        return child;
    }

    protected View getViewFromTag(View root, int id) {
        return (View) root.getTag(id);
    }
}
