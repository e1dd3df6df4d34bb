/*
 * Builds an 18-hole par list from a course JSON string. golfFeildInfo.par lists nine-hole
 * sections, each with id, name and nine values, while golfFeildInfo.par1 and par2 hold the ids of
 * the front and back sections. setPar copies each matching section's holes into par1 or par2, then
 * joins them front first.
 */
package com.callevel.golf;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameClass {
    /**
     * 获取球场par值
     */
    public JSONArray setPar(String fields) {
        // par1 and par2 collect the matching sections' holes before being joined in order.
        JSONArray par = new JSONArray();
        JSONArray par1 = new JSONArray();
        JSONArray par2 = new JSONArray();
        try {
            JSONObject jsonObj = new JSONObject(fields);
            for (int i = 0; i < jsonObj.getJSONObject("golfFeildInfo").getJSONArray("par").length(); i++) {
                // Ids are compared as integers, so "02" matches "2"; a section matching both par1
                // and par2 is copied into both halves.
                if (Integer.parseInt(jsonObj.getJSONObject("golfFeildInfo").getString("par1")) == Integer.parseInt(jsonObj.getJSONObject("golfFeildInfo").getJSONArray("par").getJSONObject(i).getString("id"))) {
                    for (int j = 0; j < 9; j++) {
                        JSONObject item = new JSONObject();
                        item.put("id", jsonObj.getJSONObject("golfFeildInfo").getJSONArray("par").getJSONObject(i).getString("id"));
                        item.put("name", jsonObj.getJSONObject("golfFeildInfo").getJSONArray("par").getJSONObject(i).getString("name"));
                        // Each item holds the section id and name, the hole number within the
                        // section from "1" to "9", and its par; section id "3" with values
                        // [4,5,3,...] first gives num "1", par "4".
                        item.put("num", j + 1 + "");
                        item.put("par", jsonObj.getJSONObject("golfFeildInfo").getJSONArray("par").getJSONObject(i).getJSONArray("value").getString(j));
                        par1.put(item);
                    }
                }
                if (Integer.parseInt(jsonObj.getJSONObject("golfFeildInfo").getString("par2")) == Integer.parseInt(jsonObj.getJSONObject("golfFeildInfo").getJSONArray("par").getJSONObject(i).getString("id"))) {
                    for (int j = 0; j < 9; j++) {
                        JSONObject item = new JSONObject();
                        item.put("id", jsonObj.getJSONObject("golfFeildInfo").getJSONArray("par").getJSONObject(i).getString("id"));
                        item.put("name", jsonObj.getJSONObject("golfFeildInfo").getJSONArray("par").getJSONObject(i).getString("name"));
                        item.put("num", j + 1 + "");
                        item.put("par", jsonObj.getJSONObject("golfFeildInfo").getJSONArray("par").getJSONObject(i).getJSONArray("value").getString(j));
                        par2.put(item);
                    }
                }
            }
            // If no section matched par1, getJSONObject(0) throws and par comes back empty; if
            // only par2 is missing, par keeps the first nine holes. Any JSONException returns
            // whatever was added so far.
            for(int i=0;i<9;i++){
                par.put(par1.getJSONObject(i));
            }
            for(int i=0;i<9;i++){
                par.put(par2.getJSONObject(i));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return par;
    }
}
