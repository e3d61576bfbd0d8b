/*
 * Returns every package installed on the device as PackageInfo entries, with each entry's
 * activities filled in because of the GET_ACTIVITIES flag.
 */
package com.velsanex.atom.store.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class PackageUtil {
	
	public static List<PackageInfo> getPackageInfoList(Context context) throws Exception {
		
		PackageManager pm = context.getPackageManager();
		
		return pm.getInstalledPackages(PackageManager.GET_ACTIVITIES);
	}
}
