/*
 * Fetches the promotional banner list once per instance and hands it to a BannerListener. The
 * constructor starts a Parse query for the AppXML row with the given reference code; its change
 * tag is compared with the one SaveJson stored under "appbanners". On a match the cached JSON is
 * parsed; otherwise the row's JSON file is downloaded through the shared Volley queue, saved with
 * the new tag and then parsed. The listener is called only after a successful parse, so query,
 * download and parse failures end without any callback.
 */
package com.telrania.sketchart.model;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.telrania.sketchart.Pojos.BannerPOJO;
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

public class LoadBanners {

    private Context mContext;
    private int mRefCode;
    private BannerListener mBannerListener;
    private String mUrl;
    private String mJsonChangeTagB;
    private SaveJson mSaveJson;
    /**
     * Filled by jsonRequestBanners and passed as this same list object to the listener.
     */
    private ArrayList<BannerPOJO> mAlBanner;

    public LoadBanners(Context context, int refCode, BannerListener bannerListener) {
        mContext = context;
        mRefCode = refCode;
        mSaveJson = new SaveJson();
        mAlBanner = new ArrayList<>();
        mBannerListener = bannerListener;
        // Loading starts inside the constructor, so the listener must be ready before
        // construction; the result arrives later from the background callbacks.
        loadBanners();
    }

    private void jsonRequestBanners(JSONObject response) {
        try {
            // Base URL that is prefixed to every image and icon name; String.replace rewrites each
            // occurrence of the first host text in it.
            String imageurlNew = response.getString("imageUrl");
            imageurlNew = imageurlNew.replace("old-host.example", "assets-host.example");
            JSONArray jsonArray = response.getJSONObject("promoPackages").getJSONArray("packages");
            for (int i = 0; i < jsonArray.length(); i++) {
                BannerPOJO bannerPOJO = new BannerPOJO();
                JSONObject object = jsonArray.getJSONObject(i);
                // Entries without packageId, or whose id is this app's own package, are skipped;
                // e.g. a kept entry with icon "a.png" gets the rewritten base URL followed by
                // "a.png".
                if (object.has("packageId") && !object.getString("packageId").
                        equals("com.telrania.sketchart")) {
                    if (object.has("imageNew")) {
                        bannerPOJO.setImageNew(imageurlNew + object.getString("imageNew"));
                    }
                    if (object.has("packageDesc")) {
                        bannerPOJO.setPackageDesc(object.getString("packageDesc"));
                    }
                    if (object.has("packageId")) {
                        bannerPOJO.setPackageId(object.getString("packageId"));
                    }
                    if (object.has("promoApp")) {
                        bannerPOJO.setPromoApp(object.getString("promoApp"));
                    }
                    if (object.has("icon")) {
                        bannerPOJO.setIcon(imageurlNew + object.getString("icon"));
                    }
                    mAlBanner.add(bannerPOJO);
                }
            }
            // Called even when no entry passes the filter, with an empty list; any JSONException
            // above skips this call.
            mBannerListener.onLoadingFinish(mAlBanner);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void loadBanners() {
        try {
            ParseQuery<ParseObject> query = ParseQuery.getQuery("AppXML");
            query.selectKeys(Arrays.asList("jsonFile", "jsonChangeTag"));
            query.whereEqualTo("refCode", mRefCode);
            query.getFirstInBackground((parseObject, e) -> {
                // A query error ends loading with no callback.
                if (e == null) {
                    try {
                        mJsonChangeTagB = String.valueOf(parseObject.get("jsonChangeTag"));
                        System.out.println("jsonnnchangetag banners " + mJsonChangeTagB);
                        // A matching stored tag means the cached copy is current, so no network
                        // request is made.
                        if (mSaveJson.checkJsonChangeTag("appbanners", mJsonChangeTagB, mContext)) {
                            System.out.println("Jsonnn banners from memory");
                            JSONObject object = mSaveJson.getJsonFromInternalStorage("appbanners", mContext);
                            jsonRequestBanners(object);
                        } else {
                            System.out.println("Jsonnn banners from server");
                            mUrl = ((ParseFile) parseObject.get("jsonFile")).getUrl();
                            // The response is cached with the new tag before parsing, so it is
                            // kept even if parsing then fails; download errors are dropped and the
                            // listener is not called.
                            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                                    Request.Method.GET, mUrl, null, response -> {
                                mSaveJson.saveJsonToInternalStorage("appbanners", mJsonChangeTagB,
                                        response, mContext);
                                jsonRequestBanners(response);
                            }, error -> {
                            });
                            MyApplication.getInstance().addToRequestQueue(jsonObjectRequest);
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            });
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
}
