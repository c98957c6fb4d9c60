package com.calvodex.desktopcentral.Common.Data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of a DetailActivity: its title and its rows.
 */
public class DetailViewData implements Serializable {
    public String title;
    public ArrayList<DetailViewListItem> detailViewListItems;

    public DetailViewData(String title, ArrayList<DetailViewListItem> detailViewListItems) {
        this.title = title;
        this.detailViewListItems = detailViewListItems;
    }
}
