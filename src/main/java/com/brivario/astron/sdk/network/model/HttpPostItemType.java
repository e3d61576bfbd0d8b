package com.brivario.astron.sdk.network.model;

import org.apache.http.entity.mime.content.AbstractContentBody;

/**
 * Http Postのうち JSONのタイプごとにBodyType識別ためのBodyタイプの種類判定のためのクラス.
 *
 */
public class HttpPostItemType {

    /**
     * item title.
     */
    private String itemTitle;
    /**
     * item body.
     */
    private AbstractContentBody itemBody;

    /**
     * Http Postのうち JSONのタイプごとにBodyType識別ためのBodyタイプの種類判定のためのクラス.
     *
     * @param itemTitle
     *            item title.
     * @param itemBody
     *            item body.
     */
    public HttpPostItemType(final String itemTitle, final AbstractContentBody itemBody) {
        // Neither argument is checked for null.
        this.itemTitle = itemTitle;
        this.itemBody = itemBody;
    }

    /**
     * @return item title.
     */
    public String getItemItitle() {
        // The method name keeps its spelling as it stands.
        return itemTitle;
    }

    /**
     * @return item body.
     */
    public AbstractContentBody getItemBody() {
        return itemBody;
    }
}
