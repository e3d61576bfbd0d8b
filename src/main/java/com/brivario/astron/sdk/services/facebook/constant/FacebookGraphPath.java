/*
 * Builds Graph API paths by filling a path format with a node id. getMyGraphPath fills it with
 * "me", so "/%s/feed" becomes "/me/feed".
 */
package com.brivario.astron.sdk.services.facebook.constant;

public class FacebookGraphPath
{
  private static final String TAG = FacebookGraphPath.class.getSimpleName();
  public static final String KEYWORD_ME = "me";
  public static final String FORMAT_GRAPH_PATH_FEED = "/%s/feed";
  public static final String FORMAT_GRAPH_PATH_LIKES = "/%s/likes";
  public static final String FORMAT_GRAPH_PATH_COMMENTS = "/%s/comments";
  public static final String TOKEN_GRAPH_PATH_FQL = "/fql";
  public static final String TOKEN_GRAPH_PATH_PARAMETER_FQL = "q";

  public static String getMyGraphPath(String graphPathFormat)
  {
    // Uses the same literal as KEYWORD_ME, so changing that constant does not change this result.
    return String.format(graphPathFormat, "me");
  }
}
