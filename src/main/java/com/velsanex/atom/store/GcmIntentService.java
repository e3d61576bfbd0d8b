/*
 * Handles incoming cloud messages. onHandleIntent keeps only regular data messages with non-empty
 * extras and passes them to onMessage. onMessage URL-decodes each value, picks out msg, msgAttr1,
 * msgAttr2 and current, and drops any message whose current value is already in the stored push
 * set. A new message is recorded in that set. When msgAttr1 is as_push2 and msgAttr2 holds a valid
 * link type and link, it is rebroadcast as an ACTION_AS_PUSH intent carrying message, linkType,
 * link and current.
 */
package com.velsanex.atom.store;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.velsanex.atom.store.common.GlobalApplication;
import com.velsanex.atom.store.common.Logger;
import com.velsanex.atom.store.common.util.SharedPreferencesUtil;
import com.velsanex.atom.store.common.util.StringUtil;
import com.velsanex.atom.store.notification.LinkType;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * 인텐트 서비스 클래스 입니다.
 * 
 */
public class GcmIntentService extends IntentService {
	/**
	 * 생성자입니다.
	 */
    public GcmIntentService() {
        super("GcmIntentService");
    }
    
    @Override
    protected void onHandleIntent(Intent intent) {
    	
    	try {
	    	Bundle extras = intent.getExtras();
	        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
	        
	        String messageType = gcm.getMessageType(intent);        
	        if (!extras.isEmpty()) {
		        // send errors and deleted messages are ignored
		        if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
		        	onMessage(extras);
		        }
	        }
    	} finally {
    		// Runs in finally so the wakeful intent is completed even when reading the extras or
    		// handling the message throws.
    		GcmBroadcastReceiver.completeWakefulIntent(intent);
    	}
    }
    
    private void onMessage(Bundle extras) {
    	
    	String msg = null;
    	String msgAttr1 = null;
    	String msgAttr2 = null;
    	String current = null;
    	
    	Iterator<String> iterator = extras.keySet().iterator();
    	while (iterator.hasNext()) {
            String key = iterator.next();
            String value = null;
            
			try {
				// A value that fails to decode leaves value null, and that null is still logged
				// and stored under its key.
				value = URLDecoder.decode(extras.get(key).toString(), "UTF-8");
			} catch (UnsupportedEncodingException | IllegalArgumentException e) {
				e.printStackTrace();
			}
			Logger.d("Push Message!! key='" + key + "' : value = '" + value + "'");
			
			if ("msg".equals(key)) {
				msg = value;
			} else if ("msgAttr1".equals(key)) {
				msgAttr1 = value;
			} else if ("msgAttr2".equals(key)) {
				msgAttr2 = value;
			} else if ("current".equals(key)) {
				current = value;
			}
    	}
    	
    	Set<String> pushTimeArray = SharedPreferencesUtil.getPushTimeArray(GlobalApplication.getInstance());
    	// Edits a copy rather than the set returned by getPushTimeArray, then writes the copy back
    	// after adding the new entry.
    	Set<String> pushTimeArraySet = new HashSet<String>();
	    pushTimeArraySet.addAll(pushTimeArray);
	    
    	// current works as a duplicate key: a repeated delivery with the same value is neither
    	// stored again nor broadcast.
    	if (!pushTimeArraySet.contains(current)) {
    		pushTimeArraySet.add(current);
    		SharedPreferencesUtil.setPushTimeArray(GlobalApplication.getInstance(), pushTimeArraySet);
    		
	    	if ("as_push2".equals(msgAttr1) && !StringUtil.isNullSpace(msg) && !StringUtil.isNullSpace(msgAttr2)) {
	    		
	    		String message = msg;
	    		
	    		// Example: "T##page" splits into ["T", "page"], but "T##" gives only ["T"]. Any
	    		// count other than two leaves linkType and link null.
	    		String[] linkValue = msgAttr2.split("##");
	    		String linkType = null;
	    		String link = null;
	    		
	    		if (linkValue != null && linkValue.length == 2) {
	    			linkType = linkValue[0];
	    			link = linkValue[1];
	    		}
	    		
	    		if (LinkType.isValueLinkType(linkType) && !StringUtil.isNullSpace(link)) {
	    			Intent asPushIntent = new Intent("com.velsanex.atom.store.action.ACTION_AS_PUSH");
	    			asPushIntent.putExtra("message", message);
	    			asPushIntent.putExtra("linkType", linkType);
	    			asPushIntent.putExtra("link", link);
	    			asPushIntent.putExtra("current", current);
	    			sendBroadcast(asPushIntent);
	    		}
	    	}
    	}
    }
}
