/*
 * Shared codes and keys for the headline feature: priority levels, bundle and intent extra keys,
 * and the id of the built-in recommended channel.
 */
package com.galmetra.android.defaults.activity.headline.constants;

public class HeadlineConstants {
    /**
     * Priority codes for a headline, from top (3) down to normal (1).
     */
    public static final int PRIORITY_TOP = 3;
    public static final int PRIORITY_ESSENCE = 2;
    public static final int PRIORITY_NORMAL = 1;

    /**
     * Bundle keys that HeadlineNewsFragment.newInstance writes and onCreate reads back.
     */
    public static final String CHANNEL_NAME = "CHANNEL_NAME";
    public static final String CHANNEL_ID = "CHANNEL_ID";

    /**
     * Intent extras read by HeadlineWebViewActivity for the page URL and its title.
     */
    public static final String WEB_URL = "web_url";
    public static final String WEB_TITLE = "web_title";
    public static final String HEADLINE_ANSWER_TYPE = "ANSWER_TYPE";
    public static final String HEADLINE_MAIN_NEWS_CHANNEL = "main_news";
}
