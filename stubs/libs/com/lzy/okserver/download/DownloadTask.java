// Stand-in for OkGo okserver's DownloadTask (com.lzy.net:okserver, not served by any registry): downloads one url over okhttp3 into the OkDownload folder, resuming with a Range request after pause, and reports to its listeners on the main thread.
package com.lzy.okserver.download;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadTask implements Runnable {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final long REFRESH_TIME = 300;

    public Progress progress;
    private final Map<Object, DownloadListener> listeners = new LinkedHashMap<>();

    public DownloadTask(String tag, String url) {
        progress = new Progress();
        progress.tag = tag;
        progress.url = url;
        progress.folder = OkDownload.getInstance().getFolder();
    }

    public DownloadTask fileName(String fileName) {
        progress.fileName = fileName;
        return this;
    }

    public DownloadTask extra1(Serializable extra1) {
        progress.extra1 = extra1;
        return this;
    }

    public DownloadTask register(DownloadListener listener) {
        listeners.put(listener.tag, listener);
        return this;
    }

    public void unRegister(String listenerTag) {
        listeners.remove(listenerTag);
    }

    /**
     * Here start needs no earlier save() and a FINISH task whose file is gone is downloaded again.
     * In okserver, start throws IllegalStateException unless save() was called first, and a FINISH
     * task whose file is missing or has the wrong size reports onError, asking for restart().
     */
    public void start() {
        int status = progress.status;
        if (status == Progress.WAITING || status == Progress.LOADING) {
            return;
        }
        if (status == Progress.FINISH && progress.filePath != null && new File(progress.filePath).exists()) {
            final File file = new File(progress.filePath);
            post(() -> {
                for (DownloadListener listener : listeners()) {
                    listener.onFinish(file, progress);
                }
            });
            return;
        }
        progress.status = Progress.WAITING;
        post(() -> {
            for (DownloadListener listener : listeners()) {
                listener.onStart(progress);
                listener.onProgress(progress);
            }
        });
        OkDownload.getInstance().getThreadPool().execute(this);
    }

    public void pause() {
        OkDownload.getInstance().getThreadPool().remove(this);
        if (progress.status == Progress.WAITING) {
            progress.status = Progress.PAUSE;
            postProgress();
        } else if (progress.status == Progress.LOADING) {
            // The download loop sees this, stops and reports the pause.
            progress.status = Progress.PAUSE;
        }
    }

    public void remove(boolean isDeleteFile) {
        pause();
        if (isDeleteFile && progress.filePath != null) {
            new File(progress.filePath).delete();
        }
        OkDownload.getInstance().removeTask(progress.tag);
        post(() -> {
            for (DownloadListener listener : listeners()) {
                listener.onRemove(progress);
            }
            listeners.clear();
        });
    }

    @Override
    public void run() {
        if (progress.status != Progress.WAITING) {
            return;
        }
        progress.status = Progress.LOADING;
        // A saved offset whose file no longer exists starts again from byte 0 here, where okserver
        // reports onError for a missing breakpoint file.
        long start = progress.filePath != null && new File(progress.filePath).exists() ? progress.currentSize : 0;
        Request.Builder request = new Request.Builder().url(progress.url);
        if (start > 0) {
            request.header("Range", "bytes=" + start + "-");
        }
        try (Response response = CLIENT.newCall(request.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + progress.url);
            }
            if (response.code() != 206) {
                start = 0;
            }
            ResponseBody body = response.body();
            // The name comes only from the url's last path segment here; okserver first looks for
            // a file name in the Content-Disposition response header.
            if (progress.fileName == null) {
                progress.fileName = Uri.parse(progress.url).getLastPathSegment();
                if (progress.fileName == null) {
                    progress.fileName = "unknownfile_" + System.currentTimeMillis();
                }
            }
            File folder = new File(progress.folder);
            folder.mkdirs();
            File file = new File(folder, progress.fileName);
            progress.filePath = file.getAbsolutePath();
            long length = body.contentLength();
            long total = length < 0 ? -1 : start + length;
            progress.currentSize = start;
            try (RandomAccessFile out = new RandomAccessFile(file, "rw"); InputStream in = body.byteStream()) {
                out.setLength(start);
                out.seek(start);
                byte[] buffer = new byte[8192];
                long lastPost = 0;
                int read;
                while (progress.status == Progress.LOADING && (read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    progress.currentSize += read;
                    progress.fraction = total > 0 ? (float) progress.currentSize / total : 0;
                    long now = SystemClock.uptimeMillis();
                    if (now - lastPost >= REFRESH_TIME) {
                        lastPost = now;
                        postProgress();
                    }
                }
            }
            if (progress.status == Progress.PAUSE) {
                postProgress();
            } else if (progress.status == Progress.LOADING) {
                progress.fraction = 1;
                progress.status = Progress.FINISH;
                post(() -> {
                    for (DownloadListener listener : listeners()) {
                        listener.onProgress(progress);
                        listener.onFinish(file, progress);
                    }
                });
            }
        } catch (IOException e) {
            progress.status = Progress.ERROR;
            post(() -> {
                for (DownloadListener listener : listeners()) {
                    listener.onProgress(progress);
                    listener.onError(progress);
                }
            });
        }
    }

    private void postProgress() {
        post(() -> {
            for (DownloadListener listener : listeners()) {
                listener.onProgress(progress);
            }
        });
    }

    /** A copy, so a listener may unregister itself while being called. */
    private ArrayList<DownloadListener> listeners() {
        return new ArrayList<>(listeners.values());
    }

    private static void post(Runnable runnable) {
        MAIN.post(runnable);
    }
}
