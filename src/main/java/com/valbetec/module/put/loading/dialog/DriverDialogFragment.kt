/*
 * Shows a bottom sheet listing drivers with one row marked as chosen, and reports the tapped
 * driver to a caller-supplied listener before closing. newInstance packs the list, selected index
 * and title into the arguments bundle, onCreate unpacks them, and onViewCreated binds the title,
 * the close button and a DriverAdapter whose current index decides which row gets the "on" icon.
 * setListener returns the fragment so it can be chained after newInstance; if no listener is set,
 * a tap just closes the dialog.
 */
package com.valbetec.module.put.loading.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valbetec.R
import com.valbetec.bean.Driver
import com.valbetec.common.adapter.OnItemClickListener
import com.valbetec.common.adapter.SampleAdapter
import com.valbetec.common.adapter.SampleHolder
import com.valbetec.common.dialog.BottomDialogFragment

class DriverDialogFragment : BottomDialogFragment() {

    private lateinit var list: ArrayList<Driver>
    private var driverSelected: Int = 0
    private lateinit var driverAdapter: DriverAdapter
    private var listener: Listener? = null
    private var titleContent: String? = null

    companion object {

        private const val TAG = ""

        /**
         * Values travel in the arguments bundle rather than in fields, so they are still there
         * when the system recreates the fragment; the list key is TAG, which must match the read
         * in onCreate.
         */
        fun newInstance(list: ArrayList<Driver>, driverSelected: Int, titleContent: String): DriverDialogFragment {
            val bundle = Bundle()
            bundle.putParcelableArrayList(TAG, list)
            bundle.putInt("selected", driverSelected)
            bundle.putString("title", titleContent)
            val driverDialogFragment = DriverDialogFragment()
            driverDialogFragment.arguments = bundle
            return driverDialogFragment
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! throws if the fragment was built without newInstance, because then nothing was
        // stored under TAG.
        list = arguments?.getParcelableArrayList(TAG)!!
        // Falls back to 0, the first row, when no index was stored.
        driverSelected = arguments?.getInt("selected", 0)!!
        titleContent = arguments?.getString("title")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_driver_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tvTitle).also { it.text = titleContent }
        driverAdapter = DriverAdapter()
        driverAdapter.setDataList(list)
        // Set before the list is attached so the first bind already uses it; for example,
        // driverSelected 2 gives the third row icon_option_on and every other row icon_option_off.
        driverAdapter.current = driverSelected
        requireView().findViewById<RecyclerView>(R.id.recyclerView).also { it.adapter = driverAdapter }
        driverAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(v: View, position: Int) {
                // Passes both the driver and its position, so the caller can hand the position
                // back as driverSelected next time; current is not updated because the dialog
                // closes right away.
                listener?.onSelect(driverAdapter.getData(position), position)
                dismiss()
            }

        })
    }

    fun setListener(listener: Listener): DriverDialogFragment {
        this.listener = listener
        return this
    }

    interface Listener {
        fun onSelect(driver: Driver, position: Int)
    }

    class DriverAdapter : SampleAdapter<Driver>() {

        var current: Int = 0

        override fun onBindViewHolder(holder: SampleHolder<Driver>, position: Int) {
            super.onBindViewHolder(holder, position)
            val driver = getData(position)
            holder.containerView.findViewById<TextView>(R.id.tvName).also { it.text = driver.name }
            // Both branches set the image because holders are recycled; without the else, a reused
            // row could keep the "on" icon from another position.
            if (current == position) {
                holder.containerView.findViewById<ImageView>(R.id.image).setImageResource(R.drawable.icon_option_on)
            } else {
                holder.containerView.findViewById<ImageView>(R.id.image).setImageResource(R.drawable.icon_option_off)
            }
        }

        override fun getLayoutId(): Int {
            return R.layout.listitem_driver
        }

    }

}
