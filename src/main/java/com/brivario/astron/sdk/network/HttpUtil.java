/*
 * Opens a response stream for a URL, retrying the whole attempt up to five times and returning
 * null when every attempt fails.
 */
package com.brivario.astron.sdk.network;

import android.net.Uri;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Httpリクエストユーティリティクラス.
 *
 */
public class HttpUtil {
    
    /**
     * 指定したURLに対しHTTPリクエスト(GET)を行う. URLからInputStreamを生成し返す
     *
     * @param urlString
     *            URL
     * @return 取得した結果のInputStream
     */
    public static InputStream getInputStreamFromURL(String urlString) {
        InputStream responseStream = null;
        // An exception in any step ends that attempt silently, and the next one starts at once
        // with no delay; after five failures the method returns null.
        for (int i = 0; i < 5; i++) {
        	InputStream ret = null;
        	
            try {
            	
            	// Only the text after the last slash is encoded, keeping % ? = & literal; for
            	// example "a/b c.png?x=1" becomes "a/b%20c.png?x=1". A URL with no slash gives -1
            	// here, so substring throws and every attempt fails.
            	int position = urlString.lastIndexOf("/");
            	String preUrlStr = urlString.substring(0, position);
            	String pointFilename = urlString.substring(position + 1);
            	pointFilename = Uri.encode(pointFilename, "%?=&");
            	
            	URL url = new URL(preUrlStr + "/" + pointFilename);
            	URLConnection urlConn = url.openConnection();
            	
            	urlConn.setRequestProperty("Connection", "close");
            	// Allows 3 seconds to connect and 10 seconds for each read.
            	urlConn.setConnectTimeout(3000);
            	urlConn.setReadTimeout(10000);
            	ret = new FlushedInputStream(urlConn.getInputStream());
            } catch (Exception e) {
                // Ignore.
            }

            if (ret != null) {
                responseStream = ret;
                break;
            }
        }
        return responseStream;
    }
}
