package com.velsanex.atom.store.common.controller.cache;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.velsanex.atom.store.common.GlobalApplication;

import com.brivario.astron.sdk.services.facebook.log.StackLog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

import lib.resload.core.ThreadPoolBuilder;

/**
 * 파일로 캐싱하는 기능을 가진 클래스들을 위한 추상 부모 클래스
 * 상속받는 클래스는 T 타입에 대하여
 *  1.파일에서 추출하는 작업 메소드 구현
 *  2.파일로 저장하는 작업 메소드 구현
 *  을 해줘야 한다.
 * 다양한 형태로 파일 캐싱을 위해 일반 템플릿 타입을 이용한다.
 * 내부적으로 비동기 작업을 처리하도록 구성하며 컨트롤러를 구현한다.
 *
 */
public abstract class DiskCache<T> {

    private static final String TAG = DiskCache.class.getSimpleName();

    /**
     * 비동기 스레드를 위한 스레드풀
     */
    private static ThreadPoolExecutor threadPool = new ThreadPoolBuilder().create();

    /**
     * 처리 중인 작업들의 맵
     */
    private Map<String/* fileName */, Future<T>> workMap;

    /**
     * 비동기 작업을 처리하는 핸들러
     */
    private Handler handler;

    /**
     * Interval in milliseconds between checks of a pending future.
     */
    private static final long TIMEOUT_MESSASGE_LOOP_DELAY = 100;
    private static final String TOKEN_GET_FILE = "GET_FILE_";
    private static final String TOKEN_PUT_FILE = "PUT_FILE_";

    private OnProcessingCompleteListener<T> onProcessingCompleteListener = new OnProcessingCompleteListener<T>() {
        @Override
        public void onCacheItemPuttingCompleted(String fileName, T item) {
        }

        @Override
        public void onCacheItemPuttingCanceled(String fileName, T item) {
        }

        @Override
        public void onCacheItemGettingCompleted(String fileName, T item) {
        }

        @Override
        public void onCacheItemGettingCanceled(String fileName, T item) {
        }

        @Override
        public void onFailed(String fileName, Exception e) {
        }
    };

    private File cacheDirectory;

    /**
     * 생성자
     *
     * @param cacheDirectoryName 디스크에 저장될 폴더 이름
     */
    public DiskCache(String cacheDirectoryName) {
        // The directory must be resolved before initialize, because initCacheDirectory uses it.
        cacheDirectory = getCacheDirectory(cacheDirectoryName);
        initialize();
    }

    /**
     * 초기화 작업 메소드
     * 멤버레벨 객체들 할당 및 설정
     */
    private void initialize() {
        initResource();
        initCacheDirectory();
    }

    /**
     * 클래스 멤버 객체 생성
     */
    private void initResource() {
        // 작업 스레드 리스트 생성
        workMap = new HashMap<String, Future<T>>();

        // Handler 생성
        handler = new MemberHandler();
    }

    /**
     * 디스크에 저장될 폴더가 존재하지 않을 경우 생성한다.
     */
    private void initCacheDirectory() {
        if (!cacheDirectory.exists()) {
            cacheDirectory.mkdirs();
        }
    }

    /**
     * 디스크에서 아이템을 가져오는 작업을 요청
     */
    public void requestCacheItemGetting(final String fileName) {
        if (!workMap.containsKey(encodeMessageFileName(fileName, true))) {
            Future<T> future = threadPool.submit(new Callable<T>() {
                @Override
                public T call() throws Exception {
                    return processCacheItemGetting(fileName);
                }
            });

            // 작업 등록
            workMap.put(encodeMessageFileName(fileName, true), future);

            // The first check happens 100 ms after submission and repeats until the future
            // finishes.
            handler.sendMessageDelayed(
                handler.obtainMessage(MemberHandler.MESSAGE_GET_CACHE_ITEM,
                    encodeMessageFileName(fileName, true)),
                TIMEOUT_MESSASGE_LOOP_DELAY);
        }
    }

    /**
     * 디스크에 아이템을 저장하는 작업을 요청
     */
    public void requestCacheItemPutting(final String fileName, final T item) {
        if (!workMap.containsKey(encodeMessageFileName(fileName, false))) {
            // Submitting with item as the result makes future.get return the item that was stored,
            // which is what the put callbacks receive.
            Future<T> future =
                threadPool.submit(new Runnable() {
                    @Override
                    public void run() {
                        processCacheItemPutting(fileName, item);
                    }
                }, item);

            // 작업 등록
            workMap.put(encodeMessageFileName(fileName, false), future);

            handler.sendMessageDelayed(
                handler.obtainMessage(MemberHandler.MESSAGE_PUT_CACHE_ITEM,
                    encodeMessageFileName(fileName, false)),
                TIMEOUT_MESSASGE_LOOP_DELAY);
        }
    }

    /**
     * 캐시 폴더 가져오기
     *
     * @param uniqueName 폴더 명
     */
    private File getCacheDirectory(String uniqueName) {
        String cachePath;
        // Uses the external cache when it is mounted and falls back to internal storage otherwise.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cachePath =
                GlobalApplication.getInstance().getApplicationContext().getExternalCacheDir()
                    .getPath();
        } else {
            cachePath = GlobalApplication.getInstance().getApplicationContext()
                .getCacheDir().getPath();
        }

