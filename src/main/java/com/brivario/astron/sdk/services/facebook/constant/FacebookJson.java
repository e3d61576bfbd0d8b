/*
 * Holds the JSON argument names for feed posts and comments, all as plain string constants.
 */
package com.brivario.astron.sdk.services.facebook.constant;

public class FacebookJson
{
  private static final String TAG = FacebookJson.class.getSimpleName();
  public static final String TOKEN_ARGUMENT_FEED_MESSAGE = "message";
  public static final String TOKEN_ARGUMENT_FEED_PICTURE = "picture";
  public static final String TOKEN_ARGUMENT_FEED_LINK = "link";
  public static final String TOKEN_ARGUMENT_FEED_NAME = "name";
  public static final String TOKEN_ARGUMENT_FEED_CAPTION = "caption";
  public static final String TOKEN_ARGUMENT_FEED_DESCRIPTION = "description";
  public static final String TOKEN_ARGUMENT_FEED_SOURCE = "source";
  public static final String TOKEN_ARGUMENT_FEED_PLACE = "place";
  public static final String TOKEN_ARGUMENT_FEED_TAGS = "tags";
  /**
   * This is the same key string as TOKEN_ARGUMENT_FEED_MESSAGE. The two constants are independent,
   * so editing one leaves the other unchanged.
   */
  public static final String TOKEN_ARGUMENT_COMMENTS_MESSAGE = "message";
}
