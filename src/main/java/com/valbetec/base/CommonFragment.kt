/*
 * Base fragment that mirrors the activity base: loading goes through AnimationLoading and failures
 * become centered toasts. A failure with the fixed token text clears the token and opens
 * MainActivity. The error, end and network-error callbacks are empty, so subclasses override them
 * to react.
 */
package com.valbetec.base

import android.app.Dialog
import android.content.Intent
import android.view.Gravity
import android.widget.Toast
import com.eldevik.framework.base.BaseDagger2Fragment
import com.eldevik.framework.base.BaseView
import com.valbetec.common.UserUtils
import com.valbetec.common.view.AnimationLoading
import com.valbetec.module.main.MainActivity

/**
 * Fragment 统一基类。
 *
 * 统一处理 loading、错误提示以及 token 失效跳转逻辑。
 */
open class CommonFragment : BaseDagger2Fragment(), BaseView {
    private var progressDialog: Dialog? = null

    override fun showLoading() {
        // requireContext throws when the fragment is detached, so loading and toasts must be
        // requested only while attached.
        AnimationLoading.getInstance().requestShow(false, requireContext())
    }

    override fun hideLoading() {
        // This hides through the same getInstance() object the activity uses, so a fragment can
        // hide a loader that an activity showed.
        AnimationLoading.getInstance().requestHide()
    }

    override fun onError(t: Throwable?) {
    }

    override fun onEnd() {
    }

    override fun onNetworkError(code: Int, error: String?) {
    }

    override fun onFailure(code: Int, error: String?) {
        showToast(error)
        // The extra passed to MainActivity matches the one the activity base sends, so both paths
        // open it the same way.
        if (error == "token已失效") {
            UserUtils.getInstance().removeToken()
            startActivity(
                Intent(requireContext(), MainActivity::class.java)
                    .putExtra("exit", 2)
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun showToast(message: String?) {
        val toast = Toast.makeText(requireContext(), message ?: "", Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }
}
