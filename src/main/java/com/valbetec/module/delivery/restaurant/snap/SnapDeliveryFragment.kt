/*
 * Shows a searchable restaurant list for one load, grouped by first letter. After the view is
 * created, initView reads the intent extras and wires the views, and request asks the presenter
 * for data through getOther(loadId). The presenter answers through toOtherDataList, which builds
 * items on an io thread, then sorts and shows them on the main thread and keeps them in
 * snapAllList. Search text filters snapAllList into snapSearchList, and SideBar letters scroll the
 * list. Tapping a restaurant opens DeliveryBillingActivity; an OK result updates that restaurant's
 * counts, removes it from the list and hands it to the host through callBack.
 */
package com.valbetec.module.delivery.restaurant.snap

import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.valbetec.R
import com.valbetec.base.CommonFragment
import com.valbetec.bean.LocationAddress
import com.valbetec.bean.Restaurant
import com.valbetec.common.DisplayUtils
import com.valbetec.common.PinyinComparator
import com.valbetec.common.Utils
import com.valbetec.common.adapter.OnItemClickListener
import com.valbetec.common.adapter.PageAdapter
import com.valbetec.common.view.SideBar
import com.valbetec.common.view.SpacesItemDecoration
import com.valbetec.module.delivery.adapter.RestaurantAdapter
import com.valbetec.module.delivery.adapter.RestaurantItem
import com.valbetec.module.delivery.billing.DeliveryBillingActivity
import com.valbetec.module.nav.restaurant.NavRestaurantActivity
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Collections

class SnapDeliveryFragment : CommonFragment(), SnapDeliveryContract.View, SideBar.OnTouchingLetterChangedListener{

    /**
     * Set in onAttach by casting the host context, so a host that does not implement
     * PageAdapter.FragmentMessageI makes onAttach throw ClassCastException.
     */
    private lateinit var callBack: PageAdapter.FragmentMessageI

    /**
     * Assigned from outside this class and must be set before onViewCreated, because request()
     * calls it there.
     */
    lateinit var presenter: SnapDeliveryContract.Presenter

    /**
     * loadId, lineId and status come from the host activity's intent in initView and are 0 when
     * the extra is missing.
     */
    private var loadId: Int = 0

    private var lineId: Int = 0

    private var status: Int = 0

    private lateinit var adapter: RestaurantAdapter

    private var disposable: Disposable? = null

    /**
     * Full sorted list from the last load. onNext replaces it, and both search filtering and
     * billing results read it.
     */
    private var snapAllList: ArrayList<RestaurantItem> = ArrayList<RestaurantItem>()

