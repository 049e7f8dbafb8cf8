/*
 * Shows news stories in a swipeable pager with a header image slider and a video button, and
 * fetches each story's gallery images from the server. The stories come either from a shared list
 * in Constant chosen by Constant.isPage, or, when the activity is opened with a "noti_nid" extra,
 * from a single story fetched by id into an initially empty list. Constant.selected_news_pos holds
 * the current index: onCreate sets it, page changes update it, and setFab, setSlider, the title
 * and the video button all read it. Each fetch runs in LoadNews, which stores the result on the
 * story list and then rebuilds the slider in onPostExecute.
 */
package com.renlanix.cnewsbharat;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.renlanix.adapter.AdapterPagerNews;
import com.renlanix.item.ItemComment;
import com.renlanix.item.ItemNews;
import com.renlanix.utils.Constant;
import com.renlanix.utils.JsonUtils;
import com.renlanix.utils.Methods;
import com.renlanix.utils.ZProgressHUD;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class NewsDetailsActivity extends AppCompatActivity {
    private ViewPager viewPager;
    private ArrayList<ItemNews> arrayList;
    private AdapterPagerNews adapterPagerNews;
    private CollapsingToolbarLayout ctl;
    private FloatingActionButton fab;
    private JsonUtils jsonUtils;
    private ZProgressHUD progressHUD;
    private Toolbar toolbar_news;
    Methods methods;

    /**
     * Id from a notification extra; once read in onCreate, a non-null value puts the activity in
     * single-story mode, where arrayList starts empty and LoadNews adds the fetched story.
     */
    private String noti_nid = "";
    /**
     * Id of the story fetched first: the notification id, or the id of the story at
     * selected_news_pos.
     */
    private String nid = "";

    /**
     * Reassigned for every comment parsed in LoadNews, so after a load it holds the last comment
     * read.
     */
    ItemComment itemComment;
    SliderLayout sliderLayout;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so Calligraphy's font handling applies to the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details);

        methods = new Methods(this);
        methods.forceRTLIfSupported(getWindow());

        toolbar_news = findViewById(R.id.toolbar_news);
        setSupportActionBar(toolbar_news);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        jsonUtils = new JsonUtils(this);
        jsonUtils.loadInterAd();
        jsonUtils.showInterAd();

        progressHUD = ZProgressHUD.getInstance(this);
        progressHUD.setMessage(getString(R.string.loading));
        progressHUD.setSpinnerType(ZProgressHUD.SIMPLE_ROUND_SPINNER);

        ctl = findViewById(R.id.collapsing);
        fab = findViewById(R.id.fab);

        // getStringExtra returns null when the extra is absent, which selects list mode below.
        noti_nid = getIntent().getStringExtra("noti_nid");

        initSlider();

        arrayList = new ArrayList<>();

        // Notification mode: the list stays empty until LoadNews adds the fetched story, so index
        // 0 is the only valid position, and the title is set later in onPostExecute.
        if (noti_nid != null) {
            nid = noti_nid;
            Constant.selected_news_pos = 0;
        } else {
            // setArrayData must run before setFab and the get calls below, because they index
            // arrayList at selected_news_pos, which must fall inside the copied list.
            setArrayData();
            setFab();
            nid = arrayList.get(Constant.selected_news_pos).getId();
            getSupportActionBar().setTitle(arrayList.get(Constant.selected_news_pos).getHeading());
            Log.e("---", "toolbar");
        }

        adapterPagerNews = new AdapterPagerNews(this, arrayList);
        viewPager = findViewById(R.id.viewPager_newsdetails);
        viewPager.setAdapter(adapterPagerNews);
        viewPager.setCurrentItem(Constant.selected_news_pos, true);

        // Only the opening story is fetched here; other pages are fetched when they are selected.
        if (JsonUtils.isNetworkAvailable(this)) {
            new LoadNews().execute(Constant.URL_NEWS + nid);
        } else {
            Toast.makeText(NewsDetailsActivity.this, getString(R.string.net_not_conn), Toast.LENGTH_SHORT).show();
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                jsonUtils.showInterAd();
                Constant.selected_news_pos = position;
                setFab();
                toolbar_news.setTitle(arrayList.get(Constant.selected_news_pos).getHeading());
                if (arrayList.get(Constant.selected_news_pos).getGalleryList() == null) {
                    if (JsonUtils.isNetworkAvailable(NewsDetailsActivity.this)) {
                        new LoadNews().execute(Constant.URL_NEWS + arrayList.get(Constant.selected_news_pos).getId());
                    } else {
                        Toast.makeText(NewsDetailsActivity.this, getString(R.string.net_not_conn), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    setSlider();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the current story's video id in the standalone YouTube player, starting at
                // 0 ms with autoplay on and lightbox mode off; without the YouTube app only a
                // toast is shown.
                if (JsonUtils.isPackageInstalled("com.google.android.youtube", getPackageManager())) {
                    Intent intent = YouTubeStandalonePlayer.createVideoIntent(
                            NewsDetailsActivity.this, getString(R.string.youtube_api_key),
                            arrayList.get(Constant.selected_news_pos).getVideoId(), 0, true, false);
                    startActivity(intent);
                } else {
                    Toast.makeText(NewsDetailsActivity.this, getString(R.string.install_yt), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's Up arrow behaves like Back; the item is still passed to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Configures the slider once per activity; 3000 ms is the delay between auto-cycled slides.
     */
    private void initSlider() {
        sliderLayout = findViewById(R.id.slider);
        sliderLayout.setPresetTransformer(SliderLayout.Transformer.Accordion);
        sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        sliderLayout.setCustomAnimation(new DescriptionAnimation());
        sliderLayout.setDuration(3000);
    }

    /**
     * Rebuilds the slider for the story at selected_news_pos: its featured image first, then each
     * gallery image in order, each with its path under "extra" in the slide's bundle. A story with
     * 2 gallery images gets 3 slides and auto-cycles; one with a null or empty gallery shows only
     * its featured image, with cycling stopped and the slider disabled.
     */
    private void setSlider(){

        // Drops the previous story's slides so slides do not pile up across page changes.
        sliderLayout.removeAllSliders();

        DefaultSliderView sliderView = new DefaultSliderView(this);
        sliderView
                .image(""+arrayList.get(Constant.selected_news_pos).getImage())
                .setScaleType(BaseSliderView.ScaleType.CenterCrop);
        sliderView.bundle(new Bundle());
        sliderView.getBundle()
 .putString("extra",arrayList .get(Constant.selected_news_pos).getImage());
        sliderLayout.addSlider(sliderView);


        // only the featured image: no gallery to cycle through
        if(arrayList.get(Constant.selected_news_pos).getGalleryList() == null
                || arrayList.get(Constant.selected_news_pos).getGalleryList().size()==0){
            sliderLayout.stopAutoCycle();
            sliderLayout.setEnabled(false);
        } else {
            sliderLayout.setEnabled(true);
            sliderLayout.startAutoCycle();
        }

        if (arrayList.get(Constant.selected_news_pos).getGalleryList() != null) {
            for (int i = 0; i < arrayList.get(Constant.selected_news_pos).getGalleryList().size(); i++) {

                DefaultSliderView sliderView1 = new DefaultSliderView(this);
                sliderView1
                        .image(""+arrayList .get(Constant.selected_news_pos).getGalleryList().get(i))
                        .setScaleType(BaseSliderView.ScaleType.CenterCrop);
                sliderView1.bundle(new Bundle());
                sliderView1.getBundle()
                        .putString("extra",arrayList .get(Constant.selected_news_pos).getGalleryList().get(i));
                sliderLayout.addSlider(sliderView1);


            }
            // After gallery slides are added the transformer switches from Accordion to Tablet,
            // and it stays Tablet for later stories because initSlider is not run again.
            sliderLayout.setPresetTransformer(SliderLayout.Transformer.Tablet);
            sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            sliderLayout.setCustomAnimation(new DescriptionAnimation());

        }


    }

    /**
     * Copies the list the calling screen left in Constant: "latest", "top" and "trending" pick
     * their own lists, and any other value falls back to arrayList_news. addAll copies references,
     * so galleries later stored by LoadNews land on the same ItemNews objects held in Constant.
     */
    private void setArrayData() {
        if (Constant.isPage.equals("latest")) {
            arrayList.addAll(Constant.arrayList_latest);
        } else if (Constant.isPage.equals("top")) {
            arrayList.addAll(Constant.arrayList_topstories);
        } else if (Constant.isPage.equals("trending")) {
            arrayList.addAll(Constant.arrayList_trending);
        } else {
            arrayList.addAll(Constant.arrayList_news);
        }
    }

    /**
     * Hides the video button for stories of type "image" and shows it for any other type; with an
     * empty list it leaves the button unchanged.
     */
    private void setFab() {
        if (arrayList.size() > 0) {
            if (arrayList.get(Constant.selected_news_pos).getType().equals("image")) {
                fab.setVisibility(View.GONE);
            } else {
                fab.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Downloads one story's JSON from the URL passed as its only argument, showing the progress
     * HUD from onPreExecute until onPostExecute dismisses it.
     */
    private class LoadNews extends AsyncTask<String, String, String> {

        // the page this load was started for
        private final int pos = Constant.selected_news_pos;

        @Override
        protected void onPreExecute() {
            progressHUD.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // The response is expected as an "ALL_IN_ONE_NEWS" array whose objects each hold
                // "galley_image" and "user_comments" arrays.
                String json = JsonUtils.getJSONString(strings[0]);
                Log.e("---json", json);
                JSONObject mainJson = new JSONObject(json);
                // One list gathers the gallery images of every object in the array, in response
                // order.
                ArrayList<String> arrayList_gallery = new ArrayList<>();
                JSONArray jsonArray = mainJson.getJSONArray("ALL_IN_ONE_NEWS");
                JSONObject objJson;
                for (int i = 0; i < jsonArray.length(); i++) {
                    objJson = jsonArray.getJSONObject(i);
                    JSONArray jArrayGallery = objJson.getJSONArray("galley_image");
                    if (jArrayGallery.length() > 0) {
                        // A malformed gallery entry ends this inner loop but keeps the images read
                        // before it, and parsing goes on to the comments.
                        try {
                            JSONObject objJson_gallery;
                            for (int j = 0; j < jArrayGallery.length(); j++) {
                                objJson_gallery = jArrayGallery.getJSONObject(j);
                                arrayList_gallery.add(objJson_gallery.getString("image_name"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    JSONArray jArrayComment = objJson.getJSONArray("user_comments");
                    if (jArrayComment.length() > 0) {
                        try {
                            JSONObject objJsonComment;
                            for (int h = 0; h < jArrayComment.length(); h++) {

                                objJsonComment = jArrayComment.getJSONObject(h);

                                String comm_newsid = objJsonComment.getString("news_id");
                                String comm_uid = objJsonComment.getString("user_id");
                                String comm_uname = objJsonComment.getString("user_name");
                                String comm_uemail = objJsonComment.getString("user_email");
                                String comm_comment = objJsonComment.getString("comment_text");

                                itemComment = new ItemComment(comm_newsid, comm_uid, comm_uname, comm_uemail, comm_comment);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }

                // Notification mode builds the story from the first array element; a missing key
                // throws JSONException and the task returns "0" without adding anything.
                if (noti_nid != null) {
                    Log.e("---start", "yes");
                    objJson = jsonArray.getJSONObject(0);
                    String id = objJson.getString("id");
                    String cid = objJson.getString("cid");
                    String category_name = objJson.getString("category_name");
                    String news_type = objJson.getString("news_type");
                    String news_heading = objJson.getString("news_heading");
                    String news_description = objJson.getString("news_description");
                    String news_video_id = objJson.getString("news_video_id");
                    String news_video_url = objJson.getString("news_video_url");
                    String news_date = objJson.getString("news_date");
                    String news_featured_image = objJson.getString("news_featured_image");
                    String total_views = objJson.getString("total_views");
                    final ItemNews itemNews = new ItemNews(id, cid, category_name, news_type, news_heading, news_description, news_video_id, news_video_url, news_date, news_featured_image, total_views, arrayList_gallery);
                    // the pager's list and adapter change on the main thread, ahead of onPostExecute
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            arrayList.add(itemNews);
                            adapterPagerNews.notifyDataSetChanged();
                        }
                    });
                    Log.e("---end", "yes");
                } else {
                    // An empty gallery list is stored too, which marks the story as fetched so
                    // onPageSelected will not load it again.
                    arrayList.get(pos).setGalleryList(arrayList_gallery);
                }

                return "1";
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("---exec json", e.toString());
                return "0";
            } catch (Exception e) {
                Log.e("---exec", e.toString());
                e.printStackTrace();
                return "0";
            }
        }

        protected void onPostExecute(String result) {

            if (result.equals("1")) {

                if (noti_nid != null) {
                    // In notification mode the title can only be set here, after the fetched story
                    // has been added to the list.
                    toolbar_news.setTitle(arrayList.get(Constant.selected_news_pos).getHeading());
                }
                progressHUD.dismissWithSuccess(getResources().getString(R.string.success));
            } else {
                progressHUD.dismissWithFailure(getResources().getString(R.string.error));
                Toast.makeText(NewsDetailsActivity.this, getResources().getString(R.string.server_no_conn), Toast.LENGTH_SHORT).show();
            }
            // Runs after failures too; setSlider reads selected_news_pos rather than pos, so it
            // draws whichever page is current when the task ends, and the size check keeps it from
            // indexing an empty list after a failed notification load.
            if (arrayList.size() > 0) {
                setSlider();
            }
            super.onPostExecute(result);
        }
    }
}
