/*
 * Shows the latest news headings in a plain list. If the device is online, onCreate starts
 * LoadLatest, which fetches the feed off the main thread and parses each entry into an ItemNews.
 * onPostExecute copies the entries into the shared Constant.arrayList_latest and adds only their
 * headings to the adapter, so a row's position equals its index in the shared list. A row tap
 * stores "latest" and that position in Constant and opens NewsDetailsActivity with an intent that
 * carries no extras. The menu's login item opens LoginActivity.
 */
package com.renlanix.cnewsbharat;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.renlanix.item.ItemNews;
import com.renlanix.utils.Constant;
import com.renlanix.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    ListView listView_latest;
    ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The adapter is backed by a growable ArrayList so that add() can append headings once the
        // feed arrives.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView_latest = findViewById(R.id.listView_latest);
        listView_latest.setAdapter(adapter);
        listView_latest.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The intent below carries no extras, so the chosen page name and position are
                // passed only through these static fields.
                Constant.isPage = "latest";
                Constant.selected_news_pos = position;
                startActivity(new Intent(MainActivity.this, NewsDetailsActivity.class));
            }
        });

        // When offline nothing is fetched and the list stays empty.
        if (JsonUtils.isNetworkAvailable(this)) {
            new LoadLatest().execute(Constant.URL_LATEST);
        } else {
            Toast.makeText(this, getString(R.string.net_not_conn), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_login) {
            startActivity(new Intent(this, LoginActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class LoadLatest extends AsyncTask<String, String, ArrayList<ItemNews>> {

        @Override
        protected ArrayList<ItemNews> doInBackground(String... strings) {
            ArrayList<ItemNews> arrayList = new ArrayList<>();
            try {
                JSONObject mainJson = new JSONObject(JsonUtils.getJSONString(strings[0]));
                // The login response has an array at its root key, but this feed has an object
                // there, and the array sits under the latest key inside it.
                JSONArray jsonArray = mainJson.getJSONObject(Constant.TAG_ROOT).getJSONArray(Constant.TAG_LATEST);
                // getString throws if any entry lacks a key, and that drops the whole list rather
                // than just the one entry.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject objJson = jsonArray.getJSONObject(i);
                    // the gallery stays null: the details screen loads it
                    arrayList.add(new ItemNews(objJson.getString(Constant.TAG_ID), objJson.getString(Constant.TAG_CAT_ID),
                            objJson.getString(Constant.TAG_CAT_NAME), objJson.getString(Constant.TAG_NEWS_TYPE),
                            objJson.getString(Constant.TAG_NEWS_HEADING), objJson.getString(Constant.TAG_NEWS_DESC),
                            objJson.getString(Constant.TAG_NEWS_VIDEO_ID), objJson.getString(Constant.TAG_NEWS_VIDEO_URL),
                            objJson.getString(Constant.TAG_NEWS_DATE), objJson.getString(Constant.TAG_NEWS_IMAGE),
                            objJson.getString(Constant.TAG_TOTAL_VIEWS), null));
                }
                return arrayList;
            } catch (Exception e) {
                e.printStackTrace();
                // Failure is marked by null, not by an empty list, so a feed with no entries still
                // counts as a success and simply shows nothing.
                return null;
            }
        }

        @Override
        protected void onPostExecute(ArrayList<ItemNews> result) {
            if (result == null) {
                Toast.makeText(MainActivity.this, getString(R.string.server_no_conn), Toast.LENGTH_SHORT).show();
                return;
            }
            // Clearing first makes the shared list hold exactly this response, so the index that a
            // later row tap stores points at the matching item.
            Constant.arrayList_latest.clear();
            Constant.arrayList_latest.addAll(result);
            for (ItemNews itemNews : result) {
                adapter.add(itemNews.getHeading());
            }
        }
    }
}
