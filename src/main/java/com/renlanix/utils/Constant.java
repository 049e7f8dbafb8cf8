/*
 * Holds app-wide constants and shared mutable state. It provides request URLs for the news
 * backend, built by appending query parameters to fixed prefixes, and the JSON key names used to
 * read the responses. Its static fields let screens share login status, the current user, cached
 * news lists and ad counters. The split URL pieces (_1, _2 and so on) are concatenated in numeric
 * order, with the user's values between them. Because all state is static, it lasts as long as the
 * process, and every reader sees the same lists and flags.
 */
package com.renlanix.utils;

import com.renlanix.item.ItemAbout;
import com.renlanix.item.ItemCat;
import com.renlanix.item.ItemNews;
import com.renlanix.item.UserItem;

import java.io.Serializable;
import java.util.ArrayList;

public class Constant implements Serializable {

    /**
     * Every backend URL below starts with this base. The final strings are built from it once, at
     * class initialisation, so reassigning it later does not change them.
     */
    private static String SERVER_URL = "http://newsapp.example/admin/";

    /**
     * Sent as the news_app_id query parameter on every backend call. Like SERVER_URL, it is read
     * only once, when the URL constants are built.
     */
    private static String news_app_id = "YOUR_NEWS_APP_ID";

    /**
     * Requests to api_news1.php choose what they return by the flag or id appended after
     * news_app_id. URL_CAT appends nothing, and APP_DETAILS_URL appends app_details.
     */
    public static final String URL_CAT = SERVER_URL+ "api_news1.php?news_app_id=" + news_app_id;
    public static final String APP_DETAILS_URL=SERVER_URL+ "api_news1.php?news_app_id=" + news_app_id + "&app_details";

    public static final String URL_ABOUT_US_LOGO = SERVER_URL +  "images/";
    public static final String URL_IMAGE="";

    public static final String URL_PUSH_NOTIFICATION = SERVER_URL+ "api_news1.php?news_app_id=" + news_app_id + "&android_token=";
    /**
     * Registration URL, assembled as URL_REGISTER_1 + name + URL_REGISTER_2 + email +
     * URL_REGISTER_3 + password + URL_REGISTER_4 + phone. Values are appended exactly as given, so
     * any encoding is up to the code that builds the string.
     */
    public static final String URL_REGISTER_1 = SERVER_URL+ "user_register_api.php?news_app_id=" + news_app_id + "&name=";
    public static final String URL_REGISTER_2 = "&email=";
    public static final String URL_REGISTER_3 = "&password=";
    public static final String URL_REGISTER_4 = "&phone=";

    public static final String URL_REGISTER_FB_1 = SERVER_URL+ "user_register_fb_api.php?news_app_id=" + news_app_id + "&name=";
    public static final String URL_REGISTER_FB_2 = "&email=";
    public static final String URL_REGISTER_FB_3 = "&phone=";
    public static final String URL_REGISTER_FB_4 = "&fb_id=";

    public static final String URL_REGISTER_GOOGLE_1 = SERVER_URL+ "user_register_gplus_api.php?news_app_id=" + news_app_id + "&name=";
    public static final String URL_REGISTER_GOOGLE_2 = "&email=";
    public static final String URL_REGISTER_GOOGLE_3 = "&gplus_id=";


    /**
     * Login URL, assembled as URL_LOGIN_1 + email + URL_LOGIN_2 + password.
     */
    public static final String URL_LOGIN_1 = SERVER_URL+ "user_login_api.php?news_app_id=" + news_app_id + "&email=";
    public static final String URL_LOGIN_2 = "&password=";

    public static final String URL_FORGOT_PASS = SERVER_URL+ "user_forgot_pass_api.php?news_app_id=" + news_app_id + "&email=";

    public static final String URL_PROFILE = SERVER_URL+ "user_profile_api.php?news_app_id=" + news_app_id + "&id=";

    /**
     * Profile update URL, assembled as URL_PROFILE_EDIT_1 + user id + _2 + name + _3 + email + _4
     * + password + _5 + phone, in that order.
     */
    public static final String URL_PROFILE_EDIT_1 = SERVER_URL+ "user_profile_update_api.php?news_app_id=" + news_app_id + "&user_id=";
    public static final String URL_PROFILE_EDIT_2 = "&name=";
    public static final String URL_PROFILE_EDIT_3 = "&email=";
    public static final String URL_PROFILE_EDIT_4 = "&password=";
    public static final String URL_PROFILE_EDIT_5 = "&phone=";

    public static final String URL_LATEST = SERVER_URL + "api_news1.php?news_app_id=" + news_app_id+"&home";

    public static final String URL_Breaking = SERVER_URL + "api_news1.php?news_app_id=" + news_app_id+"&breaking_news";

