package com.calvodex.desktopcentral.Common.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.Common.Framework.Pagination;

import java.util.ArrayList;

/**
 * Base of the paged list adapters: the rows fetched so far (PrimaryList), where paging stands
 * (Page) and the list's path (murl). An empty list still has one row, the "no data" or error
 * placeholder that subclasses draw (isErrorBoolean tells which).
 */
public abstract class ListViewAdapter<T> extends BaseAdapter {

    public ArrayList PrimaryList = new ArrayList();
    public PageInfo Page = new PageInfo();
    public String murl;
    public Context context;
    protected LayoutInflater inflater;
    public Boolean isErrorBoolean = false;
    /** What the screen hands the adapter along with its rows. */
    public Object object;

    /** Sets the adapter up from the screen's rows and paging state. */
    public void ListView(Context context, ArrayList primaryList, Object object, PageInfo page, String url, Boolean isErrorBoolean) {
        this.context = context;
        this.PrimaryList = primaryList;
        this.object = object;
        this.Page = page;
        this.murl = url;
        this.isErrorBoolean = isErrorBoolean;
        this.inflater = LayoutInflater.from(context);
    }

    public ArrayList getPrimaryList() {
        return PrimaryList;
    }

    /** Takes in rows added to PrimaryList since the last call (after a page was fetched). */
    public void setData() {
    }

    /** Fetches the next page while the server holds more rows than are loaded. */
    public void doPagination() {
        if (Page.page * Page.limit < Page.total)
            new Pagination(PrimaryList, this, Page, murl);
    }

    /** The colour resource with this name, such as "green". */
    public int getColor(String colourName) {
        return context.getResources().getIdentifier(colourName, "color", context.getPackageName());
    }

    /** The views of a list row: its main text, the text below it and the text at its side. */
    public class Holder {
        public TextView MainText;
        public TextView BottomText;
        public TextView SideText;
    }

    @Override
    public int getCount() {
        return PrimaryList.size() > 0 ? PrimaryList.size() : 1;
    }

    @Override
    public Object getItem(int position) {
        return PrimaryList.isEmpty() ? null : PrimaryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
