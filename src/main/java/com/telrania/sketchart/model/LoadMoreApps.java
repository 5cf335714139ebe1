/*
 * Fetches the "more apps" promotion list once per instance and hands it to a MoreAppsListener. The
 * constructor queries the Parse AppXML row for the reference code and compares its change tag with
 * the one SaveJson stored under "moreapps". A match parses the cached JSON; otherwise the row's
 * JSON file is downloaded through the shared Volley queue, cached with the new tag, then parsed.
 * Only a successful parse calls the listener; failures are printed or dropped.
 */
package com.telrania.sketchart.model;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.telrania.sketchart.Pojos.MoreAppPOJO;
import com.telrania.sketchart.utils.MyApplication;
import com.telrania.sketchart.utils.SaveJson;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadMoreApps {

    private Context mContext;
    private int mRefCode;
    private MoreAppsListener mMoreAppsListener;
    private String mUrl;
    private String mJsonChangeTagM;
    private SaveJson mSaveJson;
    /**
     * Filled by jsonRequestMoreApps and passed as this same list object to the listener.
     */
    private ArrayList<MoreAppPOJO> mAlMoreApps;

    public LoadMoreApps(Context context, int refCode, MoreAppsListener moreAppsListener) {
        mContext = context;
        mRefCode = refCode;
        mSaveJson = new SaveJson();
        mAlMoreApps = new ArrayList<>();
        mMoreAppsListener = moreAppsListener;
        // Loading starts in the constructor, so the listener must be set up before the instance is
        // built.
        loadMoreApps();
    }

    private void jsonRequestMoreApps(JSONObject response) {
        try {
            // iconUrl, appUrl and promoAds are all required; if any is missing the JSONException
            // ends the parse and the listener is not called.
            String iconurl = response.getString("iconUrl");
            String appurl = response.getString("appUrl");
            iconurl = iconurl.replace("old-host.example", "assets-host.example");
            JSONArray jsonArray = response.getJSONArray("promoAds");
            for (int i = 0; i < jsonArray.length(); i++) {
                MoreAppPOJO moreappPOJO = new MoreAppPOJO();
                JSONObject object = jsonArray.getJSONObject(i);
                // getString throws for an entry without appId, aborting the whole loop; entries
                // whose appId equals the running package name are left out, so the app never
                // appears in its own list.
                if(!object.getString("appId").equals(mContext.getPackageName())){
                    if (object.has("name")) {
                        moreappPOJO.setAppName(object.getString("name"));
                    }
                    if (object.has("icon")) {
                        moreappPOJO.setAppiconImage(iconurl + object.getString("icon"));
                    }
                    if (object.has("appId")) {
                        // The stored id is appurl joined with the raw id, e.g. appId "x.y" is
                        // saved as appurl followed by "x.y".
                        moreappPOJO.setAppId(appurl + object.getString("appId"));
                    }
                    Log.i("loadmoreapps","malmoreapp size"+i);
                    mAlMoreApps.add(moreappPOJO);
                }
            }
            // Called with an empty list when every entry was filtered out.
            mMoreAppsListener.onLoadingMoreAppsFinish(mAlMoreApps);

        } catch (JSONException e) {
            Log.i("loadmoreapps error",""+e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    private void loadMoreApps() {
        try {
            ParseQuery<ParseObject> query = ParseQuery.getQuery("AppXML");
            query.selectKeys(Arrays.asList("jsonFile", "jsonChangeTag"));
            query.whereEqualTo("refCode", mRefCode);
            // A query error ends loading with no callback.
            query.getFirstInBackground((parseObject, e) -> {
                if (e == null) {
                    try {
                        mJsonChangeTagM = String.valueOf(parseObject.get("jsonChangeTag"));
                        System.out.println("jsonnnchangetag moreapps " + mJsonChangeTagM);
                        // A matching stored tag means the cached copy is current, so no download
                        // happens.
                        if (mSaveJson.checkJsonChangeTag("moreapps", mJsonChangeTagM, mContext)) {
                            System.out.println("Jsonnn moreapps from memory");
                            JSONObject object = mSaveJson.getJsonFromInternalStorage("moreapps", mContext);
                            jsonRequestMoreApps(object);
                        } else {
                            System.out.println("Jsonnn moreapps from server");
                            mUrl = ((ParseFile) parseObject.get("jsonFile")).getUrl();
                            // The response is cached with the new tag before parsing; download
                            // errors are dropped without notifying the listener.
                            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                                    Request.Method.GET, mUrl, null, response -> {
                                mSaveJson.saveJsonToInternalStorage("moreapps", mJsonChangeTagM,
                                        response, mContext);
                                jsonRequestMoreApps(response);
                            }, error -> {
                            });
                            MyApplication.getInstance().addToRequestQueue(jsonObjectRequest);
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            });
        } catch (Exception e1){
            e1.printStackTrace();
        }
    }
}
