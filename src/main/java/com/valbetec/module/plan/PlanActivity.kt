/*
 * Shows one line's ordered list of restaurants and lets the user reorder it by dragging, remove
 * rows after a confirmation, add rows from a sorted restaurant picker, or replace the list with
 * one fetched for a picked date. onCreate asks the presenter for the restaurant catalogue, which
 * toRestaurantList keeps in restaurants for the picker, and for the line's current list, which
 * toLineNavigation loads into the adapter. adapter.dataList holds the plan, and every edit changes
 * it in place. Submitting sends its ids in on-screen order to presenter.lineDelPlan, and the
 * toLineDelPlan callback closes the screen.
 */
package com.valbetec.module.plan

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.valbetec.R
import com.valbetec.base.CommonActivity
import com.valbetec.bean.Navigation
import com.valbetec.bean.RestaurantForLine
import com.valbetec.bean.Sample
import com.valbetec.common.PinyinComparator
import com.valbetec.common.adapter.SampleAdapter
import com.valbetec.common.adapter.SampleHolder
import com.valbetec.common.dialog.DialogUtils
import com.valbetec.common.dialog.OperatePopupWindow
import com.valbetec.common.dialog.TimePicker
import com.valbetec.module.delivery.adapter.RestaurantItem
import com.valbetec.module.select.SelectRestaurantDialogFragment
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Locale
import javax.inject.Inject

class PlanActivity : CommonActivity(), PlanContract.View, SelectRestaurantDialogFragment.Listener {

    @Inject
    lateinit var presenter: PlanContract.Presenter
    private lateinit var adapter: Adapter
    /**
     * Formats the picked date as yyyy-MM-dd in the default locale before it is sent to
     * lineRestaurantReference.
     */
    private val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    /**
     * Read from the intent in onCreate; every presenter request uses its id, so it must be set
     * before any of them.
     */
    private lateinit var line: Sample
    /**
     * Stays null until toRestaurantList runs, and until then the add option in the popup does
     * nothing.
     */
    private var restaurants: List<RestaurantForLine>? = null

    /**
     * The position is taken when the delete icon is tapped, but the row is removed only after the
     * dialog is confirmed.
     */
    private fun showDeleteDialog(position: Int) {
        val item = adapter.getData(position)
        DialogUtils.showAlert(
            this,
            "",
            "是否移除${item.name}？",
            onSubmitListener = object : DialogUtils.OnSubmitListener {
                override fun onSubmit() {
                    adapter.dataList.removeAt(position)
                    adapter.notifyDataSetChanged()
                    // Swaps the list and the empty message when the last row is removed.
                    updateEmpty()
                }
            }
        )
    }

    /**
     * Passes a flag array of the same length as the list with every entry false.
     */
    private fun showRestaurant(list: ArrayList<RestaurantForLine>) {
        SelectRestaurantDialogFragment
            .newInstance(list, BooleanArray(list.size))
            .setListener(this)
            .show(supportFragmentManager, "restaurant")
    }

    /**
     * The picked date is formatted and sent with the line id, and the result arrives in
     * toLineRestaurantReference.
     */
    private fun showTimeDialog() {
        TimePicker
            .newInstance()
            .setListener(object : TimePicker.Listener {
                override fun selected(dateTime: Long) {
                    presenter.lineRestaurantReference(
                        line.id,
                        simpleDateFormat.format(dateTime)
                    )
                }
            })
            .show(supportFragmentManager, "time")
    }

    /**
     * Builds the id string in display order, so rows with ids 7, 3 and 9 on screen produce
     * "7,3,9". An empty plan only shows a toast and sends nothing.
     */
    private fun submit() {
        if (adapter.itemCount == 0) {
            showToast("还未添加餐厅!")
            return
        }
        val sb = StringBuilder()
        for (i in 0 until adapter.itemCount) {
            if (i > 0) {
                sb.append(",")
            }
            val item = adapter.getData(i)
            sb.append(item.id)
        }
        showLoading()
        presenter.lineDelPlan(line.id, sb.toString())
    }

