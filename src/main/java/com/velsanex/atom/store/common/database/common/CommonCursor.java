/*
 * Wraps Android's SQLite cursor so rows can be read by column name, with a missing column giving a
 * default value instead of an exception. The nested Factory makes a database return this class
 * from its queries. WishCursor keeps the DAT_WISH column names and SQL text next to Holder, which
 * copies one row into fields and can step the same cursor forward. Holder shares the cursor it was
 * built from, so moving it through Holder moves it for every other reader too.
 */
package com.velsanex.atom.store.common.database.common;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

public class CommonCursor extends SQLiteCursor {

	/**
	 * Passing this factory to a database open or query call makes each returned cursor a
	 * CommonCursor. CommonDBModelBase casts selection results to this type, so queries that feed
	 * it have to use this factory.
	 */
	public static class Factory implements SQLiteDatabase.CursorFactory {

		public Cursor newCursor(SQLiteDatabase database, SQLiteCursorDriver masterQuery, String editTable, SQLiteQuery query) {
			return new CommonCursor(database, masterQuery, editTable, query);
		}

	}
	
	public CommonCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
		super(db, driver, editTable, query);
	}

	@Override
	public void close() {
		super.close();
	}

	/**
	 * getColumnIndexOrThrow throws IllegalArgumentException only when the name is not in the
	 * result set. That case is swallowed and 0 is returned, so a missing column and a stored 0
	 * look the same.
	 */
	public long getLongCol(String columnName) {
		long result = 0;
		try {
			result = getLong(getColumnIndexOrThrow(columnName));
		} catch (IllegalArgumentException e) {

		}
		return result;
	}

	public int getIntCol(String columnName) {
		int result = 0;
		try {
			result = getInt(getColumnIndexOrThrow(columnName));
		} catch (IllegalArgumentException e) {

		}
		return result;
	}

	/**
	 * Does the same lookup as getIntCol, but a missing column gives -1 instead of 0, so a caller
	 * can tell it apart from a real zero.
	 */
	public int getPositionIntCol(String columnName) {
		int result = -1;
		try {
			result = getInt(getColumnIndexOrThrow(columnName));
		} catch (IllegalArgumentException e) {

		}
		return result;
	}

	/**
	 * A missing column gives null rather than an empty string.
	 */
	public String getStringCol(String columnName) {
		String result = null;
		try {
			result = getString(getColumnIndexOrThrow(columnName));
		} catch (IllegalArgumentException e) {

		}
		return result;
	}

	public float getFloatCol(String columnName) {
		float result = 0;
		try {
			result = getFloat(getColumnIndexOrThrow(columnName));
		} catch (IllegalArgumentException e) {

		}
		return result;
	}
	
	/**
	 * -. 위시리스트 커서 홀더
	 *
	 */
	public static class WishCursor {
		public static final String TABLE_NAME = "DAT_WISH";
		public static final String IDX = "IDX";
    	public static final String TITLE = "TITLE";
    	public static final String THUMNAIL_PATH = "THUMNAIL_PATH";
    	public static final String THEME_ID = "THEME_ID";
    	public static final String CATEGORY = "CATEGORY";
    	public static final String RANKING = "RANKING";
    	public static final String NEW_BADGE = "NEW_BADGE";
    	public static final String CONTAINER_PACKAGE = "CONTAINER_PACKAGE";
    	public static final String CONTENT_PACKAGE = "CONTENT_PACKAGE";
    	public static final String VERSION_CODE = "VERSION_CODE";
    	public static final String PRICE = "PRICE";
    	
    	public static final String QUERY_WISH_SELECT_ALL = "SELECT IDX, TITLE, THUMNAIL_PATH, THEME_ID, CATEGORY, RANKING, NEW_BADGE, CONTAINER_PACKAGE, CONTENT_PACKAGE, VERSION_CODE, PRICE FROM " + TABLE_NAME;
		/**
		 * Appends a single ? placeholder to the full select, so it runs with one bound argument,
		 * the theme id: "... FROM DAT_WISH WHERE THEME_ID = ?".
		 */
		public static final String QUERY_WISH_SELECT_BY_THEME_ID = QUERY_WISH_SELECT_ALL + " WHERE THEME_ID = ?";
		public static final String QUERY_WISH_DELETE_BY_IDX = "DELETE FROM " + TABLE_NAME + " WHERE IDX = ?";
		
		/**
		 * Snapshot of one DAT_WISH row. The -1 and empty-string defaults survive only when the
		 * cursor has no rows. Otherwise every field is overwritten, and a string field becomes
		 * null if its column is absent from the query.
		 */
		public static class Holder {
			private int idx = -1;
	    	private String title = "";
	    	private String thumnailPath = "";
	    	private String themeId = "";
	    	private String price = "";
	    	private String category = "";
	    	private int ranking = -1;
	    	private String containerPackage = "";
	    	private int newBadge = -1;
	    	private String contentPackage = "";
	    	private int versionCode = -1;
	    	
	    	private CommonCursor c = null;
	    	
	    	/**
	    	 * Reads the row at the cursor's current position without moving it, so the caller
	    	 * positions the cursor on a row first. The cursor is kept only when it has rows.
	    	 */
	    	public Holder(CommonCursor c) {
	    		if (c.getCount() > 0) {
	    			idx = c.getIntCol(WishCursor.IDX);
	    			title = c.getStringCol(WishCursor.TITLE);
	    			thumnailPath = c.getStringCol(WishCursor.THUMNAIL_PATH);
	    			themeId = c.getStringCol(WishCursor.THEME_ID);
	    			price = c.getStringCol(WishCursor.PRICE);
	    			category = c.getStringCol(WishCursor.CATEGORY);
	    			ranking = c.getIntCol(WishCursor.RANKING);
	    			newBadge = c.getIntCol(WishCursor.NEW_BADGE);
	    			containerPackage = c.getStringCol(WishCursor.CONTAINER_PACKAGE);
	    			contentPackage = c.getStringCol(WishCursor.CONTENT_PACKAGE);
	    			versionCode = c.getIntCol(WishCursor.VERSION_CODE);
	    			
	    			this.c = c;
	    		}
	    	}
	    	
	    	/**
	    	 * Advances the shared cursor and reloads every field. When there is no next row, the
	    	 * fields keep the previous row's values and nothing signals it, so the end must be
	    	 * detected through the cursor itself. c is set only when the constructor saw rows.
	    	 */
	    	public void moveToNext() {
	    		if (c.moveToNext()) {
	    			idx = c.getIntCol(WishCursor.IDX);
	    			title = c.getStringCol(WishCursor.TITLE);
	    			thumnailPath = c.getStringCol(WishCursor.THUMNAIL_PATH);
	    			themeId = c.getStringCol(WishCursor.THEME_ID);
	    			price = c.getStringCol(WishCursor.PRICE);
	    			category = c.getStringCol(WishCursor.CATEGORY);
	    			ranking = c.getIntCol(WishCursor.RANKING);
	    			newBadge = c.getIntCol(WishCursor.NEW_BADGE);
	    			containerPackage = c.getStringCol(WishCursor.CONTAINER_PACKAGE);
	    			contentPackage = c.getStringCol(WishCursor.CONTENT_PACKAGE);
	    			versionCode = c.getIntCol(WishCursor.VERSION_CODE);
	    		}
	    	}

			public int getIdx() {
				return idx;
			}

			public void setIdx(int idx) {
				this.idx = idx;
			}

			public String getTitle() {
				return title;
			}

			public void setTitle(String title) {
				this.title = title;
			}

			public String getThumnailPath() {
				return thumnailPath;
			}

			public void setThumnailPath(String thumnailPath) {
				this.thumnailPath = thumnailPath;
			}

			public String getThemeId() {
				return themeId;
			}

			public void setThemeId(String themeId) {
				this.themeId = themeId;
			}

			public String getPrice() {
				return price;
			}

			public void setPrice(String price) {
				this.price = price;
			}

			public String getCategory() {
				return category;
			}

			public void setCategory(String category) {
				this.category = category;
			}

			public int getRanking() {
				return ranking;
			}

			public void setRanking(int ranking) {
				this.ranking = ranking;
			}

			public int getNewBadge() {
				return newBadge;
			}

			public void setNewBadge(int newBadge) {
				this.newBadge = newBadge;
			}

			public String getContainerPackage() {
				return containerPackage;
			}

			public void setContainerPackage(String containerPackage) {
				this.containerPackage = containerPackage;
			}

			public String getContentPackage() {
				return contentPackage;
			}

			public void setContentPackage(String contentPackage) {
				this.contentPackage = contentPackage;
			}

			public int getVersionCode() {
				return versionCode;
			}

			public void setVersionCode(int versionCode) {
				this.versionCode = versionCode;
			}
		    	
		}
	}
}
