/*
 * Runs the phone and password login screen. It checks the input locally, turns the password into a
 * lowercased MD5 string and passes it to the injected presenter. The presenter reports success
 * back through toLogin. At startup the screen restores the remember-password checkbox and any
 * saved account from UserUtils. After a successful login it saves the phone number, and the typed
 * password only when the box is ticked, then opens MainActivity and closes itself.
 */
package com.valbetec.module.user.login

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import com.eldevik.framework.util.MD5Util
import com.valbetec.R
import com.valbetec.base.CommonActivity
import com.valbetec.common.Login
import com.valbetec.common.UserUtils
import com.valbetec.module.main.MainActivity
import com.valbetec.module.user.forget.ForgetActivity
import com.valbetec.module.user.register.RegisterActivity
import kotlinx.android.synthetic.main.activity_login.*
import javax.inject.Inject

class LoginActivity : CommonActivity(), LoginContract.View {

    /**
     * Set by field injection. It must be filled before onCreate reads it, or the lateinit access
     * throws.
     */
    @field:Inject
    lateinit var presenter: LoginContract.Presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        addPresenter(presenter)
        initView()

    }

    private fun initView() {
        tvRetrieve.paintFlags = Paint.UNDERLINE_TEXT_FLAG
        tvRetrieve.setOnClickListener {
            startActivity(Intent(this@LoginActivity, ForgetActivity::class.java))
        }
        checkBox.isChecked = UserUtils.instance.isCheckPwd

        btnLogin.setOnClickListener {
            val phone = editPhone.text.toString()
            val password = editPassword.text.toString()
            // Checks run in order and only the first failure is shown. An empty phone with a
            // three-character password only reports the phone.
            when {
                TextUtils.isEmpty(phone) -> showToast("手机号码不能为空")
                TextUtils.isEmpty(password) -> showToast("密码不能为空")
                // Length counts the raw characters, so "12345" (5) is rejected and "123456"
                // passes.
                password.length < 6 -> showToast("密码格式不正确")
                else -> {
                    showLoading()
                    // Only the hash reaches the presenter and the server; the plain text stays in
                    // the field.
                    val realPass = MD5Util.MD5(password).toLowerCase()
                    presenter.login(phone, realPass)
                }
            }
        }
        //注册
        btnRegister.setOnClickListener {
            startActivity(Intent(this@LoginActivity, RegisterActivity::class.java))
        }
        //回填已保存的账号和密码
        val login = UserUtils.instance.login
        // With nothing saved, both fields stay empty. After a login with the box unticked, the
        // saved password is "", so only the phone is filled in.
        if (login != null) {
            editPhone.setText(login.userName)
            editPassword.setText(login.password)
        }
    }

    /**
     * The token is not used here; the presenter has already stored it.
     */
    override fun toLogin(token: String) {
        showToast("登录成功")
        val phone: String = editPhone.getText().toString()
        val password: String = editPassword.getText().toString()
        // This stores the field's plain text, not the hash, and that is what gets filled back in
        // on the next launch.
        if (checkBox.isChecked()) {
            UserUtils.instance.saveLogin(Login(phone, password))
            UserUtils.instance.saveCheckPwd(true)
        } else {
            UserUtils.instance.saveLogin(Login(phone, ""))
            UserUtils.instance.saveCheckPwd(false)
        }

        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}
