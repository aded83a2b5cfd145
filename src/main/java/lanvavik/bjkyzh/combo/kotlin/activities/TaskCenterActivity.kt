/*
 * Shows the task list together with the user's points text. onResume calls WealImpl.getTasks every
 * time the screen comes to the foreground, and the result arrives in onListMessage. That method
 * refills the tasks list in place, notifies the adapter built when the activity was constructed,
 * and dismisses the progress dialog. Most of the other ListCallback overrides just forward to the
 * interface defaults, while error shows a toast and dismisses the dialog. A tapped task opens a
 * browser, shows a toast or opens SignActivity, depending on its url and type.
 */
package lanvavik.bjkyzh.combo.kotlin.activities

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cy.dialog.progress.ProgressDialog
import com.gushenge.atools.util.AView
import com.gushenge.atools.ui.ArcButton

import lanvavik.bjkyzh.combo.R
import lanvavik.bjkyzh.combo.kotlin.adapters.TaskCenterAdapter
import lanvavik.bjkyzh.combo.kotlin.callbacks.ListCallback
import lanvavik.bjkyzh.combo.kotlin.beans.Task
import lanvavik.bjkyzh.combo.kotlin.config.FormKeys
import lanvavik.bjkyzh.combo.kotlin.utils.DialogHelper
import lanvavik.bjkyzh.combo.kotlin.impls.WealImpl

import org.jetbrains.anko.dip
import org.jetbrains.anko.startActivity

class TaskCenterActivity : BaseActivity(), ListCallback<Task> {
    var progressDialog: ProgressDialog? = null

    val activity = this

    /**
     * The list is handed to the adapter at construction and later changed with clear and addAll,
     * never reassigned.
     */
    val tasks: ArrayList<Task> = ArrayList()

    val adapter = TaskCenterAdapter(R.layout.simple_list_item_4, tasks)

    override fun onLoadStart() {
        super<ListCallback>.onLoadStart()
    }

    override fun onEmpty() {
        super<ListCallback>.onEmpty()
    }

    override fun error(error: String) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show()
        progressDialog?.let {
            pd -> pd.dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_taskcenter)
        initView()
        initData()
    }

    private fun initData() {
        // A vertical manager that refuses horizontal scrolling.
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
                object : LinearLayoutManager(activity) {
                    override fun canScrollHorizontally(): Boolean {
                        return false
                    }
                }

        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    private fun initView() {
        AView.setStatusBar(activity,false)
        // The header height is the status bar height plus 145dp, computed in pixels at runtime.
        DialogHelper.setHeight(
                findViewById(R.id.rlBg),
                AView.getStatusBarHeight(activity) + dip(145)
        )
        progressDialog = DialogHelper.createProgressDialog(activity)
        findViewById<ArcButton>(R.id.scoreMarket).setOnClickListener {
            startActivity<ScoreMarketActivity>()
        }
        findViewById<ImageView>(R.id.ivTitleMore).setOnClickListener {
            startActivity<PointDetailActivity>()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading here refreshes the points and tasks each time the user returns from the
        // screens this one opens.
        WealImpl.getTasks(activity)
    }

    override fun onList(tasks: ArrayList<Task>) {
        super<ListCallback>.onList(tasks)
    }

    override fun onPage(tasks: ArrayList<Task>, page: Int, pageCount: Int) {
        super<ListCallback>.onPage(tasks, page, pageCount)
    }

    override fun onItem(item: Task) {
        super<ListCallback>.onItem(item)
    }

    /**
     * The message from the result is shown as the points text in tvPoint.
     */
    override fun onListMessage(beans: ArrayList<Task>, message: String) {
        tasks.clear()
        findViewById<TextView>(R.id.tvPoint).text = message
        tasks.addAll(beans)
        this@TaskCenterActivity.adapter.notifyDataSetChanged()
        progressDialog?.let {
            pd -> pd.dismiss()
        }
        // The listener is set again on each result and indexes beans, the list from this call. A
        // non-empty url takes priority over type, and only type 0 with an empty url opens
        // SignActivity.
        this@TaskCenterActivity.adapter.setOnItemClickListener {
            _, _, i ->
            if (beans[i].url.isNotEmpty()) {
                startActivity<BrowserActivity>(
                        FormKeys.titleKey to beans[i].name,
                        FormKeys.linkKey to beans[i].url
                )
            } else if (beans[i].type != 0) {
                Toast.makeText(this@TaskCenterActivity,"功能暂未开放",Toast.LENGTH_SHORT).show()
            } else {
                startActivity<SignActivity>()
            }
        }
    }
}
