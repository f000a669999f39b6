package com.valbetec.common.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valbetec.common.DisplayUtils
import com.valbetec.common.GlideUtils

/**
 * 图片弹窗：显示 imageUrl 的图片和一个确定按钮。
 *
 * The view is built in code, so no layout is needed. The button reports through onYesClick and
 * then closes the dialog.
 */
class CustomImageDialog(
    context: Context,
    private val imageUrl: String,
    private val callBack: ClickCallBack
) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        val padding = DisplayUtils.dip2px(context, 16f)
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.setBackgroundColor(Color.WHITE)
        layout.setPadding(padding, padding, padding, 0)

        val imageView = ImageView(context)
        imageView.adjustViewBounds = true
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        layout.addView(imageView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        val tvYes = TextView(context)
        tvYes.text = "确定"
        tvYes.textSize = 16f
        tvYes.gravity = Gravity.CENTER
        tvYes.setPadding(0, padding, 0, padding)
        tvYes.setOnClickListener {
            callBack.onYesClick(this)
            dismiss()
        }
        layout.addView(tvYes, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        setContentView(layout)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(
            context.resources.displayMetrics.widthPixels - 2 * DisplayUtils.dip2px(context, 32f),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        GlideUtils.load(context, imageView, imageUrl)
    }

    interface ClickCallBack {
        fun onYesClick(dialog: CustomImageDialog)
    }
}