    public static final String URL_NEWS_BY_CAT = SERVER_URL+ "api_news1.php?news_app_id=" + news_app_id + "&cat_id=";

    public static final String URL_NEWS = SERVER_URL + "api_news1.php?news_app_id=" + news_app_id+"&news_id=";

    /**
     * Comment URL, assembled as URL_POST_COMMENT_1 + news id + URL_POST_COMMENT_2 + user id +
     * URL_POST_COMMENT_3 + comment text.
     */
    public static final String URL_POST_COMMENT_1 = SERVER_URL+ "user_comment_api.php?news_app_id=" + news_app_id + "&news_id=";
    public static final String URL_POST_COMMENT_2 = "&user_id=";
    public static final String URL_POST_COMMENT_3 = "&comment_text=";

    public static final String URL_CHANNEL = SERVER_URL + "api_news1.php?news_app_id=" + news_app_id+"&channel";

    public static String fb_id = "";
    public static String user_id = "";
    public static String pushNID = "0";

    public static String isPage = "";

    /**
     * These are shared flags with no synchronisation, and all of them start false.
     */
    public static Boolean isUpdate = false;
    public static Boolean isLogged = false;
    public static Boolean isSocial = false;
    public static Boolean isFacebook = false;
    public static Boolean isLoginChanged = false;

    public static UserItem userItem;

    /**
     * These static lists are shared across screens. Adding to them without clearing first appends
     * to whatever an earlier load left there.
     */
    public static ArrayList<ItemCat> arrayList_cat = new ArrayList<>();

    public static ArrayList<ItemNews> arrayList_latest = new ArrayList<>();
    public static ArrayList<ItemNews> arrayList_news = new ArrayList<>();
    public static ArrayList<ItemNews> arrayList_trending = new ArrayList<>();
    public static ArrayList<ItemNews> arrayList_topstories = new ArrayList<>();


    public static ItemAbout itemAbout;

    /**
     * Key names used to read fields from the backend's JSON responses.
     */
    public static final String TAG_ROOT = "ALL_IN_ONE_NEWS";
    public static final String TAG_ID = "id";
    public static final String TAG_SUCCESS = "success";
    public static final String TAG_MSG = "msg";

    public static final String TAG_CAT_NAME = "category_name";
    public static final String TAG_CAT_IMAGE = "category_image";
    public static final String TAG_CAT_ID = "cid";

    public static final String TAG_NEWS_IMAGE = "news_featured_image";
    /**
     * The key must match the server's field name exactly as spelled here.
     */
    public static final String TAG_GALLERY = "galley_image";

    public static final String TAG_NEWS_HEADING = "news_heading";
    public static final String TAG_NEWS_DATE = "news_date";
    public static final String TAG_NEWS_DESC = "news_description";
    public static final String TAG_TOTAL_VIEWS = "total_views";
    public static final String TAG_NEWS_VIDEO_ID = "news_video_id";
    public static final String TAG_NEWS_VIDEO_URL = "news_video_url";
    public static final String TAG_NEWS_TYPE = "news_type";

    public static final String TAG_USER_ID = "user_id";
    public static final String TAG_USER_NAME = "name";
    public static final String TAG_USER_EMAIL = "email";
    public static final String TAG_USER_PHONE = "phone";

    public static final String TAG_COMMENT = "user_comments";
    public static final String TAG_CHANNEL_NAME = "channel_name";
    public static final String TAG_CHANNEL_URL = "channel_url";
    public static final String TAG_CHANNEL_DESC = "channel_description";
    public static final String TAG_CHANNEL_LOGO = "channel_logo";

    /**
     * Unlike the tags above, these are not final and can be reassigned at runtime.
     */
    public static String TAG_LATEST = "latest_news";
    public static String TAG_Breaking = "breaking_news";
    public static String TAG_TRENDING = "trending_news";
    public static String TAG_TOPSTORIES = "top_story";

    /**
     * Weather URLs are assembled as _1 + latitude + _2 + longitude + _3 + API key. units=metric
     * makes the service return temperatures in Celsius.
     */
    public static String URL_WEATHER_1 = "http://api.openweathermap.org/data/2.5/weather?lat=";
    public static String URL_WEATHER_2 = "&lon=";
    public static String URL_WEATHER_3 = "&units=metric&appid=";
    public static String URL_WEATHER_FC_1 = "http://api.openweathermap.org/data/2.5/forecast/daily?lat=";
    public static String URL_WEATHER_FC_2 = "&lon=";
    public static String URL_WEATHER_FC_3 = "&units=metric&appid=";

    public static int countMenu = 0;
    public static int selected_news_pos = 0;

    public static int  adCount=1;
    public static int  adShow = 5;
}
