/*
 * Shows the list of unload records and lets the user open one in the detail screen or confirm a
 * continue-delivery action on it. onCreate wires the toolbar, the pull-to-refresh layout and the
 * adapter, then posts the first load. Each load goes through request, which calls
 * presenter.unload. The presenter answers through toUnload or onFailure, and onEnd stops the
 * refresh spinner. A RESULT_OK from the detail screen or a successful backDel triggers a fresh
 * load.
 */
package com.valbetec.module.unload

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.valbetec.R
import com.valbetec.base.CommonActivity
import com.valbetec.bean.Unload
import com.valbetec.common.adapter.OnItemClickListener
import com.valbetec.common.adapter.SampleEmptyAdapter
import com.valbetec.common.dialog.DialogUtils
import com.valbetec.module.unload.detail.UnloadActivity
import kotlinx.android.synthetic.main.activity_unload_list.*
import javax.inject.Inject

class UnloadListActivity : CommonActivity(), UnloadListContract.View {

    private lateinit var listAdapter: UnloadListAdapter

    @Inject
    lateinit var presenter: UnloadListContract.Presenter

    /**
     * Every launch uses request code 0, so any detail screen returning RESULT_OK reloads the list,
     * while a cancelled return leaves it as it is.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            request(false)
        }
    }

    /**
     * A true isPull means the pull-to-refresh gesture started the request. Its own spinner is
     * showing, so the loading indicator is skipped.
     */
    private fun request(isPull: Boolean) {
        if (!isPull) {
            showLoading()
        }
        presenter.unload()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_unload_list)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }

        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary)
        swipeRefreshLayout.setOnRefreshListener {
            request(true)
        }

        // listAdapter is lateinit and is read by toUnload and onFailure, so it must be assigned
        // before the first request is sent.
        listAdapter = UnloadListAdapter()

        unloadRecyclerView.adapter = listAdapter

        listAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(v: View, position: Int) {
                val unload: Unload = listAdapter.getData(position)
                // The detail screen opens in a mode that depends on the unload status
                when (unload.unloadStatus) {
                    // Statuses not listed here, such as 4, match no branch and clicking them does
                    // nothing.
                    1, 2 -> {
                        startActivityForResult(Intent(this@UnloadListActivity, UnloadActivity::class.java).putExtra("id", unload.loadId), 0)
                    }
                    3 -> {
                        startActivityForResult(Intent(this@UnloadListActivity, UnloadActivity::class.java).putExtra("id", unload.loadId).putExtra("isReview", true), 0)
                    }
                    5 -> {
                        startActivityForResult(Intent(this@UnloadListActivity, UnloadActivity::class.java).putExtra("id", unload.loadId).putExtra("isWaitCheck", true), 0)
                    }
                }
            }
        })

        // The row button does not act directly: presenter.backDel runs only if the user confirms
        // the alert.
        listAdapter.listener = object : Listener {
            override fun backDel(loadId: Int) {
                DialogUtils.showAlert(this@UnloadListActivity, message = "确定继续配送吗?", onSubmitListener = object : DialogUtils.OnSubmitListener {
                    override fun onSubmit() {
                        presenter.backDel(loadId)
                    }
                })
            }
        }

        // A zero delay still queues the first request behind the current main-thread message, so
        // it runs only after onCreate has returned.
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed(object : Runnable {
            override fun run() {
                request(false)
            }
        }, 0)


    }

    /**
     * The data is set before the empty flag, and one notifyDataSetChanged redraws both. An empty
     * list shows the empty-state row instead of nothing.
     */
    override fun toUnload(list: List<Unload>) {
        listAdapter.setDataList(list)
        if (list.isEmpty()) {
            listAdapter.setEmpty(true, SampleEmptyAdapter.Empty("暂无记录", R.mipmap.icon_empty_com))
        } else {
            listAdapter.setEmpty(false)
        }
        listAdapter.notifyDataSetChanged()
    }

    /**
     * Reloads with the loading indicator so the row's new status is shown.
     */
    override fun toBackDel() {
        request(false)
    }

    override fun onEnd() {
        super.onEnd()
        // Clears the pull spinner whichever request ended; after a non-pull request it is already
        // off.
        swipeRefreshLayout.isRefreshing = false
    }

    /**
     * For code 4 the base onFailure is not called, so the empty row is the only feedback. Other
     * codes clear the empty state and defer to the base handler.
     */
    override fun onFailure(code: Int, error: String?) {
        // Code 4 means the user lacks permission
        if (code == 4) {
            listAdapter.setEmpty(true, SampleEmptyAdapter.Empty("暂无权限", R.mipmap.icon_empty_com))
            listAdapter.notifyDataSetChanged()
        } else {
            listAdapter.setEmpty(false)
            listAdapter.notifyDataSetChanged()
            super.onFailure(code, error)
        }
    }

    /**
     * Lets adapter rows pass a backDel click back to the activity, which owns the dialog and
     * presenter.
     */
    interface Listener {
        fun backDel(loadId: Int)
    }
}
