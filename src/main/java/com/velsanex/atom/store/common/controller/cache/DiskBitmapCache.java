/*
 * Stores Bitmaps as PNG files at the paths DiskCache builds from encoded names, and reads them
 * back by decoding those files. DiskCache runs both steps on its thread pool and reports the
 * results through its handler and listener.
 */
package com.velsanex.atom.store.common.controller.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.brivario.astron.sdk.services.facebook.log.StackLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap 을 File 형태로 캐싱해주는 DiskCache 구현 메소드를 가지고 있는 클래스
 *
 */
public class DiskBitmapCache extends DiskCache<Bitmap> {

    private static final String TAG = DiskBitmapCache.class.getSimpleName();

    public DiskBitmapCache(String cacheDirectoryName) {
        super(cacheDirectoryName);
    }

    @Override
    protected Bitmap processCacheItemGetting(String fileName) {
        Bitmap fileItem = null;
        File cacheFile = createCacheFile(fileName);
        // A missing file returns null rather than throwing, so a cache miss reaches
        // onCacheItemGettingCompleted with a null item.
        if (cacheFile.exists()) {
            fileItem = BitmapFactory.decodeFile(cacheFile.getPath());
        }
        return fileItem;
    }

    @Override
    protected void processCacheItemPutting(String fileName, Bitmap resource) {
        File cacheFile = createCacheFile(fileName);
        
        FileOutputStream fos = null;
        
        try {
            fos = new FileOutputStream(cacheFile);
            // PNG is lossless, so the quality value of 100 has no effect. A false return is only
            // logged and is not reported as a failure to the listener.
            if (!resource.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                StackLog.e(TAG, "storing bitmap in storage is failed.");
            }
        } catch (FileNotFoundException e) {
            StackLog.e(TAG, e);
        } finally {
            // 스트림을 열지 못한 경우의 NullPointerException 도 로그로 남긴다.
            try {
                fos.close();
            } catch (IOException e) {
                StackLog.e(TAG, e);
            } catch (NullPointerException e) {
                StackLog.e(TAG, e);
            }
        }
    }
}
