/*
 * Builds three custom AlertDialogs from inflated layouts: a two-button confirmation, a pass/refuse
 * review, and an unload review with a third wait-check choice. Each function follows the same
 * order: inflate the layout, overwrite title and button texts only when the argument is non-null
 * (otherwise the layout's own texts stay), create the dialog, lock cancellation if flag is given,
 * show it, swap the window content for the inflated view, then wire the buttons. Results reach the
 * caller only through the nested listener interfaces, each invoked before the dialog is dismissed.
 */
package com.valbetec.common.dialog

import android.content.Context
import android.graphics.Color
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.valbetec.R
import com.valbetec.common.DisplayUtils

object DialogUtils {
    //请求距取消/提交 回调接口的监听
    interface OnSubmitListener {
        fun onSubmit()
    }

    interface OnCancelListener {
        fun onCancel()
    }

    interface OnPassListener {
        /**
         * showReview passes rbPass.isChecked here, so true means pass and false means refuse.
         */
        fun onPass(isPass: Boolean = false)
    }

    interface UnloadListener {
        /**
         * showUnloadReview sends (true, false) for pass, (false, false) for refuse and (false,
         * true) for wait-check; it never sends (true, true).
         */
        fun approval(isPass: Boolean = false, waitCheckEnabled: Boolean = false)
    }