        cachePath += File.separator + uniqueName;
        StackLog.d(TAG, "getCacheDirectory: cachePath: " + cachePath);
        return new File(cachePath);
    }

    /**
     * 파일을 생성하고 반환 받을 수 있게 지원한다.
     *
     * @param fileName 실제 파일 명 (URL 이나 파일 경로 등) T 타입의 실제 파일 저장시 필요한 정보
     */
    protected File createCacheFile(String fileName) {
        File file = new File(getCacheFilePath(fileName));
        StackLog.d(TAG, "createCacheFile: filePath: " + file.getPath());
        return file;
    }

    /**
     * 실제 파일 명을 인코딩한 최종 저장 파일 경로를 제공한다.
     *
     * @param fileName 실제 파일 명 (URL 이나 파일 경로 등) T 타입의 실제 파일 저장시 필요한 정보
     */
    protected String getCacheFilePath(String fileName) {
        return cacheDirectory.getPath() + File.separator + encodeFileName(fileName);
    }

    /**
     * 파일명에 특수문자 등이 포함된 경우 UTF-8 URL 인코딩으로 변환한다.
     * 인코딩에 실패하면 원형 그대로 반환한다.
     *
     * @param fileName 파일 명
     */
    private String encodeFileName(String fileName) {
        String result = null;
        try {
            // URL encoding turns path characters into escapes, for example "a/b c" becomes
            // "a%2Fb+c", so a URL becomes one flat file name.
            result = URLEncoder.encode(fileName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            StackLog.e(TAG, e);
        }
        return (result != null) ? result : fileName;
    }

    private String encodeMessageFileName(String fileName, boolean isGet) {
        return (isGet) ? TOKEN_GET_FILE + fileName : TOKEN_PUT_FILE + fileName;
    }

    private String decodeMessageFileName(String encodedMessageFileName) {
        // TOKEN_GET_FILE / TOKEN_PUT_FILE 둘 중 하나의 앞의 문구가 제거된
        // 본문 만을 가져온다. 두 접두어의 길이가 같을 때만 동작한다.
        String result;
        // Both prefixes are 9 characters long, so cutting 9 characters from the front strips
        // either one.
        if (TOKEN_GET_FILE.length() == TOKEN_PUT_FILE.length()) {
            result = encodedMessageFileName.substring(TOKEN_GET_FILE.length());
        } else {
            result = null;
        }
        return result;
    }

    protected abstract T processCacheItemGetting(String fileName);

    protected abstract void processCacheItemPutting(String fileName, T resource);

    public void setOnProcessingCompleteListener(
        OnProcessingCompleteListener<T> onProcessingCompleteListener) {
        // The default listener does nothing, so callbacks can fire safely before a listener is
        // set.
        this.onProcessingCompleteListener = onProcessingCompleteListener;
    }

    public static interface OnProcessingCompleteListener<T> {
        public void onCacheItemGettingCompleted(String fileName, T item);

        public void onCacheItemGettingCanceled(String fileName, T item);

        public void onCacheItemPuttingCompleted(String fileName, T item);

        public void onCacheItemPuttingCanceled(String fileName, T item);

        public void onFailed(String fileName, Exception e);
    }

    /**
     * 디스크에 처리를 요청할 때 전달되는 데이터를 처리하는 핸들러
     */
    private class MemberHandler extends Handler {
        public static final int MESSAGE_DEFAULT = 1024;
        public static final int MESSAGE_GET_CACHE_ITEM = MESSAGE_DEFAULT + 1;
        public static final int MESSAGE_PUT_CACHE_ITEM = MESSAGE_DEFAULT + 2;

        private final String TAG = DiskCache.TAG + "." + MemberHandler.class.getSimpleName();

        @Override
        public void handleMessage(Message msg) {
            // Errors from future.get are reported to onFailed and the work entry is dropped, so
            // the same file can be requested again.
            super.handleMessage(msg);
            String fileName = (String) msg.obj;
            try {
                processCacheMessage(msg);
            } catch (InterruptedException e) {
                onProcessingCompleteListener.onFailed(decodeMessageFileName(fileName), e);
                workMap.remove(fileName);
                StackLog.e(TAG, e);
            } catch (ExecutionException e) {
                onProcessingCompleteListener.onFailed(decodeMessageFileName(fileName), e);
                workMap.remove(fileName);
                StackLog.e(TAG, e);
            }
        }

        private void processCacheMessage(Message message) throws InterruptedException,
            ExecutionException {
            boolean isGet = true;
            switch (message.what) {
                case MESSAGE_DEFAULT:
                    // do not process;
                    return;
                case MESSAGE_GET_CACHE_ITEM:
                    isGet = true;
                    break;
                case MESSAGE_PUT_CACHE_ITEM:
                    isGet = false;
                    break;
                default:
                    // do not process;
                    return;
            }

            String fileName = (String) message.obj;
            Future<T> future = workMap.get(fileName);
            if (future.isDone()) {
                if (isGet) {
                    onProcessingCompleteListener.onCacheItemGettingCompleted(decodeMessageFileName(fileName), future.get());
                } else {
                    onProcessingCompleteListener.onCacheItemPuttingCompleted(decodeMessageFileName(fileName), future.get());
                }

                StackLog.d(TAG, "processCacheMassage: future is done: fileName: " + fileName);
                // Drops any other queued checks for this key, since the work is finished.
                removeMessages(message.what, fileName);
                workMap.remove(fileName);
            } else if (future.isCancelled()) {
                if (isGet) {
                    onProcessingCompleteListener.onCacheItemGettingCanceled(decodeMessageFileName(fileName), future.get());
                } else {
                    onProcessingCompleteListener.onCacheItemPuttingCanceled(decodeMessageFileName(fileName), future.get());
                }

                StackLog.d(TAG, "processCacheMassage: future is cancel: fileName: " + fileName);
                removeMessages(message.what, fileName);
                workMap.remove(fileName);
            } else {
                // Not finished yet: a fresh message is queued, so the future is polled every 100
                // ms until it completes.
                sendMessageDelayed(obtainMessage(message.what, fileName),
                    TIMEOUT_MESSASGE_LOOP_DELAY);
            }
        }
    }
}
