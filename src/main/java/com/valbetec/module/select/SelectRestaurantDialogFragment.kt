/*
 * A bottom-sheet dialog that shows restaurants with checkmarks, lets the user toggle them, and
 * hands the checked ones back. newInstance stores the restaurant list and a parallel boolean array
 * in the arguments, and onCreate reads them back. onViewCreated builds the Adapter around that
 * same flag list, so a tap flips one flag and redraws one row. Submit gathers the flagged
 * restaurants in list order, passes them to the listener given through setListener, and dismisses.
 * The listener is held only in a field and is not put into the arguments.
 */
package com.valbetec.module.select

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import com.valbetec.R
import com.valbetec.bean.RestaurantForLine
import com.valbetec.common.adapter.OnItemClickListener
import com.valbetec.common.adapter.SampleAdapter
import com.valbetec.common.adapter.SampleHolder
import com.valbetec.common.dialog.BottomDialogFragment

class SelectRestaurantDialogFragment : BottomDialogFragment() {

    private lateinit var list: ArrayList<RestaurantForLine>
    private lateinit var selectList: ArrayList<Boolean>
    private var listener: Listener? = null
    private lateinit var adapter: Adapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both arguments are required, and the !! throws if the fragment was not built through
        // newInstance. The boolean array must be at least as long as the list, because rows look
        // up their flag by position.
        list = arguments?.getParcelableArrayList(TAG)!!
        val booleanArray = arguments?.getBooleanArray(TAG_SELECT)!!
        // The array is copied into a mutable ArrayList so that taps can change single entries.
        selectList = ArrayList(booleanArray.asList())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_select_restaurant, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<ImageView>(R.id.ivClose)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    dismiss()
                }
            })
        adapter = Adapter(list, selectList)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(v: View, position: Int) {

                // adapter.selectList is the same list object as the fragment's selectList, so the
                // toggle is visible to the submit handler without any copying.
                adapter.selectList[position] = !adapter.selectList[position]
                adapter.notifyItemChanged(position, false)
            }
        })

        requireView().findViewById<AppCompatButton>(R.id.btnSubmit)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // When the flag list is empty, the listener is not called at all. Otherwise it
                    // is always called, even with an empty result. For example, flags [true,
                    // false, true] pass items 0 and 2.
                    if (adapter.selectList.size > 0) {
                        val copyList = ArrayList<RestaurantForLine>()
                        for (i in 0 until adapter.selectList.size) {
                            if (adapter.selectList[i]) {
                                copyList.add(adapter.getData(i))
                            }
                        }
                        listener?.select(copyList)
                    }
                    dismiss()
                }

            })
    }

    /**
     * Returns this so the call can be chained onto newInstance.
     */
    fun setListener(listener: Listener): SelectRestaurantDialogFragment {
        this.listener = listener
        return this
    }

    /**
     * selectList is indexed in step with the data list passed to setDataList.
     */
    inner class Adapter(list: ArrayList<RestaurantForLine>, var selectList: ArrayList<Boolean>) :
        SampleAdapter<RestaurantForLine>() {
        init {
            setDataList(list)
        }

        override fun getLayoutId(): Int {
            return R.layout.item_restaurant_for_select
        }

        override fun onBindViewHolder(holder: SampleHolder<RestaurantForLine>, position: Int) {
            super.onBindViewHolder(holder, position)
            val data = getData(position)
            holder.containerView.findViewById<TextView>(R.id.tvName).setText(data.name)
            // The row shows the selected icon when its flag is true and the unselected icon
            // otherwise.
            val select = selectList[position]
            if (select) {
                holder.containerView.findViewById<ImageView>(R.id.image)
                    .setImageResource(R.mipmap.iv_is_select)
            } else {
                holder.containerView.findViewById<ImageView>(R.id.image)
                    .setImageResource(R.mipmap.iv_is_not_select)

            }
        }
    }

    companion object {
        private const val TAG = "SelectRestaurantDialogFragment"
        private const val TAG_SELECT = "tag_select"

        fun newInstance(
            list: ArrayList<RestaurantForLine>,
            booleanArray: BooleanArray
        ): SelectRestaurantDialogFragment {
            // The list and the flags are stored under separate keys, TAG and TAG_SELECT, which
            // onCreate reads back.
            val bundle = Bundle()
            bundle.putParcelableArrayList(TAG, list)
            bundle.putBooleanArray(TAG_SELECT, booleanArray)
            val fragment = SelectRestaurantDialogFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Receives a new list holding only the checked restaurants.
     */
    interface Listener {
        fun select(list: ArrayList<RestaurantForLine>)
    }
}
