/*
 * Maps short type initials from push extras to four link kinds and carries out the navigation for
 * each. goLink resolves the initial through getLinkType, then opens a web view, restarts the app's
 * StartActivity with the type and link as extras, or opens the store details page. It works from
 * the application context, so the activities it starts directly carry FLAG_ACTIVITY_NEW_TASK.
 */
package com.velsanex.atom.store.notification;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.velsanex.atom.store.common.GlobalApplication;
import com.velsanex.atom.store.common.Logger;
import com.velsanex.atom.store.common.util.CommonUtil;

/**
 * 링크 타입과 해당 내용을 처리한다.
 */
public enum LinkType {
	WEB_LINK("web"), 
	ATOMSTORE_MENU("as"), 
	ATOMSTORE_RULESET("as_rs"), 
	PLAYSTORE_DETAIL("ps");
	
	/**
	 * Matched exactly and case-sensitively against incoming linkType strings; for example "as_rs"
	 * selects ATOMSTORE_RULESET.
	 */
	private String typeInitial;
	
	private LinkType(String initial) {
		this.typeInitial = initial;
	}
	
	/**
	 * initial이 정의된 링크타입과 맞는지 확인한다.
	 * @param initial
	 * @return
	 */
	public static boolean isValueLinkType(String initial) {
		// A null initial returns false without any comparison.
		if (initial!=null) {
			LinkType values[] = LinkType.values();
			if (values!=null) {
				for (LinkType linkType : values) {
					if (initial.equals(linkType.getTypeInitial())) {
						return true;
					}
				}
			}
		}
		
		return false;
	}
	
	/**
	 * 링크타입 실행
	 * @param initial
	 * @param link
	 */
	public static void goLink(String initial, String link) {
		try {
			LinkType type = getLinkType(initial);
			Context context = GlobalApplication.getInstance();
			// If getLinkType returns null for an unknown initial, or throws on a null one, the
			// exception reaches the outer catch and is only logged, so nothing opens.
			switch (type) {
			case WEB_LINK: 
				CommonUtil.callWebView(context, link); break;
			case ATOMSTORE_MENU:
				Intent atomStoreLaunch = new Intent();
				atomStoreLaunch.setComponent(new ComponentName(CommonUtil.getPackageName(), CommonUtil.getPackageName()+".StartActivity"));
				// NEW_TASK together with CLEAR_TASK discards the app's existing task, so
				// StartActivity starts as the root of a fresh one carrying the type and link.
				atomStoreLaunch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
				atomStoreLaunch.putExtra("linkType", type.getTypeInitial());
				atomStoreLaunch.putExtra("link", link);
				GlobalApplication.getInstance().startActivity(atomStoreLaunch);
				break;
			case ATOMSTORE_RULESET:
				Intent atomStoreRuleSetLaunch = new Intent();
				atomStoreRuleSetLaunch.setComponent(new ComponentName(CommonUtil.getPackageName(), CommonUtil.getPackageName() + ".StartActivity"));
				atomStoreRuleSetLaunch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
				atomStoreRuleSetLaunch.putExtra("linkType", type.getTypeInitial());
				atomStoreRuleSetLaunch.putExtra("link", link);
				GlobalApplication.getInstance().startActivity(atomStoreRuleSetLaunch);
				break;
			case PLAYSTORE_DETAIL:
				try {
					Intent marketLaunch = new Intent(Intent.ACTION_VIEW);
					// When no app handles the market scheme, startActivity throws
					// ActivityNotFoundException and the same package id is opened as a web page
					// instead; a failure there is ignored.
					marketLaunch.setData(Uri.parse("market://details?id=" + link));
					marketLaunch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					
					GlobalApplication.getInstance().startActivity(marketLaunch);
				} catch (ActivityNotFoundException anfe) {
					try {
						CommonUtil.callWebView(GlobalApplication.getInstance(), "http://play.google.com/store/apps/details?id=" + link);
					} catch (ActivityNotFoundException anfe2) { }
				}
				break;
			}
		} catch (Exception e) {
			Logger.e("", e);
			return;
		}
	}
	
	/**
	 * 링크타입을 리턴한다.
	 * @param initial
	 * @return
	 * @throws Exception
	 */
	public static LinkType getLinkType(String initial) throws Exception {
		LinkType[] types = LinkType.values();
		if (types!=null) {
			for (LinkType type : types) {
				// Returns the first constant whose initial equals the argument, or null when none
				// of the four match.
				if (initial.equals(type.getTypeInitial())) {
					return type;
				}
			}
		}
		
		return null;
	}
	
	public String getTypeInitial() {
		return typeInitial;
	}

}
