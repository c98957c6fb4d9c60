package com.calvodex.desktopcentral.Common.Data;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Where a paged list stands: the rows the server holds in all, the page last fetched and the rows
 * per page, read from the "total", "page" and "limit" of a list answer.
 */
public class PageInfo implements Serializable {
    public int total;
    public int page;
    public int limit;

    public PageInfo ParseJSON(JSONObject jsonObject) {
        total = jsonObject.optInt("total");
        page = jsonObject.optInt("page", 1);
        limit = jsonObject.optInt("limit");
        return this;
    }
}