    /**
     * Confirmation dialog with its message rendered as HTML and its width fixed at 205 dp. The
     * left and right buttons call onCancelListener and onSubmitListener, and both always dismiss.
     */
    fun showAlert(
        context: Context,
        title: String? = null,
        message: String? = null,
        left: String? = null,
        right: String? = null,
        onSubmitListener: OnSubmitListener? = null,
        onCancelListener: OnCancelListener? = null,
        flag: Boolean? = null
    ) {
        val builder = AlertDialog.Builder(context)
        val view = LayoutInflater.from(context).inflate(R.layout.alert_confirm_layout, null)
        val contentTv = view.findViewById<View>(R.id.tvMessage) as TextView
        val cancelTv = view.findViewById<View>(R.id.tvLeft) as TextView
        val submitTv = view.findViewById<View>(R.id.tvRight) as TextView
        val titleTv = view.findViewById<View>(R.id.tvTitle) as TextView
        if (title != null) {
            titleTv.text = title
        }
        if (message != null) {
            // Markup in message is interpreted, so for example "<b>Done</b>" shows Done in bold.
            contentTv.text = Html.fromHtml(message)
        }
        if (left != null) {
            cancelTv.text = left
        }
        if (right != null) {
            submitTv.text = right
        }
        val alertDialog = builder.create()
        // Converts 205 dp to pixels through DisplayUtils.dip2px so the width stays physically the
        // same across screen densities, while the height wraps the content.
        view.layoutParams =
            ViewGroup.LayoutParams(
                DisplayUtils.dip2px(context, 205f),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        view.layoutParams.width = DisplayUtils.dip2px(context, 205f)
        view.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // 只要传了 flag（无论真假），对话框就不可取消
        if (flag != null) {
            alertDialog.setCancelable(false)
            alertDialog.setCanceledOnTouchOutside(false)
        }
        // The custom view is installed after show(), replacing the content AlertDialog sets up
        // when first shown; a view installed before show() would be overwritten.
        alertDialog.show()
        val window = alertDialog.window
        if (window != null) {
            window.setContentView(view)
        }
        cancelTv.setOnClickListener {
            onCancelListener?.onCancel()
            alertDialog.dismiss()
        }
        submitTv.setOnClickListener {
            onSubmitListener?.onSubmit()
            alertDialog.dismiss()
        }
    }


    /**
     * Review dialog with pass and refuse radio buttons. Unlike showAlert, it keeps the layout's
     * own size, and its submit button does nothing until one of the two options is checked.
     */
    fun showReview(
        context: Context,
        title: String? = null,
        left: String? = null,
        right: String? = null,
        onPassListener: OnPassListener? = null,
        onCancelListener: OnCancelListener? = null,
        flag: Boolean? = null
    ) {
        val builder = AlertDialog.Builder(context)
        val view = LayoutInflater.from(context).inflate(R.layout.alert_review_layout, null)
        val cancelTv = view.findViewById<View>(R.id.tvLeft) as TextView
        val submitTv = view.findViewById<View>(R.id.tvRight) as TextView
        val titleTv = view.findViewById<View>(R.id.tvTitle) as TextView
        val rg = view.findViewById<View>(R.id.radioGroup) as RadioGroup
        val rbPass = view.findViewById<RadioButton>(R.id.rb_pass)
        val rbRefuse = view.findViewById<RadioButton>(R.id.rb_refuse)
        rg.setOnCheckedChangeListener { radioGroup, i ->

        }
        if (title != null) {
            titleTv.text = title
        }

        if (left != null) {
            cancelTv.text = left
        }
        if (right != null) {
            submitTv.text = right
        }
        val alertDialog = builder.create()
        if (flag != null) {
            alertDialog.setCancelable(false)
            alertDialog.setCanceledOnTouchOutside(false)
        }
        alertDialog.show()
        val window = alertDialog.window
        if (window != null) {
            window.setContentView(view)
        }
        cancelTv.setOnClickListener {
            onCancelListener?.onCancel()
            alertDialog.dismiss()
        }
        submitTv.setOnClickListener {
            // While neither option is checked, the tap is ignored and the dialog stays open. Once
            // one is checked, rbPass.isChecked alone decides the result, so refuse checked gives
            // onPass(false).
            if (rbPass.isChecked || rbRefuse.isChecked) {
                onPassListener?.onPass(rbPass.isChecked)
                alertDialog.dismiss()
            }

        }
    }


    /**
     * isWaitCheck is unwrapped with !!, so passing null throws a NullPointerException before
     * anything is shown; the default false shows all three options.
     */
    fun showUnloadReview(
        context: Context,
        title: String? = null,
        isWaitCheck: Boolean? = false,
        left: String? = null,
        right: String? = null,
        unloadListener: UnloadListener? = null,
        onCancelListener: OnCancelListener? = null,
        flag: Boolean? = null
    ) {
        val builder = AlertDialog.Builder(context)
        val view = LayoutInflater.from(context).inflate(R.layout.alert_review_unload_layout, null)
        val cancelTv = view.findViewById<View>(R.id.tvLeft) as TextView
        val submitTv = view.findViewById<View>(R.id.tvRight) as TextView
        val titleTv = view.findViewById<View>(R.id.tvTitle) as TextView
        val rg = view.findViewById<View>(R.id.radioGroup) as RadioGroup
        val rbPass = view.findViewById<RadioButton>(R.id.rb_pass)
        val rbRefuse = view.findViewById<RadioButton>(R.id.rb_refuse)
        val rbWaitCheck = view.findViewById<RadioButton>(R.id.rb_wait_check)
        val line2 = view.findViewById<View>(R.id.line2)
        val line3 = view.findViewById<View>(R.id.line3)

        // 是否有待审核的卸货单，如果有，那么就禁用并隐藏 拒绝 和 待审核 这两个按钮
        if (isWaitCheck!!) {
            rbRefuse.setTextColor(Color.GRAY)
            rbWaitCheck.setTextColor(Color.GRAY)

            rbRefuse.isEnabled = false
            rbWaitCheck.isEnabled = false

            // With refuse and wait-check gone (along with line2 and line3), rb_pass is the only
            // option left for the user to pick.
            rbRefuse.visibility = View.GONE
            rbWaitCheck.visibility = View.GONE

            line2.visibility = View.GONE
            line3.visibility = View.GONE

        } else {
            // Each call inflates a fresh view, so this branch only sets visibility; enabled state
            // and text colour come from the layout.
            rbRefuse.visibility = View.VISIBLE
            rbWaitCheck.visibility = View.VISIBLE

            line2.visibility = View.VISIBLE
            line3.visibility = View.VISIBLE
        }

        rg.setOnCheckedChangeListener { radioGroup, i ->

        }

        if (title != null) {
            titleTv.text = title
        }

        if (left != null) {
            cancelTv.text = left
        }
        if (right != null) {
            submitTv.text = right
        }
        val alertDialog = builder.create()
        if (flag != null) {
            alertDialog.setCancelable(false)
            alertDialog.setCanceledOnTouchOutside(false)
        }
        alertDialog.show()
        val window = alertDialog.window
        if (window != null) {
            window.setContentView(view)
        }
        cancelTv.setOnClickListener {
            onCancelListener?.onCancel()
            alertDialog.dismiss()
        }
        submitTv.setOnClickListener {
            // The first checked option, tested in the order pass, refuse, wait-check, picks the
            // approval arguments. With none checked, the tap is ignored and the dialog stays open.
            if (rbPass.isChecked || rbRefuse.isChecked || rbWaitCheck.isChecked) {
                if (rbPass.isChecked) {
                    unloadListener?.approval(true,false)
                    alertDialog.dismiss()
                } else if (rbRefuse.isChecked) {
                    unloadListener?.approval(false,false)
                    alertDialog.dismiss()
                } else if (rbWaitCheck.isChecked) {
                    unloadListener?.approval(false,true)
                    alertDialog.dismiss()
                }

            }
        }
    }
}
