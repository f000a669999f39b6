/*
 * Base activity that detaches registered presenters, shows loading through AnimationLoading, shows
 * failures as centered toasts and reports keyboard visibility to overridable hooks. Presenters
 * added with addPresenter are detached in onDestroy before the superclass teardown runs. A failure
 * whose message equals a fixed text also clears the stored token and opens MainActivity.
 */
package com.valbetec.base

import android.content.Intent
import android.view.Gravity
import android.widget.Toast
import com.eldevik.framework.base.BaseDagger2Activity
import com.eldevik.framework.base.Presenter
import com.valbetec.common.UserUtils
import com.valbetec.common.view.AnimationLoading
import com.valbetec.module.main.MainActivity
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener

/**
 * Activity 统一基类。
 *
 * 封装 Toast/Loading、全局错误处理以及生命周期资源回收。
 */
abstract class CommonActivity : BaseDagger2Activity() {
    private var presenterList: ArrayList<Presenter>? = null

    /**
     * 注册 Presenter 以便 Activity 销毁时统一解绑。
     */
    fun addPresenter(presenter: Presenter) {
        // The list is created on the first registration, so an activity with no presenters
        // allocates nothing. A presenter added twice is detached twice.
        if (presenterList == null) {
            presenterList = ArrayList()
        }
        presenterList?.add(presenter)
    }

    /**
     * 订阅键盘显隐事件并分发给回调。
     */
    protected open fun attachKeyboardListeners() {
        // Subclasses opt in by calling this. Only then are onShowKeyboard and onHideKeyboard
        // invoked.
        KeyboardVisibilityEvent.setEventListener(
            this,
            object : KeyboardVisibilityEventListener {
                override fun onVisibilityChanged(isOpen: Boolean) {
                    if (isOpen) {
                        onShowKeyboard()
                    } else {
                        onHideKeyboard()
                    }
                }
            })
    }

    protected open fun onShowKeyboard() {
        // 默认空实现供子类复写。
    }

    protected open fun onHideKeyboard() {
    }


    override fun onDestroy() {
        // Detaching happens before super.onDestroy, while the activity is still fully set up.
        presenterList?.let { list ->
            for (presenter in list) {
                presenter.onDetachView()
            }
        }
        super.onDestroy()
    }

    /**
     * Ending a request here only hides the loader; subclasses may override it to do more.
     */
    open fun onEnd() {
        hideLoading()
    }

    override fun showLoading() {
        AnimationLoading.getInstance().requestShow(false, this)
    }

    override fun hideLoading() {
        AnimationLoading.getInstance().requestHide()
    }

    override fun onUnknownError(code: Int, error: String?) {
        showToast(error)
    }

    override fun onFailure(code: Int, error: String?) {
        showToast(error)
        // This is an exact string match, so any other wording of the message leaves the token in
        // place.
        if (error == "token已失效") {
            UserUtils.getInstance().removeToken()
            startActivity(
                Intent(this, MainActivity::class.java)
                    .putExtra("exit", 2)
            )
        }
    }

    fun showToast(message: String?) {
        // A null message shows an empty toast instead of failing.
        val toast = Toast.makeText(this, message ?: "", Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }
}