    /**
     * Reused buffer for filter results, cleared at the start of every non-empty search.
     */
    private var snapSearchList : ArrayList<RestaurantItem> = ArrayList<RestaurantItem>()
    /**
     * Registered as a field initializer, so registration happens before the fragment is started,
     * as the result API requires.
     */
    private val registerActivity = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), object : ActivityResultCallback<ActivityResult> {
        override fun onActivityResult(result: ActivityResult) {
            val data = result.data
            // Only OK results that carry data are applied. Missing extras read as 0, so a missing
            // restId matches only a restaurant whose id is 0.
            if (data!= null && result.resultCode == RESULT_OK) {
                val restId = data.getIntExtra("restId", 0)
                val delCount = data.getIntExtra("delCount", 0)
                val recyCount = data.getIntExtra("recyCount", 0)
                val backCount = data.getIntExtra("backCount", 0)
                val updateRestCount = data.getIntExtra("updateRestCount", 0)
                // An explicit iterator lets the matched item be removed during traversal without a
                // ConcurrentModificationException.
                val iterator = snapAllList.iterator()
                while (iterator.hasNext()) {
                    val restaurantItem = iterator.next()
                    val restaurant = restaurantItem.data as Restaurant
                    if (restId == restaurant.id) {
                        restaurant.delCount = delCount
                        restaurant.recyCount = recyCount
                        restaurant.backCount = backCount
                        // restCount is adjusted by a delta while the other counts are replaced:
                        // restCount 5 with updateRestCount -2 gives 3.
                        restaurant.restCount = restaurant.restCount+updateRestCount
                        // Only the first match is removed from the list and passed to the host;
                        // the loop then stops.
                        iterator.remove()
                        callBack.transferRestaurant(restaurant)
                        break
                    }
                }
                // Resets the adapter to the full list, which drops an active search filter even
                // though the search text stays in the box.
                adapter.dataList = snapAllList;
                adapter.notifyDataSetChanged()
            }
        }
    })

    private fun initView() {
        // activity!! throws if the fragment is detached when this runs.
        loadId = activity?.intent!!.getIntExtra("loadId", 0)
        lineId = activity?.intent!!.getIntExtra("lineId", 0)
        status = activity?.intent!!.getIntExtra("status", 0)
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setColorSchemeResources(R.color.colorAccent)
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                refresh()
            }
        })
        adapter = RestaurantAdapter()
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.adapter = adapter
        // 0.5dp of spacing is converted to pixels and drawn in a transparent colour.
        val lineSpace = DisplayUtils.dip2px(activity!!, 0.5f)
        recyclerView.addItemDecoration(
            SpacesItemDecoration(
                lineSpace, resources.getColor(android.R.color.transparent)
            )
        )
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(v: View, position: Int) {
                val restaurantItem = adapter.getData(position)
                val data = restaurantItem.data
                // Only items carrying a Restaurant open billing; other item data is ignored.
                if (data is Restaurant){
                    val intent = Intent(activity, DeliveryBillingActivity::class.java)
                    intent.putExtra("loadId", loadId)
                    intent.putExtra("restId", data.id)
                    intent.putExtra("delId", data.delId)
                    // The navigation extra is added only when both coordinates are present.
                    if (data.latitude != null && data
                            .longitude != null){
                        intent.putExtra("navigation", LocationAddress(data
                            .latitude!!, data.longitude!!, data.address))
                    }
                    intent.putExtra("selectedTabPosition", 2)
                    intent.putExtra("delivered", false)
                    registerActivity.launch(intent)
                }
            }

        })
        requireView().findViewById<SideBar>(R.id.sideBar).setOnTouchingLetterChangedListener(this)
        // The toolbar button belongs to the host activity. Clicking it opens NavRestaurantActivity
        // with the line and load ids.
        activity!!.findViewById<TextView>(R.id.tvToolbarRight).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(activity, NavRestaurantActivity::class.java)
                intent.putExtra("lineId", lineId)
                intent.putExtra("loadId", loadId)
                startActivity(intent)
            }
        })
        requireView().findViewById<EditText>(R.id.editSearch).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // The list is re-filtered after every edit, including when the field is cleared back
            // to empty.
            override fun afterTextChanged(s: Editable?) {
                showData(s.toString())
            }

        })

        requireView().findViewById<EditText>(R.id.editSearch).setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_DONE){
                    showData(v.text.toString())
                }
                // Returning false leaves the action unconsumed, so the default Done handling still
                // runs.
                return false
            }

        })


    }

    /**
     * The spinner is stopped at once rather than when the data arrives; onEnd stops it again.
     */
    private fun refresh() {
        this.presenter!!.getOther(loadId)
        val swipeRefreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        swipeRefreshLayout.isRefreshing = false
    }

    private fun request() {
        this.presenter!!.getOther(loadId)
    }

    /**
     * Matching is a case-sensitive substring test on the name: "Ca" matches "Cafe" but not "cafe".
     * Empty text shows the full list.
     */
    private fun showData (content : String) {
        if (!TextUtils.isEmpty(content)) {
            snapSearchList!!.clear()
            for (bean in snapAllList!!) {
                val data: Restaurant = bean.data as Restaurant
                if (data.name.contains(content)){
                    snapSearchList.add(bean)
                }
            }
            adapter.dataList = snapSearchList
        }else{
            adapter.dataList = snapAllList
        }
        adapter.notifyDataSetChanged()
    }



    override fun onAttach(context: Context) {
        super.onAttach(context)
        callBack = context as PageAdapter.FragmentMessageI
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView( inflater: LayoutInflater,  container: ViewGroup?, savedInstanceState: Bundle?) : View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_page_delviery, container, false)
    }

    override fun onDestroy() {
        // The presenter is detached and the list building disposed before the list is cleared.
        presenter!!.onDetachView()
        disposable?.dispose()
        snapAllList!!.clear()
        super.onDestroy()
    }

    /**
     * CommonFragment and the contract View both implement onEnd, so the call names CommonFragment
     * explicitly, then stops the refresh spinner.
     */
    override fun onEnd() {
        super<CommonFragment>.onEnd()
        val swipeRefreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        swipeRefreshLayout.isRefreshing = false
    }

    /**
     * This override is required because both supertypes implement the method. It forwards to
     * CommonFragment instead of the contract's no-op default.
     */
    override fun onUnknownError(code: Int, msg: String) = super<CommonFragment>.onUnknownError(code, msg)

    override fun onTimeout() = super<CommonFragment>.onTimeout()

    override fun onTouchingLetterChangedListener(s: String?) {
        // Any exception here, such as from an item with empty letters, is printed and ignored.
        try{
            // "#" scrolls smoothly to the top. Another letter jumps to the first matching item.
            // If nothing matches, the view stays where it is.
            if (s != "#") {
                // Scans the list the adapter is currently showing, filtered or full, so the index
                // matches the RecyclerView position.
                for (i in 0..adapter.dataList.size-1) {
                    s + "==" + adapter.getData(i).letters.get(0)
                    if (adapter.getData(i).letters.get(0).toString() == s) {
                        requireView().findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(i)
                        return
                    }
                }
            } else {
                requireView().findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(0)
            }
        }catch (e : Exception){
            e.printStackTrace()
        }
    }

    /**
     * initView runs before request, so the views and adapter exist before any data can arrive.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
        request()
    }

    /**
     * subscribeOn moves item building to an io thread, and observeOn delivers the list to the main
     * thread, where sorting and display happen. An item whose firstLetter is null or empty gets a
     * letter from its name, and a null name is treated as "".
     */
    fun toDataList (data : ArrayList<Restaurant>){
        Observable.create(ObservableOnSubscribe<ArrayList<RestaurantItem>> {
            val list = ArrayList<RestaurantItem>()
            for (item in data) {
                var letter = item.firstLetter
                // fall back to the first pinyin letter of the name
                if (letter == null || letter == "") {
                    letter = PinyinComparator.getFirstChar(item.name ?: "")
                }
                list.add(RestaurantItem(letter, item))
            }
            it.onNext(list)
            it.onComplete()
        })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<ArrayList<RestaurantItem>> {
                // Errors are swallowed, so the previous list stays on screen.
                override fun onError(e: Throwable) {
                }

                override fun onSubscribe(d: Disposable) {
                    // Only the latest subscription is kept for onDestroy to dispose; a newer load
                    // overwrites the handle of an earlier one.
                    disposable = d
                }

                override fun onComplete() {
                }

                override fun onNext(list: ArrayList<RestaurantItem>) {
                    Collections.sort(list, PinyinComparator())
                    adapter.dataList = list
                    adapter.selectedTabPosition = 2
                    adapter.notifyDataSetChanged()
                    // snapSearchList is not rebuilt here, so a reload shows the full list even
                    // while search text remains.
                    snapAllList = list
                    // The search bar becomes visible only after the first data arrives, and the
                    // keyboard is hidden.
                    requireView().findViewById<FrameLayout>(R.id.layoutSearch).visibility = View.VISIBLE
                    activity?.let {
                        Utils.hideKeyboard(it, requireView().findViewById<EditText>(R.id.editSearch))
                    }
                }

            })

    }

    override fun toOtherDataList(data: MutableList<Restaurant>) {
        // Copies the caller's list, because toDataList takes an ArrayList and iterates it on
        // another thread.
        toDataList(ArrayList<Restaurant>(data))
    }





}
