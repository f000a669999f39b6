/*
 * Collects the old password, a new one and its confirmation, and checks them locally before asking
 * the injected presenter to change the password. The presenter reports success through
 * toUpdatePassword, which closes the screen. Input that fails a check never reaches the presenter.
 */
package com.valbetec.module.password

import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import com.valbetec.R
import com.valbetec.base.CommonActivity
import javax.inject.Inject

class PasswordUpdateActivity : CommonActivity(), PasswordUpdateContract.View {

    /**
     * Bound to PasswordUpdatePresenter by PasswordUpdateModule.
     */
    @Inject
    lateinit var presenter: PasswordUpdateContract.Presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_password_update)
        findViewById<Toolbar>(R.id.toolbar)
                .setNavigationOnClickListener { finish() }
        findViewById<AppCompatButton>(R.id.btnSubmit)
                .setOnClickListener { submit() }
    }

    /** 提交 **/
    fun submit() {
        val old1 = findViewById<EditText>(R.id.editPass1).text.toString()
        val new1 = findViewById<EditText>(R.id.editPass2).text.toString()
        val new2 = findViewById<EditText>(R.id.editPass3).text.toString()
        // Rules are tried in order and only the first failure is shown. For old "a", new "b" and
        // confirm "c", the mismatch message appears. New equal to old is caught only after the two
        // new fields agree.
        when {
            TextUtils.isEmpty(old1) -> showToast("旧密码不能为空")
            TextUtils.isEmpty(new1) -> showToast("新密码不能为空")
            TextUtils.isEmpty(new2) -> showToast("确认密码不能为空")
            new1 != new2 -> showToast("确认密码不一致")
            new1 == old1 -> showToast("新密码不能与旧密码相同")
            else -> {
                // Loading starts before the request, so the user sees progress while the presenter
                // works.
                showLoading()
                presenter.updatePassword(old1, new1)
            }
        }

    }

    override fun toUpdatePassword() {
        showToast("密码修改完成")
        finish()
    }

}
