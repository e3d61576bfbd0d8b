/*
 * Builds FQL query strings that select columns from a table where one column equals me(),
 * optionally with LIMIT and ORDER BY. The overloads format one of the FORMAT_STATE templates and
 * join the selected columns through getQueryParameter.
 */
package com.brivario.astron.sdk.services.facebook.constant;

public class FacebookQuery
{
  private static final String TAG = FacebookQuery.class.getSimpleName();
  public static final String _SELECT = "SELECT";
  public static final String _FROM = "FROM";
  public static final String _WHERE = "WHERE";
  public static final String _AND = "AND";
  public static final String _OR = "OR";
  public static final String _NOT = "NOT";
  public static final String _LIMIT = "LIMIT";
  public static final String _ORDER_BY = "ORDER BY";
  public static final String _NOW = "now()";
  public static final String _EQUAL_NOW = "=now()";
  public static final String _ME = "me()";
  public static final String _EQUAL_ME = "=me()";
  public static final String FORMAT_STATE_SIMPLE = "SELECT %s FROM %s WHERE %s";
  public static final String FORMAT_STATE_SIMPLE_LIMIT = "SELECT %s FROM %s WHERE %s LIMIT %d";
  public static final String FORMAT_STATE_SIMPLE_ORDER = "SELECT %s FROM %s WHERE %s LIMIT %d ORDER BY %s";
  private static final String TOKEN_PARAM_SEPARATOR = ", ";
  /**
   * Evaluated at class load, this gives "SELECT post_id, message, description, created_time FROM
   * stream WHERE source_id=me() LIMIT 4".
   */
  public static final String QUERY_MY_STREAM = getSimpleQueryMe("stream", "source_id", 4, "post_id", "message", "description", "created_time");

  public static String getSimpleQueryMe(String from, String where, String... select)
  {
    // The where argument is a column name only, because "=me()" is appended here; passing "uid"
    // gives "uid=me()".
    return String.format("SELECT %s FROM %s WHERE %s", getQueryParameter(select), from, where + "=me()");
  }

  public static String getSimpleQueryMe(String from, String where, int limit, String... select)
  {
    return String.format("SELECT %s FROM %s WHERE %s LIMIT %d", getQueryParameter(select), from, where + "=me()", limit);
  }

  public static String getSimpleQueryMe(String from, String where, String order, int limit, String... select)
  {
    return String.format("SELECT %s FROM %s WHERE %s LIMIT %d ORDER BY %s", getQueryParameter(select), from, where + "=me()", limit, order);
  }

  /**
   * Joins columns with ", ". With no columns the delete range would start at -2 and throw, and the
   * catch below handles that case.
   */
  private static String getQueryParameter(String... queryParams)
  {
    StringBuilder paramBuilder = new StringBuilder();
    for (String param : queryParams)
    {
      paramBuilder.append(param);
      paramBuilder.append(", ");
    }

    String s = "";
    try
    {
      // Removes the separator added after the last column, e.g. "a, b, " becomes "a, b".
      paramBuilder.delete(paramBuilder.length() - ", ".length(), paramBuilder.length());
      s = paramBuilder.toString();
    }
    catch (StringIndexOutOfBoundsException e)
    {
      // no parameters given: nothing to strip, return an empty string
    }
    return s;
  }
}