    /**
     * Shows the list when it has rows and the placeholder text when it is empty; call it after
     * every change to the row count.
     */
    private fun updateEmpty() {
        if (adapter.itemCount > 0) {
            findViewById<ViewGroup>(R.id.recyclerView).visibility = View.VISIBLE
            findViewById<TextView>(R.id.text).visibility = View.GONE
        } else {
            findViewById<ViewGroup>(R.id.recyclerView).visibility = View.GONE
            findViewById<TextView>(R.id.text).visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_plan)
        addPresenter(presenter)
        // Throws if the intent has no "line" extra, since every request below needs line.id.
        line = intent.getParcelableExtra<Sample>("line")!!

        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
        findViewById<AppCompatButton>(R.id.btnSubmit).setOnClickListener { submit() }

        findViewById<TextView>(R.id.tvName).text = line.name

        val jsonObject = JsonObject()
        jsonObject.addProperty("id", line.id)
        presenter.restaurantList(jsonObject)

        adapter = Adapter()
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // Allows only vertical drags; the swipe flags are 0, so no swipe gesture is handled.
        ItemTouchHelper(object : ItemTouchHelper.Callback() {

            override fun getMovementFlags(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ): Int {
                return makeMovementFlags(
                    ItemTouchHelper.UP or ItemTouchHelper.DOWN,
                    0
                )
            }

            // The dragged row turns grey, and clearView turns it back to white after the gesture ends.
            override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) viewHolder?.itemView?.setBackgroundColor(Color.LTGRAY)
                super.onSelectedChanged(viewHolder, actionState)
            }

            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                viewHolder.itemView.setBackgroundColor(Color.WHITE)
                super.clearView(recyclerView, viewHolder)
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                // Both calls use the holders' positions before the move, so dragging row 2 onto
                // row 1 swaps elements 2 and 1. dataList then matches the screen order that submit
                // reads.
                adapter.notifyItemMoved(
                    viewHolder.bindingAdapterPosition,
                    target.bindingAdapterPosition
                )
                Collections.swap(
                    adapter.dataList,
                    viewHolder.bindingAdapterPosition,
                    target.bindingAdapterPosition
                )
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            }

        }).attachToRecyclerView(findViewById(R.id.recyclerView))

        // Popup item 0 opens the restaurant picker and item 1 opens the date picker.
        findViewById<LinearLayout>(R.id.tvOperate).setOnClickListener {
            OperatePopupWindow(this)
                .setListener(object : OperatePopupWindow.Listener {
                    override fun onItemClick(position: Int) {
                        when (position) {
                            0 -> {
                                if (restaurants != null) {
                                    val showList = ArrayList<RestaurantForLine>()
                                    if (adapter.itemCount > 0) {
                                        // Offer only restaurants not already in the plan
                                        val restaurantIds = ArrayList<Int>()
                                        // With catalogue ids [1, 2, 3] and plan ids [2],
                                        // unselectedIds becomes [1, 3], and those two restaurants
                                        // are shown in catalogue order.
                                        restaurants!!.forEach {
                                            restaurantIds.add(it.id)
                                        }
                                        val selectedIds = ArrayList<Int>()
                                        adapter.dataList.forEach {
                                            selectedIds.add(it.id)
                                        }
                                        val unselectedIds = ArrayList<Int>()
                                        restaurantIds.forEach {
                                            if (selectedIds.contains(it)) {
                                                return@forEach
                                            }
                                            unselectedIds.add(it)
                                        }
                                        restaurants!!.forEach {
                                            if (unselectedIds.contains(it.id)) {
                                                showList.add(it)
                                            }
                                        }
                                    } else {
                                        // An empty plan offers the whole catalogue.
                                        showList.addAll(restaurants!!)
                                    }
                                    showRestaurant(showList)
                                }
                            }
                            1 -> showTimeDialog()
                        }
                    }

                })
                .showAsDropDown(it, -100, 0)
        }

        // Requested after the adapter is set up, because its callback writes into
        // adapter.dataList.
        presenter.lineNavigation(line.id)
    }

    /**
     * Appends the picked restaurants after the existing rows, keeping their order.
     */
    override fun select(list: ArrayList<RestaurantForLine>) {
        if (adapter.dataList != null) {
            adapter.dataList.addAll(list)
        } else {
            adapter.dataList = list
        }
        adapter.notifyDataSetChanged()
        updateEmpty()
    }

    override fun toLineList(list: List<RestaurantForLine>) {
    }

    /**
     * Runs after a successful submit; the screen shows a toast and closes.
     */
    override fun toLineDelPlan() {
        showToast("提交成功")
        finish()
    }

    /**
     * Replaces the whole plan. Null address, name or numb become empty strings, and the third
     * constructor argument is always "".
     */
    override fun toLineNavigation(list: List<Navigation>) {
        val showList = ArrayList<RestaurantForLine>()
        list.forEach {
            val item = RestaurantForLine(
                it.address ?: "",
                it.id,
                "",
                it.name ?: "",
                it.numb ?: ""
            )
            showList.add(item)
        }
        adapter.dataList = showList
        adapter.notifyDataSetChanged()
        updateEmpty()
    }

    /**
     * An empty result leaves the current plan as it is and only shows a toast. Otherwise the plan
     * is replaced, as in toLineNavigation.
     */
    override fun toLineRestaurantReference(list: List<Navigation>) {
        if (list.isEmpty()) {
            showToast("没有可以参考的配送")
            return
        }
        val showList = ArrayList<RestaurantForLine>()
        list.forEach {
            val item = RestaurantForLine(
                it.address ?: "",
                it.id,
                "",
                it.name ?: "",
                it.numb ?: ""
            )
            showList.add(item)
        }
        adapter.dataList = showList
        adapter.notifyDataSetChanged()
        updateEmpty()
    }

    /**
     * Sorts the catalogue with PinyinComparator, keyed on getFirstChar of each name. Each name
     * gets the first character of that key in brackets, so name N becomes "[c] N". Rows added
     * through the picker keep this prefix in the plan, unlike rows loaded by toLineNavigation.
     */
    override fun toRestaurantList(list: List<RestaurantForLine>) {
        val restaurantItems = ArrayList<RestaurantItem>()
        list.forEach {
            val restaurantItem =
                RestaurantItem(
                    PinyinComparator.getFirstChar(it.name),
                    it
                )
            restaurantItems.add(restaurantItem)
        }
        Collections.sort(restaurantItems, PinyinComparator())
        val showList = ArrayList<RestaurantForLine>()
        restaurantItems.forEach {
            val item = it.data as RestaurantForLine
            val itemName = item.name ?: ""
            val name = "[" + PinyinComparator.getFirstChar(itemName)
                .first() + "] " + itemName

            val showItem = RestaurantForLine(
                item.address ?: "",
                item.id,
                "",
                name,
                item.numb ?: ""
            )
            showList.add(showItem)
        }

        restaurants = showList
    }

    /**
     * Each row shows the name and a delete icon. The click reads bindingAdapterPosition when
     * tapped, so the position reflects any drags or removals since the row was bound.
     */
    inner class Adapter : SampleAdapter<RestaurantForLine>() {

        override fun getLayoutId() = R.layout.item_sample_8

        override fun onBindViewHolder(holder: SampleHolder<RestaurantForLine>, position: Int) {
            super.onBindViewHolder(holder, position)
            val item = getData(position)
            holder.containerView.findViewById<TextView>(R.id.tvName).text = item.name
            holder.containerView.findViewById<ImageView>(R.id.ivDelete)
                .setOnClickListener { showDeleteDialog(holder.bindingAdapterPosition) }
        }
    }
}
