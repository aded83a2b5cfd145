/*
 * Lists the tasks in the OkDownload queue, one row each, from a snapshot that updateData takes.
 * Each bind ties the row to its task: it shows the saved name and icon, registers a listener that
 * refreshes the bar and button, and wires the action and remove controls. The screen must call
 * updateData to fill the list and unregister when leaving.
 */
package lanvavik.bjkyzh.combo.download

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.lzy.okgo.model.Progress
import com.lzy.okserver.OkDownload
import com.lzy.okserver.download.DownloadListener
import com.lzy.okserver.download.DownloadTask

import lanvavik.bjkyzh.combo.R

import java.io.File

/**
 * 下载任务列表：每行图标、名称、进度条、操作按钮（暂停/继续/安装）和删除
 */
class DownloadAdapter(private val context: Context) : RecyclerView.Adapter<DownloadAdapter.ViewHolder>() {

    /**
     * Snapshot of the queue; empty until updateData runs.
     */
    private var tasks: List<DownloadTask> = ArrayList()

    /**
     * Reloads the rows from the download queue. type 0 = every task (the only kind shown).
     */
    fun updateData(type: Int) {
        // Copies the queue's values, so tasks added or removed later appear only after the next
        // call; type is not read.
        tasks = ArrayList(OkDownload.getInstance().taskMap.values)
        notifyDataSetChanged()
    }

    /**
     * Detaches the row listeners from the tasks; the downloads keep running.
     */
    fun unregister() {
        // Removes only listeners under this adapter's TAG; ones that ApkDownloader registered
        // under its own tag stay.
        for (task in tasks) {
            task.unRegister(TAG)
        }
    }

    override fun getItemCount(): Int {
        return tasks.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.download_item, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val task = tasks[position]
        // Set before registering so the listener below can tell whether the holder still shows
        // this task.
        holder.task = task
        // name and icon were stored by ApkDownloader
        val extra = task.progress.extra1 as? Map<*, *>
        // Falls back to the file name when no saved name exists.
        holder.name.text = extra?.get("name")?.toString() ?: task.progress.fileName
        Glide.with(context).load(extra?.get("icon")).into(holder.icon)
        // Shows the current state at once, before any callback arrives.
        holder.refresh(task.progress)
        // One listener per task under TAG; a recycled holder only takes updates for its own task.
        task.register(object : DownloadListener(TAG) {
            override fun onStart(progress: Progress) {
                if (holder.task === task) holder.refresh(progress)
            }

            override fun onProgress(progress: Progress) {
                if (holder.task === task) holder.refresh(progress)
            }

            override fun onError(progress: Progress) {
                if (holder.task === task) holder.refresh(progress)
            }

            override fun onFinish(file: File, progress: Progress) {
                if (holder.task === task) holder.refresh(progress)
            }

            override fun onRemove(progress: Progress) {
            }
        })
        holder.action.setOnClickListener {
            // Status is read at click time, so one button pauses, installs or starts (including
            // resume and retry) based on the task's state then.
            when (task.progress.status) {
                Progress.LOADING, Progress.WAITING -> task.pause()
                Progress.FINISH -> ApkDownloader().install(context, File(task.progress.filePath))
                else -> task.start()
            }
        }
        holder.remove.setOnClickListener {
            // true also deletes the downloaded file; the rows are then rebuilt from the queue.
            task.remove(true)
            updateData(0)
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var task: DownloadTask? = null
        val icon: ImageView = view.findViewById(R.id.download_icon)
        val name: TextView = view.findViewById(R.id.download_name)
        val progressBar: ProgressBar = view.findViewById(R.id.download_progress)
        val action: Button = view.findViewById(R.id.download_action)
        val remove: TextView = view.findViewById(R.id.download_remove)

        fun refresh(progress: Progress) {
            // fraction runs from 0 to 1 and is scaled to a percentage, e.g. 0.456 becomes 45.
            progressBar.progress = (progress.fraction * 100).toInt()
            action.text = ApkDownloader.label(progress)
        }
    }

    companion object {
        const val TAG = "DownloadAdapter"
    }
}
