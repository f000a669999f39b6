/*
 * Shows a searchable, letter-indexed list of restaurants for inventory. On start it asks the
 * presenter for the restaurant page. toRestaurantPage wraps each Navigation in a RestaurantItem
 * keyed by its first letter off the main thread, then sorts the items and keeps them in allList.
 * Typing filters allList into searchList, and the side bar jumps to a letter's first item. Tapping
 * an item asks the presenter for that restaurant, and its answer in toRestaurantOne opens
 * InventoryActivity.
 */
package com.valbetec.module.inventory

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.valbetec.R
import com.valbetec.base.CommonActivity
import com.valbetec.bean.Navigation
import com.valbetec.common.DisplayUtils
import com.valbetec.common.PinyinComparator
import com.valbetec.common.Utils
import com.valbetec.common.adapter.OnItemClickListener
import com.valbetec.common.view.SideBar
import com.valbetec.common.view.SpacesItemDecoration
import com.valbetec.module.delivery.adapter.RestaurantAdapter
import com.valbetec.module.delivery.adapter.RestaurantItem
import com.valbetec.module.inventory.detail.InventoryActivity
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Collections
import javax.inject.Inject

class InventoryListActivity : CommonActivity(),InventoryListContract.View,
    SideBar.OnTouchingLetterChangedListener {

    @Inject
    lateinit var presenter: InventoryListContract.Presenter
    /**
     * Created in onCreate. Its dataList is always one of the two lists below, not a copy.
     */
    private lateinit var adapter: RestaurantAdapter
    /**
     * Full sorted result of the last page load. Each load replaces it rather than appending to it.
     */
    private var allList = ArrayList<RestaurantItem>()
    /**
     * Reused for every search and cleared and refilled in place. While the adapter shows it,
     * clearing also changes the shown data.
     */
    private var searchList = ArrayList<RestaurantItem>()

    /**
     * Filters by case-sensitive substring of name or address. For example, "Park" keeps an entry
     * at "Park Road" whatever its name, and blank text shows allList again. Every item's data is
     * cast to Navigation, which holds because toRestaurantPage builds items only from Navigation.
     */
    private fun showData(content: String) {
        if (!TextUtils.isEmpty(content)) {
            searchList.clear()
            for (item in allList) {
                val data = item.data as Navigation
                // Entries without a name or address are kept in the results
                if (data.name?.contains(content) != false || data.address?.contains(content) != false) {
                    searchList.add(item)
                }
            }
            adapter.dataList = searchList
        } else {
            adapter.dataList = allList
        }
        adapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_inventory_list)
        // Registers the injected presenter with the base activity. The lateinit presenter must
        // already be injected at this point, or the access throws.
        addPresenter(presenter)
        findViewById<Toolbar>(R.id.viewToolbar).setNavigationOnClickListener { finish() }
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setColorSchemeResources(R.color.refresh_spinner)
        // Pull-to-refresh reloads without the loading dialog, and onEnd later stops the spinner.
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener { request(true) }
        findViewById<RecyclerView>(R.id.inventoryRecyclerView).isNestedScrollingEnabled = false
        adapter = RestaurantAdapter()
        findViewById<RecyclerView>(R.id.inventoryRecyclerView).adapter = adapter
        findViewById<RecyclerView>(R.id.inventoryRecyclerView).addItemDecoration(SpacesItemDecoration(DisplayUtils.dip2px(this, 0.5f), resources.getColor(android.R.color.transparent)))
        findViewById<SideBar>(R.id.sideBar).setOnTouchingLetterChangedListener(this)
        adapter.onItemClickListener = object: OnItemClickListener {
            override fun onItemClick(v: View, position: Int) {
                val item = adapter.getData(position)
                // Only Navigation items open a detail. The presenter's answer comes back through
                // toRestaurantOne.
                if (item.data is Navigation) {
                    presenter.restaurantOne((item.data as Navigation).id)
                }
            }
        }
        findViewById<EditText>(R.id.editSearch).addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // Every edit re-runs showData over the whole of allList.
                showData(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        findViewById<EditText>(R.id.editSearch).setOnEditorActionListener { view, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                showData(view.text.toString())
            }
            // Returning false leaves the action unconsumed, so the default IME handling still
            // runs.
            false
        }
        // A zero-delay post runs the first load as a later main-looper message, after onCreate has
        // returned, and that load shows the loading dialog.
        Handler(Looper.getMainLooper()).postDelayed({ request(false) }, 0)
    }

    override fun onEnd() {
        super.onEnd()
        // Stops the pull-to-refresh spinner whenever the base onEnd hook runs.
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
    }

    /**
     * Items are sorted by PinyinComparator, so the first item whose letters starts with the
     * touched letter heads its section, and with no match nothing scrolls. "#" scrolls smoothly
     * back to the top instead. The scan covers the adapter's current list, so during a search it
     * indexes the filtered results.
     */
    override fun onTouchingLetterChangedListener(s: String?) {
        // Any exception while scanning, such as one from indexing letters[0], is printed and
        // ignored instead of escaping the touch callback.
        try {
            if ("#" != s) {
                for (index in 0 until adapter.dataList.size) {
                    val item = adapter.getData(index)
                    "$s==${item.letters[0]}"
                    if (adapter.getData(index).letters[0].toString() == s) {
                        findViewById<RecyclerView>(R.id.inventoryRecyclerView).scrollToPosition(index)
                        return
                    }
                }
            } else {
                findViewById<RecyclerView>(R.id.inventoryRecyclerView).smoothScrollToPosition(0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Within this class, refresh is true only from pull-to-refresh, where the spinner already
     * shows progress. So the loading dialog appears only for the initial load.
     */
    fun request(refresh: Boolean) {
        if (!refresh) {
            showLoading()
        }
        presenter.restaurantPage()
    }

    override fun toRestaurantOne(navigation: Navigation) {
        val intent = Intent(this, InventoryActivity::class.java)
        intent.putExtra("data", navigation)
        startActivity(intent)
    }

    override fun toRestaurantPage(data: List<Navigation>) {
        // The items are built on an io thread and delivered on the main thread, where sorting and
        // adapter updates happen.
        Observable.create { result: ObservableEmitter<ArrayList<RestaurantItem>> ->
            val list = ArrayList<RestaurantItem>()
            for (bean in data) {
                // The server's firstLetter is used when present. When it is null or empty, the key
                // comes from PinyinComparator.getFirstChar on the name, with a null name passed as
                // an empty string.
                var pinyin = bean.firstLetter
                if (pinyin == null || pinyin == ""){
                    pinyin = PinyinComparator.getFirstChar(bean.name?:"")
                }
                list.add(RestaurantItem(pinyin, bean))
            }
            result.onNext(list)
            result.onComplete()
        }.observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<ArrayList<RestaurantItem>> {
                override fun onComplete() {
                    hideLoading()
                }

                override fun onSubscribe(d: Disposable) {
                    // Shows the loading dialog for the conversion, and onComplete hides it again.
                    showLoading()
                }

                override fun onNext(t: ArrayList<RestaurantItem>) {
                    // Sorts in place before the list becomes both the adapter data and allList, so
                    // later searches and letter jumps see the sorted order.
                    Collections.sort(t, PinyinComparator())
                    adapter.dataList = t
                    adapter.notifyDataSetChanged()
                    allList = t
                    // The search box container becomes visible once data has arrived.
                    findViewById<FrameLayout>(R.id.checkSearch).visibility = View.VISIBLE
                    Utils.hideKeyboard(this@InventoryListActivity, findViewById<EditText>(R.id.editSearch))
                }

                override fun onError(t: Throwable) {
                }
            })
    }
}
