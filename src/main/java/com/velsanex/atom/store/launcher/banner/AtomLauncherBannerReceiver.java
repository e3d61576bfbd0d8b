/*
 * Keeps a local copy of launcher banners in step with the server and re-arms an alarm so the
 * refresh repeats. onReceive cancels any alarm it set earlier. After a boot broadcast it only
 * schedules the next one two minutes ahead; for any other broadcast it starts a fetch and
 * schedules the next one a full update interval ahead. On a successful fetch a worker thread
 * writes a JSON metafile into a staging directory and compares it with the stored one. It
 * downloads the images only when the banner set changed or a file is missing, then swaps the
 * staging directory in and broadcasts completion.
 */
package com.velsanex.atom.store.launcher.banner;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.velsanex.atom.store.common.Logger;
import com.velsanex.atom.store.common.MarketType;
import com.velsanex.atom.store.common.network.NetworkDataServiceHelper;
import com.velsanex.atom.store.common.util.CommonUtil;
import com.velsanex.atom.store.common.util.FileUtil;
import com.velsanex.atom.store.common.util.SharedPreferencesUtil;
import com.velsanex.atom.store.common.util.StringUtil;
import com.velsanex.atom.store.launcher.LauncherConstants;
import com.brivario.astron.sdk.common.exception.AstronException;
import com.brivario.astron.sdk.common.model.AstronRespBaseModel;
import com.brivario.astron.sdk.network.HttpUtil;
import com.brivario.astron.sdk.network.handler.AstronRespParseHandler;
import com.brivario.astron.sdk.services.contents.model.AstronContentsListModel;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This BroadcastReceiver has two missions.
 * First, it gets and updates banner data from the server.
 * And Second, it schedules a new pendingIntent for itself.
 */
public class AtomLauncherBannerReceiver extends BroadcastReceiver {
    
    /**
     * Static because Android builds a new receiver object for each broadcast, so the alarm set by
     * one delivery is only reachable by the next one through these fields; both are null again if
     * the process has been restarted.
     */
    private static AlarmManager mAlarmManager = null;
    private static PendingIntent mPendingIntent = null;
    
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.v("onReceive " + new Date(System.currentTimeMillis()));
        try { 
            // Clears the alarm recorded by an earlier delivery in this process so that only the
            // one set below stays pending.
            removeAlarm();
            
            long triggerAtTime = 0;
            // The boot path fetches nothing; it only delays the first refresh by 120000 ms, that
            // is two minutes.
            if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
                /**
                 *  ACTION_BOOT_COMPLETED Action인 경우, triggeAtTime 설정 
                 */
                Logger.v("ACTION_BOOT_COMPLETED 대기");
                triggerAtTime = System.currentTimeMillis() + 120000L;
                
            } else {
                /**
                 * 배너 데이터를 업데이트한다.
                 */
                triggerAtTime = System.currentTimeMillis() + LauncherConstants.GET_LAUNCHER_BANNER_UPDATE_MILLIS;
                // The next alarm below is set whether or not this fetch succeeds, because
                // setBannerData catches AstronException itself and a failed response only reaches
                // onFailure.
                setBannerData(context);
            }

            // Setting next Alarm
            Intent startIntent = new Intent("com.velsanex.atom.store.action.ACTION_GET_LAUNCHER_BANNER");
            
