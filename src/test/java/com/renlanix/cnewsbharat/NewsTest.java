/*
 * Robolectric tests of the news flow against TestHost's canned feed of three stories. They cover
 * the latest list, opening a story in NewsDetailsActivity, paging between stories with their image
 * sliders, the video button, interstitial ads, opening a story from a notification id, and the
 * offline paths. Fetching and image loading happen in the background, so the tests poll with
 * waitUntil. Each test resets the ad count because it is a static field that outlives tests.
 */
package com.renlanix.cnewsbharat;

import static com.renlanix.cnewsbharat.TestHost.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderAdapter;
import com.daimajia.slider.library.SliderLayout;
import com.renlanix.utils.Constant;
import com.renlanix.utils.ZProgressHUD;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /**
     * The prefix of every image url the test feed serves.
     */
    private static final String IMAGES = "http://newsapp.example/admin/images/";

    @Before
    public void setUp() throws Exception {
        TestHost.startServer();
        // Starting at 1 fixes which showInterAd call lands on the showing multiple, and the ad
        // checks at the end of the second test count from here.
        Constant.adCount = 1;
    }

    private MainActivity openLatest() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.listView_latest);
        // Three is the number of stories in the feed, so reaching it means LoadLatest has
        // finished.
        waitUntil(() -> list.getAdapter().getCount() == 3);
        return main;
    }

    private NewsDetailsActivity openDetails(Intent intent) {
        return Robolectric.buildActivity(NewsDetailsActivity.class, intent).setup().get();
    }

    // the image urls of the slider's slides, once Picasso has put an image in each slide on show
    private static List<String> loadedSlides(NewsDetailsActivity details) {
        SliderLayout slider = details.findViewById(R.id.slider);
        ViewGroup pager = slider.findViewById(com.daimajia.slider.library.R.id.daimajia_slider_viewpager);
        List<String> urls = new ArrayList<>();
        // Each slide on show whose image is still empty adds "not loaded". The result can then
        // equal the expected urls only once every visible slide has been drawn.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (((ImageView) pager.getChildAt(i).findViewById(com.daimajia.slider.library.R.id.daimajia_slider_image)).getDrawable() == null) {
                urls.add("not loaded");
            }
        }
        // The slider keeps its adapter in a private field, so it is read by reflection to list
        // every slide's url in order.
        SliderAdapter adapter = ReflectionHelpers.getField(slider, "mSliderAdapter");
        for (int i = 0; i < adapter.getCount(); i++) {
            urls.add(adapter.getSliderView(i).getUrl());
        }
        return urls;
    }

    @Test
    public void latestListShowsHeadingsAndTapOpensThatNews() throws Exception {
        MainActivity main = openLatest();
        ListView list = main.findViewById(R.id.listView_latest);
        assertEquals("Monsoon reaches Kerala early", list.getAdapter().getItem(0));
        assertEquals("New metro line opens to riders", list.getAdapter().getItem(2));
        // The list screen never fills in galleries.
        assertNull(Constant.arrayList_latest.get(1).getGalleryList());

        // Row 1 is the second story. The page name and position are passed through Constant, so
        // that is where they are checked.
        shadowOf(list).performItemClick(1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("latest", Constant.isPage);
        assertEquals(1, Constant.selected_news_pos);
    }

    @Test
    public void detailsShowGalleryPageOnPlayVideoAndShowAds() throws Exception {
        MainActivity main = openLatest();
        shadowOf((ListView) main.findViewById(R.id.listView_latest)).performItemClick(1);
        NewsDetailsActivity details = openDetails(shadowOf(main).getNextStartedActivity());
        // The title is the second story's heading, so the details screen opened the story at the
        // shared position.
        assertEquals("City club wins the cup final", details.getSupportActionBar().getTitle());
        // The list left this story's gallery null, so these two urls show that the details screen
        // fetched it: the main image first, then the gallery image.
        waitUntil(() -> loadedSlides(details).equals(Arrays.asList(IMAGES + "cup.png", IMAGES + "cup_1.png")));
        // This story has no video, so the play button is hidden.
        assertEquals(View.GONE, details.findViewById(R.id.fab).getVisibility());

        ViewPager pager = details.findViewById(R.id.viewPager_newsdetails);
        // Paging to another story replaces the slider's slides with that story's images.
        pager.setCurrentItem(0);
        waitUntil(() -> loadedSlides(details).equals(Arrays.asList(IMAGES + "monsoon.png", IMAGES + "monsoon_1.png", IMAGES + "monsoon_2.png")));
        pager.setCurrentItem(2);
        waitUntil(() -> loadedSlides(details).equals(Arrays.asList(IMAGES + "metro.png")));
        // The toolbar title follows the page as well.
        assertEquals("New metro line opens to riders", ((Toolbar) details.findViewById(R.id.toolbar_news)).getTitle());
        // onCreate and two page changes make three showInterAd calls so far, and none of them has
        // shown an ad.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        View fab = details.findViewById(R.id.fab);
        // The metro story has a video, so the button shows on its page.
        assertEquals(View.VISIBLE, fab.getVisibility());
        fab.performClick();
        // Without the video app's package installed, a click only shows a toast.
        assertEquals(details.getString(R.string.install_yt), ShadowToast.getTextOfLatestToast());
        PackageInfo youtube = new PackageInfo();
        youtube.packageName = "com.google.android.youtube";
        shadowOf(details.getPackageManager()).installPackage(youtube);
        // Once the package is installed, the same click starts an intent aimed at it that carries
        // this story's video id.
        fab.performClick();
        Intent play = shadowOf(details).getNextStartedActivity();
        assertEquals("com.google.android.youtube", play.getPackage());
        assertEquals("metroLine42", play.getStringExtra("video_id"));

        // the fifth showInterAd (onCreate and four pages) shows the ad
        pager.setCurrentItem(1);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        pager.setCurrentItem(2);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void notificationIdOpensThatNews() throws Exception {
        // When opened straight from a notification id without the latest list, the pager holds
        // only that one story.
        NewsDetailsActivity details = openDetails(new Intent().putExtra("noti_nid", "13"));
        waitUntil(() -> loadedSlides(details).equals(Arrays.asList(IMAGES + "metro.png")));
        assertEquals("New metro line opens to riders", ((Toolbar) details.findViewById(R.id.toolbar_news)).getTitle());
        assertEquals(1, ((ViewPager) details.findViewById(R.id.viewPager_newsdetails)).getAdapter().getCount());
    }

    @Test
    public void unknownNotificationIdEndsInFailure() throws Exception {
        // Id 999 matches no story, so the screen shows the no-connection toast and puts the error
        // text in the HUD before it closes.
        NewsDetailsActivity details = openDetails(new Intent().putExtra("noti_nid", "999"));
        waitUntil(() -> details.getString(R.string.server_no_conn).equals(ShadowToast.getTextOfLatestToast()));
        ZProgressHUD hud = ZProgressHUD.getInstance(details);
        // The HUD's built layout is the first child of the content view, and child 2 is the
        // message that follows the two spinners.
        ViewGroup layout = (ViewGroup) ((ViewGroup) hud.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(details.getString(R.string.error), ((TextView) layout.getChildAt(2)).getText().toString());
        // Idling the main looper for one second runs the delayed dismiss.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertFalse(hud.isShowing());
    }

    @Test
    public void offlineToastsNoConnection() {
        // Offline, the list screen shows one toast and fetches nothing. The details screen opened
        // by id adds the same text as a second toast.
        TestHost.goOffline();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(main.getString(R.string.net_not_conn), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        openDetails(new Intent().putExtra("noti_nid", "11"));
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(main.getString(R.string.net_not_conn), ShadowToast.getTextOfLatestToast());
    }
}
