/*
 * A multipart string body sent as application/json in UTF-8, whose toString returns the original
 * text instead of the default description.
 */
package com.brivario.astron.sdk.network.model;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.content.StringBody;

public class JSONBody extends StringBody {
    public JSONBody(String text) throws UnsupportedEncodingException {
        super(text, ContentType.create(JSON_MIME_TYPE, Charset.forName("UTF-8")));
        // Field initializers run before this line, so this assignment overrides the null default
        // of mOrigStr.
        this.mOrigStr = text;
    }

    static final String JSON_MIME_TYPE = "application/json";

    private String mOrigStr = null;

    @Override
    public String toString() {
        return this.mOrigStr;
    }
}