            // Request code and intent are fixed, so each call yields a PendingIntent matching the
            // previous one, and AlarmManager.set replaces any alarm already held for it.
            mPendingIntent = PendingIntent.getBroadcast(context, LauncherConstants.PENDING_INTENT_GET_LAUNCHER_BANNER_BROADCAST_REQUEST_CODE, startIntent, 0);
            mAlarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            
            // RTC does not wake a sleeping device; a due alarm is delivered when the device next
            // wakes.
            mAlarmManager.set(AlarmManager.RTC, triggerAtTime, mPendingIntent);
        } catch (Exception e) { 
            // Any exception thrown before the set call leaves no new alarm from this delivery,
            // since removeAlarm has already cancelled the earlier one.
            Logger.e("", e);
        }
    }

    /**
     * Acts only when both fields were filled by an earlier onReceive. It cancels the scheduled
     * alarm and the PendingIntent token, then drops both references.
     */
    private static void removeAlarm() {
        if (mAlarmManager != null && mPendingIntent != null) {
            mAlarmManager.cancel(mPendingIntent);
            mPendingIntent.cancel();
            mPendingIntent = null;
            mAlarmManager = null;
        }
    }

    /**
     * Sends the banner list request with the stored auth token. All file and network work for the
     * reply happens in the handler's onSuccess, which moves it onto a separate thread.
     */
    private void setBannerData(final Context context){
        try {
            Logger.v("setBannerData " + new Date(System.currentTimeMillis()));
            
            // The handler is built with AstronContentsListModel.class, which is what allows
            // onSuccess to cast the base model to that type.
            AstronRespParseHandler respParseHandler = new AstronRespParseHandler(AstronContentsListModel.class) {

                @Override
                public void onSuccess(AstronRespBaseModel model) { 
                    Logger.v("onSuccess " + new Date(System.currentTimeMillis()));
                    // Replies whose result code is anything but OK are dropped without a log line.
                    if(model.getResultCode().equals(AstronRespBaseModel.ResultCodeType.OK)){
                        final AstronContentsListModel tempModel = (AstronContentsListModel) model; 
                        if(tempModel != null){
                            // Image downloads and file I/O run on their own thread, so the handler
                            // callback returns right away.
                            new Thread(new Runnable() {
                                   
                                @Override
                                public void run() {                                    
                                    FileOutputStream fos = null;
                                    InputStream fis = null;
                                    BufferedReader orgMetafileBr = null;
                                    BufferedWriter tempMetafileBw = null;
                                    BufferedReader tempMetafileBr = null;
                                    try {
                                        Logger.v("run " + new Date(System.currentTimeMillis()));
                                        String strRootDir = Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + context.getPackageName();
                                        File bannerImgDir = new File(strRootDir, "banner");
                                        // Staging directory: the new metafile and images are built
                                        // here first, and the live banner directory is only
                                        // replaced once everything has been written.
                                        File bannerImgTempDir = new File(strRootDir, "bannertemp");
                                        String strMetafileName = "albmf.inf"; 
                                        
                                        if (!bannerImgTempDir.exists()){
                                            bannerImgTempDir.mkdirs();
                                        } else {
                                            FileUtil.deleteRecursive(bannerImgTempDir, false);
                                        }

                                        String imgDomain = tempModel.getContentsDomain();
                                        // Each entry map is first normalised through
                                        // getContentsInfoMap, and the keys below are read from the
                                        // normalised map.
                                        List<Map<String, Object>> tempList = tempModel.getContentsInfoList();
                                        
                                        JSONObject metafile = new JSONObject();
                                        JSONArray datalist = new JSONArray();
                                        
                                        List<String> bannerUrlList = new ArrayList<String>();
                                        if (tempList != null) {
                                            for(Map<String, Object> tempMap : tempList) {
                                                tempMap = AstronContentsListModel.AstronContentsListModelUtil.getContentsInfoMap(tempMap);
                                                
                                                // Uses the banner for the user's locale language and
                                                // falls back to "en". If neither exists, the entry is
                                                // left out, as it has no image to show.
                                                Map<String, Object> bannerImgMap = (Map<String, Object>)tempMap.get("bannerImage_" + CommonUtil.getUserLocaleLanguage());
                                                if (bannerImgMap == null) {
                                                    bannerImgMap = (Map<String, Object>)tempMap.get("bannerImage_" + "en");
                                                }
                                                // The empty string marks "no image". For example,
                                                // with domain D and filePath "/img/a.png" the URL
                                                // becomes "D/img/a.png". A null or blank filePath
                                                // keeps it empty, and the entry is skipped.
                                                String bannerImgUrl = "";
                                                if (bannerImgMap != null) {
                                                    if (!StringUtil.isNullSpace(bannerImgMap.get("filePath"))) {
                                                        bannerImgUrl = imgDomain + (String)bannerImgMap.get("filePath");
                                                    }
                                                }
                                                if (bannerImgUrl.length() == 0) {
                                                    continue;
                                                }
                                                
                                                Map<String, Object> bannerLinkUrlMap = (Map<String, Object>)tempMap.get("bannerLinkUrl"); 
                                                // A missing "bannerLinkUrl" gives "", as a missing
                                                // link for the current market does.
                                                String bannerLinkUrl = bannerLinkUrlMap == null ? "" : StringUtil.getNullToSpace(bannerLinkUrlMap.get(MarketType.getCurrentMarket().getTypeInitial()));
                                                
                                                // bannerUrlList and datalist are filled in the same
                                                // order and only for entries that have an image URL,
                                                // so the two stay index-aligned.
                                                bannerUrlList.add(bannerImgUrl);
                                                
                                                JSONObject data = new JSONObject();
                                                data.put("bannerImageUrl", bannerImgUrl);
                                                // The local file name is the URL's last path
                                                // segment, so "D/img/a.png" maps to banner/a.png.
                                                // The path points at the live directory, not the
                                                // staging one, because the images are found there
                                                // after the rename. Two URLs ending in the same
                                                // segment share one file, and the later download
                                                // overwrites the earlier one.
                                                data.put("bannerImagePath", new File(bannerImgDir, bannerImgUrl.substring(bannerImgUrl.lastIndexOf("/") + 1)).getCanonicalPath());
                                                data.put("bannerLinkUrl", bannerLinkUrl);

                                                datalist.put(data);
                                            }
                                        }
                                        
                                        // The metafile is always {"datalist":[...]}, with each
                                        // item holding bannerImageUrl, bannerImagePath and
                                        // bannerLinkUrl. A reply with no usable entries still
                                        // produces an empty datalist.
                                        metafile.put("datalist", datalist);

                                        File tempMetafile = new File(bannerImgTempDir, strMetafileName);
                                        
                                        // JSONObject.toString produces compact JSON with newlines
                                        // inside strings escaped, so the whole metafile is one
                                        // line. The comparison below relies on that by reading
                                        // only the first line of each file.
                                        tempMetafileBw = new BufferedWriter(new FileWriter(tempMetafile, false));
                                        tempMetafileBw.write(metafile.toString());
                                        // Closed here so the content is flushed before the same
                                        // file is opened again for reading.
                                        tempMetafileBw.close();
                                        
                                        File orgMetafile = new File(bannerImgDir, strMetafileName);
                                        
                                        boolean metafileCompareFlag = false;
                                        // With no stored metafile, as on the first run, the flag
                                        // stays false and every image is downloaded.
                                        if (orgMetafile.exists() && tempMetafile.exists()) {
                                            orgMetafileBr = new BufferedReader(new FileReader(orgMetafile));
                                            tempMetafileBr = new BufferedReader(new FileReader(tempMetafile));
            
                                            String orgMetafileLine = orgMetafileBr.readLine();
                                            String tempMetafileLine = tempMetafileBr.readLine(); 
                                            
                                            // An empty stored file gives a null first line and
                                            // counts as changed.
                                            metafileCompareFlag = (orgMetafileLine == null ? false : orgMetafileLine.equals(tempMetafileLine));
                                        }

                                        // Matching metadata is not enough: a single missing local
                                        // image file forces a full re-download.
                                        if (metafileCompareFlag) {
                                            for (String bannerImgName : bannerUrlList) {
                                                File bannerImg = new File(bannerImgDir, bannerImgName.substring(bannerImgName.lastIndexOf("/") + 1));
                                                if (!bannerImg.exists()) {
                                                    metafileCompareFlag = false;
                                                    break;
                                                }
                                            }
                                        }
                                        
                                        if (metafileCompareFlag) {
                                            // Nothing changed: the staging directory is discarded,
                                            // the live directory is left untouched and no
                                            // completion broadcast is sent.
                                            FileUtil.deleteRecursive(bannerImgTempDir, true);
                                        } else {
                                            // Each image is copied in 1024-byte chunks into the
                                            // staging directory. If any download throws, control
                                            // jumps to the catch before the live directory is
                                            // deleted, so the previous banner set remains in place
                                            // and the partial staging content is dealt with on the
                                            // next run.
                                            for (String bannerImgUrl : bannerUrlList) {
                                                String bannerImgName = bannerImgUrl.substring(bannerImgUrl.lastIndexOf("/") + 1);
                                                
                                                File bannerImgTemp = new File(bannerImgTempDir, bannerImgName);
                                                // fos and fis are reassigned on every pass, so the
                                                // finally block can only close the streams from the
                                                // last image attempted.
                                                fos = new FileOutputStream(bannerImgTemp);
                                                
                                                fis = HttpUtil.getInputStreamFromURL(bannerImgUrl);
                                                byte[] buffer = new byte[1024];
                                                int readCount = 0;
                                                
                                                while ( (readCount = fis.read(buffer)) != -1 ) {
                                                    fos.write(buffer, 0, readCount);
                                                }
                                                
                                                fis.close();
                                                fos.close();
                                            }
                                            // The old set is removed only after every image has
                                            // been downloaded, and the staging directory then
                                            // takes its name.
                                            FileUtil.deleteRecursive(bannerImgDir, true);
                                            
                                            bannerImgTempDir.renameTo(bannerImgDir);
                                            
                                            // 다운로드 완료
                                            context.sendBroadcast(new Intent("com.velsanex.atom.store.action.ACTION_GET_LAUNCHER_BANNER_COMPLETED"));
                                        }
                                        // Reached by both the unchanged branch and the download
                                        // branch.
                                        Logger.v("완료 " + new Date(System.currentTimeMillis()));
                                    } catch (Exception e) {
                                        Logger.e("", e);
                                    } finally {
                                        // Closes whatever is still open after a success or an
                                        // exception. Streams already closed in the try are closed
                                        // again here, and any error from close is ignored.
                                        if (tempMetafileBw != null) {
                                            try {
                                                tempMetafileBw.close();
                                            } catch (Exception e2) {
                                            }
                                        }
                                        if (fis != null) {
                                            try {
                                                fis.close();
                                            } catch (Exception e2) {
                                            }
                                        }
                                        if (fos != null) {
                                            try {
                                                fos.close();
                                            } catch (Exception e2) {
                                            }
                                        }
                                        if (orgMetafileBr != null) {
                                            try {
                                                orgMetafileBr.close();
                                            } catch (Exception e2) {
                                            }
                                        }
                                        if (tempMetafileBr != null) {
                                            try {
                                                tempMetafileBr.close();
                                            } catch (Exception e2) {
                                            }
                                        }
                                    }
                                }
                            }).start(); 
                        }   
                    }
                }

                // Failures are only logged; the next attempt comes from the alarm that onReceive
                // has already scheduled.
                @Override
                public void onFailure(AstronException e) {
                    Logger.e("", e); 
                }
            };
             
            // Passes the auth token from shared preferences along with the handler, which receives
            // the parsed reply through onSuccess or onFailure.
            NetworkDataServiceHelper.getLauncherBannerList(SharedPreferencesUtil.getAuthToken(context), respParseHandler);
        } catch (AstronException e) { 
            Logger.e("", e); 
        }
    }
}
