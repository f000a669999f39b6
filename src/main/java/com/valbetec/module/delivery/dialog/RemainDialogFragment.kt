/*
 * Shows a bottom dialog that summarizes one load: loaded, delivered and remaining totals, plus a
 * per-product list. The LoadRemain travels through the argument bundle set in newInstance.
 * onCreate reads it back, and onViewCreated binds it to the views, so the fragment must be built
 * through newInstance. Each product row shows a delivered figure of delCount plus giveCount, and a
 * progress bar filled to remainCount out of loadCount.
 */
package com.valbetec.module.delivery.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valbetec.R
import com.valbetec.common.DisplayUtils
import com.valbetec.common.Utils
import com.valbetec.common.adapter.SampleAdapter
import com.valbetec.common.adapter.SampleHolder
import com.valbetec.common.dialog.BottomDialogFragment
import com.valbetec.common.response.LoadRemain
import com.valbetec.common.view.SpacesItemDecoration

/**
 * 剩余弹窗
 */
class RemainDialogFragment : BottomDialogFragment() {

    companion object {

        const val TAG = "tag"

        /**
         * Puts the data under the TAG key; onCreate reads that key with !!, so a fragment built
         * without this factory crashes there.
         */
        fun newInstance(data: LoadRemain): RemainDialogFragment {
            val bundle = Bundle()
            bundle.putParcelable(TAG, data)
            val frg = RemainDialogFragment()
            frg.arguments = bundle
            return frg
        }
    }

    private lateinit var data: LoadRemain

    private lateinit var adapter: Adapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreate runs before onViewCreated, so data is set by the time the views are bound.
        data = requireArguments().getParcelable(TAG)!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_remain, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tvLoadTotal).text = "装车总数：${data.total.loadCount}"
        // Only the numbers sit inside the colored spans, so the labels keep the TextView's own
        // color.
        requireView().findViewById<TextView>(R.id.tvDelivered).text =
            Utils.fromHtml("已配送：<span style='color:#333333'>${data.total.delCount}</span>&emsp;&emsp;剩余：<span style='color:#333333'>${data.total.remainCount}</span>")
        adapter = Adapter()
        adapter.setDataList(data.product)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.addItemDecoration(SpacesItemDecoration(DisplayUtils.dip2px(requireContext(), 8f)))
        recyclerView.adapter = adapter

        // setDataList has already received this list; when it is null or empty, only the list view
        // is hidden and the totals stay visible.
        if (data.product.isNullOrEmpty()) {
            recyclerView.visibility = View.GONE
        }
    }

    class Adapter : SampleAdapter<LoadRemain.Product>() {
        override fun getLayoutId(): Int {
            return R.layout.item_load_info
        }

        override fun onBindViewHolder(holder: SampleHolder<LoadRemain.Product>, position: Int) {
            super.onBindViewHolder(holder, position)
            val product = getData(position)
            holder.containerView.findViewById<TextView>(R.id.tvName).text =
                Utils.fromHtml("<b>${Utils.subStrByLen(product.prodName, 11)}</b> / 装车${product.loadCount}箱")
            holder.containerView.findViewById<TextView>(R.id.tvDelivered).text =
                Utils.fromHtml("已配送：<span style='color:#333333'>${product.delCount + product.giveCount}</span>")
            holder.containerView.findViewById<TextView>(R.id.tvRemainder).text =
                Utils.fromHtml("剩余<span style='color:#FFC501'>${product.remainCount}</span>/${product.loadCount}")
            // max is set before progress because ProgressBar clamps progress to the current max;
            // loadCount 10 and remainCount 4 fill the bar to 40%.
            holder.containerView.findViewById<ProgressBar>(R.id.progress).max = product.loadCount
            holder.containerView.findViewById<ProgressBar>(R.id.progress).progress = product.remainCount
        }
    }
}
