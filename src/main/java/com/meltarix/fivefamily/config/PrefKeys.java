package com.meltarix.fivefamily.config;

/**
 * Names of the values kept in ImPreferences, one name per value. Times are in seconds.
 */
public class PrefKeys {
    /** Id of the logged-in user, written at login. */
    public static final String USER_ID = "user_id";
    /** True once the login page has been shown, so the guide is not shown again. */
    public static final String LOGIN_PAGE_OPENED = "login_page_opened";
    /** True while a user is logged in (IM included), so the splash goes straight to the home page. */
    public static final String IM_LOGGED_IN = "im_logged_in";
    /** The shop's session cookie, written by the HTTP layer from the shop login answer. */
    public static final String SHOP_COOKIE = "shop_cookie";
    /** Time of the last shop login; the cookie counts as stale after 23 hours. */
    public static final String LAST_LOGIN_TIME = "last_login_time";
    /** Time of the last sync of the family album, also the "new photos since" time. */
    public static final String FAMILY_PHOTO_REFRESH_TIME = "family_photo_refresh_time";
    /** Time of the last sync of the user's own album; 0 loads it all again. */
    public static final String PHOTO_SYNC_TIME = "photo_sync_time";
}
