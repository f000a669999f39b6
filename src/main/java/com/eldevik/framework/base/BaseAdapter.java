package com.eldevik.framework.base;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter backed by a list. Changing the list does not notify the adapter; callers
 * call notifyDataSetChanged themselves.
 */
public abstract class BaseAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<VH> {

    private List<T> dataList = new ArrayList<>();

    public List<T> getDataList() {
        return dataList;
    }

    public void setDataList(List<T> dataList) {
        this.dataList = dataList;
    }

    public T getData(int position) {
        return dataList.get(position);
    }

    public void add(T item) {
        dataList.add(item);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
