/*
 * Turns a fetched Version into UI on the held activity: either a short toast or a modal dialog
 * filled from dialog_version. From that dialog, the second button passes the same Version on to
 * UpgradeFragment through the activity's fragment manager, and the first button either closes the
 * dialog or ends the app.
 */
package com.valbetec.common

import android.text.Html
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.valbetec.R
import com.valbetec.bean.Version
import kotlin.system.exitProcess

class VersionUtils(var activity: FragmentActivity) {

    private fun showUpgradeDialog(version: Version) {
        val fragment = UpgradeFragment.newInstance(version)
        fragment.show(activity.supportFragmentManager, "upgrade")
    }

    /**
     * 版本号不高于 196 时提示已是最新版本，否则弹出更新对话框；
     * type 为 1 时点击第一个按钮会退出应用
     */
    fun showVersionAlertDialog(version: Version) {
        if (version.versionCode.toInt() <= 196) {
            Toast.makeText(activity, "当前已是最新版本", Toast.LENGTH_SHORT).show()
            return
        }
        val dialog = AlertDialog.Builder(activity, R.style.MyDialog).create()
        // Not cancelable, so back presses and outside taps do nothing; the dialog closes only
        // through its two buttons.
        dialog.setCancelable(false)
        dialog.show()
        val window = dialog.window
        // The layout is set after show(), so the alert's own content, installed when it is first
        // shown, does not replace it.
        window!!.setContentView(R.layout.dialog_version)
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.CENTER)
        val tvTitle = window.findViewById<TextView>(R.id.tv_funFunction_title)
        val tvMsg = window.findViewById<TextView>(R.id.tv_content)
        val btnFirst = window.findViewById<Button>(R.id.btn_first_btn)
        val btnSecond = window.findViewById<Button>(R.id.btn_second_btn)
        tvTitle.text = "新版本:${version.versionName}"
        tvMsg.text = Html.fromHtml(version.remark)
        // Any type other than 0 or 1 leaves this button without effect.
        btnFirst.setOnClickListener {
            if (version.type == 0) {
                dialog.dismiss()
            } else if (version.type == 1) {
                dialog.dismiss()
                activity.finish()
                exitProcess(0)
            }
        }
        btnSecond.setOnClickListener {
            showUpgradeDialog(version)
            dialog.dismiss()
        }
    }

}
