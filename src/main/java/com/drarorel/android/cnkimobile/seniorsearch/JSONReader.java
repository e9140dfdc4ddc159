/*
 * Parses one page of search-result JSON into a CnkiServerDataSet. It reads the top-level record
 * count, turns each entry of the store array into a CnkiServerData holding its instance and data
 * properties, and advances the set's page counter only after the whole page is read. It returns
 * false on empty input, on a top level that is not an object, or on a JSON, cast or number error.
 * Records added before such an error stay in the set.
 */
package com.drarorel.android.cnkimobile.seniorsearch;

import android.annotation.SuppressLint;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JSONReader {

    @SuppressLint("NewApi")
	public static boolean parseJsonForSearch(String jsonString, CnkiServerDataSet cnki_server_data_set){
        //总数据对象
        JSONObject js = null;
        //数据对象<唯一数据>
        JSONArray array = null;

        //数据<唯一数据>
        JSONArray arrayData = null;

            if (jsonString == null || jsonString.isEmpty())
                return false;

            try {
                Object obj = new JSONTokener(jsonString).nextValue();
                if(obj == null || !JSONObject.class.isInstance(obj))
                    return false;

                js = (JSONObject)obj;

                // This runs first, so a missing or non-numeric count aborts the whole page before
                // any record is read.
                cnki_server_data_set.add( CnkiServerDataSet.RECORDCOUNT, js.getString(CnkiServerDataSet.RECORDCOUNT) );

                array = js.getJSONArray("store");

                int size = array.length();
                for (int i = 0; i < size; i++)
                {
                    //唯一数据
                    JSONObject jo = array.optJSONObject(i);
                    CnkiServerData cnki_server = new CnkiServerData();

					/*实例类型*/
                    {
                        String s_instance = jo.getString("instance");
                        // The instance string is split at its first colon: for "abc:def", the
                        // prefix "abc" picks the type id and "def" is stored as the instance.
                        int nIndex = s_instance.indexOf(":");
                        // The type id is derived only while the set's type id is 0; a new set
                        // starts at -1.
                        if (cnki_server_data_set.getTypeId() == 0 )
                            cnki_server.setTypeId(CnkiServerData.search_String2ID(s_instance.substring(0, nIndex)));
                        cnki_server.add( "instance", s_instance.substring(nIndex + 1) );
                    }

					/*数据*/
                    {
                        arrayData = jo.optJSONArray("data");
                        int size_data = arrayData.length();

                        for (int j = 0 ; j < size_data; j++)
                        {
                            //唯一数据
                            JSONObject jo_data = arrayData.optJSONObject(j);
                            String s_rdfProperty = jo_data.getString("rdfProperty");
                            String s_value = jo_data.getString("value");

							/*期刊名称*/
                            if (s_rdfProperty.equals("dc:source")){
                                String s_lang = jo_data.getString("lang");
                                // This language variant is stored under the key "dc:source@py",
                                // apart from the plain dc:source value.
                                if (s_lang.equals("py"))
                                    s_rdfProperty += "@py";
                            }

                            cnki_server.add(s_rdfProperty, s_value);
                        }
                    }

					/*服务器数据*/
                    cnki_server_data_set.add(cnki_server);
                }
                cnki_server_data_set.addPage();
                return true;
            }catch(JSONException e) {e.printStackTrace();}
			catch(ClassCastException e) {e.printStackTrace();}
			catch(NumberFormatException e) {e.printStackTrace();}
            return false;
    }
}
