/*
 * Collects the names under computer.users_list into userList and adds one userImage entry per
 * name, all the same user drawable, so the two lists stay index-aligned; repeated calls append,
 * and on any error it prints the exception and returns itself with what was added so far.
 */
package com.calvodex.desktopcentral.Tools.remote_control.data;

import com.calvodex.desktopcentralmsp.R;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoggedOnUsersData implements Serializable{

    public ArrayList<String> userList = new ArrayList<String>();
    public ArrayList<Integer> userImage = new ArrayList<Integer>();

    public LoggedOnUsersData ParseJSON(JSONObject jsonObj){
    try {
            JSONObject json_data = jsonObj.optJSONObject("computer");
            JSONArray json_array = json_data.getJSONArray("users_list");
            for(int i = 0; i < json_array.length(); i++) {
                userList.add(json_array.getString(i));
                userImage.add(R.drawable.user);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }
}
