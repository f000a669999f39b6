/*
 * Builds and shows a list popup below an anchor view, with rows bound by PopupSelectAdapter and
 * picks reported through PopupSelectListener. Each call inflates a fresh layout and adapter, adds
 * a divider, configures the window and applies any preselected position. It then wires a click
 * handler that toggles the selection, notifies the listener and dismisses the window. The window
 * is returned so the caller can dismiss it or adjust it.
 */
package com.valbetec.common.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.recyclerview.widget.RecyclerView

import com.valbetec.R
import com.valbetec.common.adapter.OnItemClickListener

object PopupSelectUtils {
    fun showPopup(context: Context,
                  view: View,
                  list: List<String>,
                  listener:PopupSelectListener?,
                  select:Int? = null,
                  width:Int? = null,
                  height:Int? = null): PopupWindow{
        val layout = LayoutInflater.from(context).inflate(R.layout.select_layout,null)
        val recyclerView: RecyclerView = layout.findViewById(R.id.recyclerView)
        val adapter = PopupSelectAdapter()
        adapter.setDataList(list)
        recyclerView.addItemDecoration(LineItemDecoration(
            1,
            context.resources.getColor(R.color.app_bg)))
        recyclerView.adapter = adapter

        val popupWindow = PopupWindow(context)
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.BLACK))
        popupWindow.isOutsideTouchable = false
        // Applied to the black background set above, so it must follow setBackgroundDrawable. An
        // alpha of 100 out of 255 makes the backdrop translucent.
        popupWindow.background.alpha = 100
        popupWindow.elevation = 20f
        popupWindow.contentView = layout
        // apply returns a non-null receiver, so the elvis branch runs only when the argument is
        // null. A null height gives WRAP_CONTENT, and a null width below gives MATCH_PARENT.
        height?.apply {
            popupWindow.height = this
        }?:popupWindow.apply {
            popupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        width?.apply {
            popupWindow.width = this
        }?:popupWindow.apply {
            popupWindow.width = ViewGroup.LayoutParams.MATCH_PARENT
        }

        // Set after the adapter is attached; the first layout pass then shows this row
        // highlighted.
        adapter.selected = select
        // Tapping the selected item again clears the selection
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(v: View, position: Int) {
                // With selected 2, tapping row 3 selects it and reports (list[3], 3). Tapping row
                // 2 again clears the selection and reports (null, null).
                if (adapter.selected == null ||  position != adapter.selected){
                    adapter.selected = position
                    adapter.notifyDataSetChanged()
                    listener?.select(adapter.getData(position), position)
                }else{
                    adapter.selected = null
                    adapter.notifyDataSetChanged()
                    listener?.select(null, null)
                }
                // The popup closes after every tap. The adapter is rebuilt on each call, so a
                // selection carries over only through the select argument.
                popupWindow.dismiss()
            }
        })
        // A tap on the layout outside the rows dismisses the popup without calling the listener.
        layout.setOnClickListener {
            popupWindow.dismiss()
        }
        popupWindow.showAsDropDown(view)

        return popupWindow
    }
}
