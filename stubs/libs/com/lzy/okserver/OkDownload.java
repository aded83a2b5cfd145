// Stand-in for OkGo okserver's OkDownload (com.lzy.net:okserver, not served by any registry): the download queue; tasks download over okhttp3 into one folder on a pool of maxConcurrent threads. No database: tasks last as long as the process.
package com.lzy.okserver;

import com.lzy.okserver.download.DownloadTask;
import com.lzy.okserver.task.XExecutor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class OkDownload {
    private static final OkDownload INSTANCE = new OkDownload();

    private String folder = System.getProperty("java.io.tmpdir") + "/download";
    private final XExecutor executor = new XExecutor(3, 3, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
    private final Map<String, DownloadTask> taskMap = new LinkedHashMap<>();

    public static OkDownload getInstance() {
        return INSTANCE;
    }

    /** Returns the task for tag, creating it (not started) if there is none. */
    public static DownloadTask request(String tag, String url) {
        DownloadTask task = INSTANCE.taskMap.get(tag);
        if (task == null) {
            task = new DownloadTask(tag, url);
            INSTANCE.taskMap.put(tag, task);
        }
        return task;
    }

    public OkDownload setFolder(String folder) {
        this.folder = folder;
        return this;
    }

    public String getFolder() {
        return folder;
    }

    public void setMaxConcurrent(int maxConcurrent) {
        if (maxConcurrent > executor.getMaximumPoolSize()) {
            executor.setMaximumPoolSize(maxConcurrent);
            executor.setCorePoolSize(maxConcurrent);
        } else {
            executor.setCorePoolSize(maxConcurrent);
            executor.setMaximumPoolSize(maxConcurrent);
        }
    }

    public XExecutor getThreadPool() {
        return executor;
    }

    public Map<String, DownloadTask> getTaskMap() {
        return taskMap;
    }

    public DownloadTask getTask(String tag) {
        return taskMap.get(tag);
    }

    /** Forgets the task; it is not stopped (DownloadTask.remove does that). */
    public void removeTask(String tag) {
        taskMap.remove(tag);
    }

    public void removeAll(boolean isDeleteFile) {
        for (DownloadTask task : new ArrayList<>(taskMap.values())) {
            task.remove(isDeleteFile);
        }
    }

    public void addOnAllTaskEndListener(XExecutor.OnAllTaskEndListener listener) {
        executor.addOnAllTaskEndListener(listener);
    }

    public void removeOnAllTaskEndListener(XExecutor.OnAllTaskEndListener listener) {
        executor.removeOnAllTaskEndListener(listener);
    }
}
