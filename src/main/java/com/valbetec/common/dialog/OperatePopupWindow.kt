/*
 * A two-item popup menu. Tapping either item dismisses the popup, then reports that item's index
 * to the optional listener. All setup happens once at construction, so callers only attach a
 * listener and show the popup.
 */
package com.valbetec.common.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.valbetec.R

class OperatePopupWindow(context: Context) : PopupWindow(context) {
    var mContext: Context? = null
    private val mInflater: LayoutInflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    /**
     * The layout is inflated without a parent, so the WRAP_CONTENT width and height set below
     * decide the popup's size.
     */
    private val mContentView: View = mInflater.inflate(R.layout.popup_window_reserve, null)
    private var listener: Listener? = null

    init {
        mContext = context

        /**
         * 这一段不可少，下面的部分初始化都必须在这一段执行后才有效
         */contentView = mContentView
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        setBackgroundDrawable(ColorDrawable())
        isFocusable = true
        isOutsideTouchable = true
        isTouchable = true
        setTouchInterceptor { v, event ->     // 这里如果返回true的话，touch事件将被拦截
            // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            event.action == MotionEvent.ACTION_OUTSIDE
        }

        val text1 = contentView.findViewById<TextView>(R.id.text1)
        val text2 = contentView.findViewById<TextView>(R.id.text2)
        // Each item dismisses the popup before the callback runs, then reports a fixed index:
        // text1 gives 0 and text2 gives 1.
        text1.setOnClickListener {
            dismiss()
            listener?.onItemClick(0)
        }
        text2.setOnClickListener {
            dismiss()
            listener?.onItemClick(1)
        }
    }

    /**
     * Returns this so the call can be chained after construction. Passing null makes item taps
     * only dismiss the popup.
     */
    fun setListener(listener: Listener?): OperatePopupWindow {
        this.listener = listener
        return this
    }

    interface Listener {
        fun onItemClick(position: Int)
    }
}
