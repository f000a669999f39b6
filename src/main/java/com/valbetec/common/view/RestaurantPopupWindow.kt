/*
 * Shows a dropdown panel with a restaurant-name text field and two buttons, anchored below a given
 * view. The constructor inflates the layout and sets up tap-outside dismissal once. show() sizes
 * the window, rebinds both button handlers and displays it, so the Listener set through
 * setListener is read only when a button is tapped. Either button hides the keyboard and dismisses
 * the window; the left one clears the field and reports reset with null, and the right one reports
 * submit with the current text.
 */
package com.valbetec.common.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.PopupWindow
import androidx.fragment.app.FragmentManager
import com.valbetec.common.R
import com.valbetec.common.Utils

class RestaurantPopupWindow constructor(private var context: Context, private val fragmentManager: FragmentManager) : PopupWindow(context) {

    private var listener: Listener? = null

    private lateinit var layoutContent: View

    private lateinit var btnLeft: Button

    private lateinit var btnRight: Button

    private lateinit var editRestaurant: EditText

    init {
        // 1.获取contentView
        val contentView = LayoutInflater.from(context).inflate(R.layout.view_resname_popupwindow, null)
        setContentView(contentView)

        layoutContent = contentView.findViewById(R.id.layoutContent)
        btnLeft = contentView.findViewById(R.id.btnLeft)
        btnRight = contentView.findViewById(R.id.btnRight)
        editRestaurant = contentView.findViewById(R.id.editRestaurant)

        //// 2.设置 background
        this.setBackgroundDrawable(ColorDrawable(Color.BLACK))
        // Alpha runs from 0 to 255, so 100 leaves the black backdrop about 40% opaque, dimming
        // what lies under the window.
        background.alpha = 100

        // 3.设置 阴影高度
        this.elevation = 20f

        // 4.设置 popup全屏的话，touch屏幕是否关闭
        contentView.setOnClickListener { dismiss() }
        // 5.内容区域，设置点击时间消费，点击内容区域不关闭
        layoutContent.setOnClickListener(null)
    }

    /**
     * Returns this so the call can be chained straight into show().
     */
    fun setListener(listener: Listener): RestaurantPopupWindow {
        this.listener = listener
        return this
    }

    fun show(view: View, width: Int? = null, height: Int? = null): PopupWindow {
        if (width != null) {
            this.width = width
        } else {
            this.width = ViewGroup.LayoutParams.MATCH_PARENT
        }

        if (height != null) {
            this.height = height
        } else {
            this.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }

        btnLeft.setOnClickListener {
            // The field is cleared only when a listener is set; the keyboard is hidden and the
            // window dismissed either way.
            listener?.run {
                // 清空输入并通知重置
                editRestaurant.setText("")
                this.reset(null)
            }
            Utils.hideKeyboard(context, editRestaurant)
            dismiss()
        }

        btnRight.setOnClickListener {
            listener?.run {
                // 发起事件
                this.submit(editRestaurant.text.toString())
            }
            Utils.hideKeyboard(context, editRestaurant)
            dismiss()
        }
        // 9.其他设置
        // 设置 popupView 获取焦点
        isFocusable = true

        // 10.显示 PopupWindow
        showAsDropDown(view)

        return this
    }


    interface Listener {
        fun reset(restName: String?)
        fun submit(restName: String?)
    }
}
