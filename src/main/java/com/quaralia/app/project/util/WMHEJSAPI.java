/*
 * Implements JavaScript bridge calls for the main page. One switches the main tab through a
 * broadcast; the others store, delete and page through offline articles in the WMH_Webinfo table
 * of WMHDatabase. Each offline call opens the shared helper's writable database and closes it
 * before returning. Results and errors go back through the Callback, with failure messages taken
 * from string resources.
 */
package com.quaralia.app.project.util;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.webkit.WebView;

import com.quaralia.app.R;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.jsbridge.IBridgeImpl;
import com.quaralia.ejs.view.EJSPageHost;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class WMHEJSAPI implements IBridgeImpl {
    public static String RegisterName = "wmhejsapi";

    public static void changeMainTab(EJSPageHost object, WebView webView, JSONObject param,
                                     Callback callback) {
        try {
            // A missing index key throws JSONException, which reports the data error instead of
            // broadcasting; the index travels as a string extra.
            String index = param.getString("index");
            Intent intent = new Intent("mainchangetab");
            intent.putExtra("index", index);
            object.getPageControl().getActivity().sendBroadcast(intent);
            callback.applySuccess();
        } catch (JSONException e) {
            e.printStackTrace();
            callback.applyFail(object.getPageControl().getActivity().getString(R.string.data_error));
        }
    }

    /**
     * 离线数据下载
     */
    public static void offlineDataDownload(EJSPageHost object, WebView webView, JSONObject param,
                                           Callback callback) {
        try {
            SQLiteDatabase db = WMHDatabase.getInstance().getWritableDatabase();

            // The org.json parameter is serialized and reparsed with Gson so that the data array
            // can be walked.
            String data = param.toString();
            JsonParser jp = new JsonParser();
            JsonObject jo = jp.parse(data).getAsJsonObject();
            JsonArray ja = jo.getAsJsonArray("data");

            // Each element needs all eight fields; a missing one throws and jumps to the failure
            // callback. Rows inserted before the failure stay, since no transaction wraps the
            // loop.
            for (JsonElement element : ja) {
                String catenum = element.getAsJsonObject().get("catenum").getAsString();
                String infoID = element.getAsJsonObject().get("infoID").getAsString();
                String infoType = element.getAsJsonObject().get("infoType").getAsString();
                String title = element.getAsJsonObject().get("title").getAsString();
                String content = element.getAsJsonObject().get("content").getAsString();
                String infodate = element.getAsJsonObject().get("infoDate").getAsString();
                String url = element.getAsJsonObject().get("url").getAsString();
                String keyword = element.getAsJsonObject().get("keyWord").getAsString();
                // The three empty strings fill imgGuidList, videoUrl and videoTime. A duplicate
                // infoID breaks the primary key and fails the call from that row on.
                db.execSQL("INSERT INTO WMH_Webinfo VALUES(?,?,?,?,?,?,?,?,?,?,?)",
                        new String[]{infoID, infoType, title, content, infodate, catenum, "", "", "", url, keyword});
            }
            db.close();
            callback.applySuccess();
        } catch (Exception e) {
            e.printStackTrace();
            callback.applyFail(object.getPageControl().getActivity().getString(R.string.offline_down_fail));
        }
    }

    /**
     * 离线数据清除
     */
    public static void offlineDataDelete(EJSPageHost object, WebView webView, JSONObject param,
                                         Callback callback) {
        try {
            String data = param.toString();
            JsonParser jp = new JsonParser();
            JsonObject jo = jp.parse(data).getAsJsonObject();
            // cateNum holds categories separated by semicolons; for example, "a;;b" splits into a,
            // an empty piece and b, the empty piece is skipped, and rows of a and b are deleted.
            String catenums = jo.get("cateNum").getAsString();
            String[] catenum = catenums.split(";");
            SQLiteDatabase db = WMHDatabase.getInstance().getWritableDatabase();
            for (String num : catenum) {
                if (!num.isEmpty()) {
                    // SQLite column names are case-insensitive, so cateNum matches the catenum
                    // column.
                    db.execSQL("delete from WMH_Webinfo where cateNum=?", new Object[]{num});
                }
            }
            db.close();
            callback.applySuccess();
        } catch (Exception e) {
            e.printStackTrace();
            callback.applyFail(object.getPageControl().getActivity().getString(R.string.clear_fail));
        }
    }

    /**
     * 离线数据获取分类信息列表
     */
    public static void offlineDataGetInfo(EJSPageHost object, WebView webView, JSONObject param,
                                          Callback callback) {
        // Parsing happens before the try, so a missing or non-string field throws out of this
        // method without calling applyFail.
        String data = param.toString();
        JsonParser jp = new JsonParser();
        JsonObject jo = jp.parse(data).getAsJsonObject();
        String cateNum = jo.get("cateNum").getAsString();
        String currentPageIndex = jo.get("currentPageIndex").getAsString();
        String pageSize = jo.get("pageSize").getAsString();

        SQLiteDatabase db = WMHDatabase.getInstance().getWritableDatabase();
        db.beginTransaction();
        JsonArray ja = new JsonArray();
        try {
            // The page index is zero-based: the offset is page times size, so page 2 with size 10
            // skips 20 rows and returns rows 21 to 30.
            Cursor cursor = db.rawQuery("select * from WMH_Webinfo where cateNum=? limit ? offset ?", new String[]{
                    cateNum, pageSize, Integer.valueOf(currentPageIndex) * (Integer.valueOf(pageSize)) + ""});
            while (cursor.moveToNext()) {
                // Columns are read by position from select *, following the table's creation
                // order; the image and video columns are not returned.
                String infoid = cursor.getString(0);
                String infotype = cursor.getString(1);
                String infotitle = cursor.getString(2);
                String infocontent = cursor.getString(3);
                String infodate = cursor.getString(4);
                String url = cursor.getString(9);
                String keyword = cursor.getString(10);

                JsonObject jobj = new JsonObject();
                jobj.addProperty("infoType", infotype);
                jobj.addProperty("infoID", infoid);
                jobj.addProperty("title", infotitle);
                jobj.addProperty("content", infocontent);
                jobj.addProperty("infoDate", infodate);
                jobj.addProperty("url", url);
                jobj.addProperty("keyWord", keyword);
                ja.add(jobj);
            }
            cursor.close();
            db.setTransactionSuccessful();

            JsonObject result = new JsonObject();
            result.add("data", ja);
            // The Gson tree is turned into an org.json JSONObject for applySuccess, giving the
            // page an object of the form {"data": [...]}.
            JSONObject rt = new JSONObject(result.toString());

            callback.applySuccess(rt);
        } catch (Exception e) {
            e.printStackTrace();
            callback.applyFail(object.getPageControl().getActivity().getString(R.string.query_fail));
        } finally {
            // Runs on success and on failure: ending the transaction commits only if it was marked
            // successful, and the database is then closed.
            db.endTransaction();
            db.close();
        }
    }
}
