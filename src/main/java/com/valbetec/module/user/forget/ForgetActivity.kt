/*
 * Runs a two-step password reset in which each step is its own instance of this activity, with the
 * step and mobile number passed as intent extras. Step 0 validates the mobile number, starts a new
 * instance at step 1 carrying it, and finishes itself. Step 1 loads a picture captcha, requests an
 * SMS code with the captcha answer and its kaptchaId, then asks the presenter to reset with the
 * mobile number and SMS code. Results return through toPicture, toSendCode and toForget, and a
 * successful send starts a 60-second countdown that blocks resending.
 */
package com.valbetec.module.user.forget

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.valbetec.R
import com.valbetec.base.CommonActivity
import com.valbetec.common.BitmapUtils
import com.valbetec.common.bean.PictureCode

import java.text.MessageFormat

class ForgetActivity : CommonActivity(), ForgetContract.View {

    /**
     * lateinit and assigned outside this class; onCreate uses it at once, so reading it before
     * assignment throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: ForgetContract.Presenter

    /**
     * Latest captcha response; its kaptchaId goes with the SMS request, and a refresh replaces it,
     * even with null.
     */
    private var pictureCode: PictureCode? = null

    /**
     * Defaults to 0 when the intent has no step extra, so a plain launch opens the mobile-number
     * step.
     */
    private var step = 0

    private var mobile: String? = null

    companion object {

        private const val STEP = "step"

        private const val MOBILE = "mobile"

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forget)
        addPresenter(this.presenter)
        step = intent.getIntExtra(STEP, 0)
        mobile = intent.getStringExtra(MOBILE)
        initView()
        initData()
    }

    /**
     * Cancelling stops further ticks from writing to the button once the activity is gone.
     */
    override fun onDestroy() {
        countDownTimer?.cancel()
        presenter.onDetachView()
        super.onDestroy()
    }

    private fun initView() {

        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }

        // Step 0 asks for the mobile number, step 1 verifies the picture and SMS codes
        when (step) {
            0 -> {
                findViewById<ViewStub>(R.id.viewStub1).inflate()
                findViewById<TextView>(R.id.btnSubmit).setOnClickListener {
                    val mobile = findViewById<EditText>(R.id.editMobile).text.toString()
                    if (TextUtils.isEmpty(mobile)) {
                        showToast("手机号码不能为空")
                    } else if (!Regex("^(1[1-9][0-9])\\d{8}$").matches(mobile)) {
                        showToast("手机号码不正确")
                    } else {
                        // The next step is a fresh instance, and this one finishes, so Back from
                        // step 1 does not return here.
                        val intent = Intent(this, ForgetActivity::class.java)
                        intent.putExtra(STEP, 1)
                        intent.putExtra(MOBILE, mobile)
                        startActivity(intent)
                        finish()
                    }
                }
            }
            1 -> {
                findViewById<ViewStub>(R.id.viewStub2).inflate()
                findViewById<TextView>(R.id.btnSubmit).setOnClickListener {
                    val pictureCode = findViewById<EditText>(R.id.editPicture).text.toString()
                    val safetyCode = findViewById<EditText>(R.id.editSafety).text.toString()
                    if (TextUtils.isEmpty(pictureCode)) {
                        showToast("图形验证码不能为空")
                    } else if (TextUtils.isEmpty(safetyCode)) {
                        showToast("短信验证码不能为空")
                    } else {
                        showLoading()
                        presenter.forget(mobile!!, safetyCode)
                    }
                }
                // Tapping the image fetches a new captcha, which replaces pictureCode and the
                // shown bitmap.
                findViewById<ImageView>(R.id.ivPictureCode).setOnClickListener { presenter.getPicture() }
                findViewById<TextView>(R.id.btnCode).setOnClickListener {
                    val pictureCode = findViewById<EditText>(R.id.editPicture).text.toString()
                    if (TextUtils.isEmpty(pictureCode)) {
                        showToast("图形验证码不能为空")
                    } else if (TextUtils.isEmpty(mobile)) {
                        showToast("手机号不能为空")
                    } else {
                        // Falls back to an empty id when no captcha has loaded yet.
                        presenter.sendCode(mobile!!, pictureCode, this@ForgetActivity.pictureCode?.kaptchaId ?: "")
                    }
                }
                // The first captcha is requested as soon as step 1 opens.
                presenter.getPicture()
            }
        }
    }

    private fun initData() {

    }

    override fun toForget() {
        showToast("密码重置成功")
        finish()
    }

    override fun toPicture(response: PictureCode?) {
        pictureCode = response
        // The image changes only when the response, its kaptchaData and the decoded bitmap are all
        // non-null; otherwise the old image stays.
        response?.apply {
            kaptchaData?.apply {
                val bitmap = BitmapUtils.stringToBitmap(this)
                bitmap?.apply {
                    findViewById<ImageView>(R.id.ivPictureCode).setImageBitmap(bitmap)
                }
            }
        }
    }

    override fun toSendCode() {
        countDownTimer?.start()
        // Mask the middle four digits of the mobile number
        findViewById<TextView>(R.id.tvSendHint).text = "验证码已发送至" + mobile?.replace(("(\\d{3})\\d{4}(\\d{4})").toRegex(), "$1****$2")
        findViewById<TextView>(R.id.tvSendHint).visibility = View.VISIBLE
    }

    /**
     * Counts 60000 ms in 1000 ms ticks; a tick at 59500 ms left shows 59. Built when the activity
     * object is created, but it touches views only inside its callbacks, which run after start().
     */
    private var countDownTimer: CountDownTimer? = object : CountDownTimer(60000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            val second = (millisUntilFinished / 1000).toString()
            findViewById<TextView>(R.id.btnCode).text = MessageFormat.format("重新发送({0})", second)
            findViewById<TextView>(R.id.btnCode).isEnabled = false
        }

        // Restores the label and re-enables sending once the minute is up.
        override fun onFinish() {
            findViewById<TextView>(R.id.btnCode).text = getString(R.string.forget_get_code)
            findViewById<TextView>(R.id.btnCode).isEnabled = true
        }

    }

}
