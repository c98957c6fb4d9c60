package com.calvodex.desktopcentral.Common.Framework;

import com.calvodex.desktopcentral.Common.Adapters.ListViewAdapter;
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Set;

import org.json.JSONObject;

/**
 * Fetches the next page of a list, with the search and filters the list was last asked for, and
 * appends its rows. The rows are read by the list's own data class (its ParseJSON or parseJSON,
 * which returns the parsed rows), then the adapter takes them in and redraws.
 */
public class Pagination {

    /** Lists whose next page is on its way, so a row drawn twice asks only once. */
    private static final Set<PageInfo> loading = Collections.newSetFromMap(new IdentityHashMap<>());

    public Pagination(ArrayList primaryList, ListViewAdapter adapter, PageInfo pageInfo, String url) {
        if (primaryList.isEmpty() || !loading.add(pageInfo))
            return;
        NetworkConnection connection = NetworkConnection.getInstance(adapter.context);
        HashMap<String, String> params = connection.getLastQuery(url);
        params.put("page", String.valueOf(pageInfo.page + 1));
        params.put("limit", String.valueOf(pageInfo.limit));
        Object rowType = primaryList.get(0);
        connection.sendRequest(new API() {
            @Override
            @SuppressWarnings("unchecked")
            public void success(JSONObject jsonObject) {
                loading.remove(pageInfo);
                pageInfo.ParseJSON(jsonObject);
                primaryList.addAll(parseRows(rowType, jsonObject));
                adapter.setData();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void error(ErrorObject errorObject) {
                loading.remove(pageInfo);
            }
        }, url, params, "", "");
    }

    private static ArrayList parseRows(Object rowType, JSONObject jsonObject) {
        try {
            Object parser = rowType.getClass().getDeclaredConstructor().newInstance();
            for (Method method : parser.getClass().getMethods())
                if (method.getName().equalsIgnoreCase("ParseJSON") && method.getParameterTypes().length == 1
                        && method.getParameterTypes()[0] == JSONObject.class && ArrayList.class.isAssignableFrom(method.getReturnType()))
                    return (ArrayList) method.invoke(parser, jsonObject);
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
        return new ArrayList();
    }
}
