/*
 * Stand-in for the Umeng share SDK's platforms (com.umeng.socialize, which no registry serves):
 * the platforms that the app names.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, MORE, SMS, EMAIL, FLICKR, FOURSQUARE, TUMBLR, POCKET, PINTEREST,
    LINKEDIN, INSTAGRAM, GOOGLEPLUS, YNOTE, EVERNOTE
}
