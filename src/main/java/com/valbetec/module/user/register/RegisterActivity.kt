/*
 * Drives a four-step company sign-up screen: each step is a fresh instance of this activity,
 * started with the step number and the values gathered so far as intent extras. onCreate reads
 * those extras, and initView inflates the single ViewStub for that step and wires its buttons.
 * Button handlers check input locally, then either start the next instance directly or call the
 * presenter. The presenter's success callbacks return through the RegisterContract.View methods,
 * and each of those starts the next step. Only step 1 uses the countdown timer and the picture
 * code.
 */
package com.valbetec.module.user.register

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.eldevik.framework.util.MD5Util
import com.valbetec.R
import com.valbetec.base.CommonActivity
import com.valbetec.common.BitmapUtils
import com.valbetec.common.bean.PictureCode
import com.valbetec.common.bean.SmsVerify
import com.valbetec.common.response.CommonResponse
import com.valbetec.module.user.login.LoginActivity
import java.text.MessageFormat

class RegisterActivity : CommonActivity(), RegisterContract.View {
    /**
     * Keys for the intent extras that carry the step number and collected values from one instance
     * to the next.
     */
    companion object {
        private const val STEP = "step"
        private const val MOBILE = "mobile"
        private const val TICKET = "ticket"
        private const val CONTACT = "contact"
        private const val COMPANY = "company"
        private const val SMS = "sms"
    }
    /**
     * Must be assigned before onCreate reaches initView, because step 1 calls getPicture there and
     * reading an unset lateinit throws.
     */
    lateinit var presenter: RegisterContract.Presenter
    private var step = 0
    private var mobile: String? = null
    private var ticket: String? = null
    private var contact: String? = null
    private var company: String? = null
    /**
     * Last picture-code response; its kaptchaId is sent along with the SMS request.
     */
    private var pictureCode: PictureCode? = null

    /**
     * Sixty-second resend lockout that ticks once a second; it only touches btnCode, which exists
     * in the step 1 layout, and it is started from toSendCode.
     */
    private var countDownTimer: CountDownTimer? = object : CountDownTimer(60000, 1000) {
        override fun onFinish() {
            val cancelText = getString(R.string.pwdGetCode)
            findViewById<TextView>(R.id.btnCode).text = cancelText
            findViewById<TextView>(R.id.btnCode).isEnabled = true
        }

        override fun onTick(millisUntilFinished: Long) {
            // Integer division of the remaining milliseconds, so 42300 ms shows as 42.
            val codeTxt = (millisUntilFinished / 1000).toString()
            findViewById<TextView>(R.id.btnCode).text = MessageFormat.format("重新发送({0})", codeTxt)
            findViewById<TextView>(R.id.btnCode).isEnabled = false
        }
    }

    // Each registration step is a new instance of this activity:
    // 0 = mobile number, 1 = picture and SMS codes, 2 = company details, 3 = result
    private fun initView() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        when(step) {
            0 -> {
                // The stub must be inflated first, because the buttons and fields looked up below
                // live inside it.
                findViewById<ViewStub>(R.id.viewStub1).inflate()
                findViewById<TextView>(R.id.btnSubmit).setOnClickListener {
                    val mobile = findViewById<EditText>(R.id.editMobile).text.toString()
                    when {
                        TextUtils.isEmpty(mobile) -> showToast("手机号码不能为空")
                        // Accepts exactly eleven digits that start with 1 and have a non-zero
                        // second digit; 13812345678 passes and 10812345678 fails.
                        !mobile.matches("^(1[1-9][0-9])\\d{8}\$".toRegex()) -> showToast("手机号码不正确")
                        else -> {
                            // Starts the next step without finishing this one, carrying only the
                            // mobile number.
                            val intent = Intent(this, RegisterActivity::class.java).apply {
                                putExtra(STEP, 1)
                                putExtra(MOBILE, mobile)
                            }
                            startActivity(intent)
                        }
                    }
                }
            }
            1 -> {
                findViewById<ViewStub>(R.id.viewStub2).inflate()
                findViewById<TextView>(R.id.btnSubmit).setOnClickListener {
                    val code = findViewById<EditText>(R.id.editPicture).text.toString()
                    val sms = findViewById<EditText>(R.id.editSafety).text.toString()
                    when {
                        TextUtils.isEmpty(code) -> showToast("图形验证码不能为空")
                        TextUtils.isEmpty(sms) -> showToast("短信验证码不能为空")
                        else -> {
                            // The result arrives in toVerifySms, which opens step 2.
                            showLoading()
                            presenter.commonSmsVerify(mobile!!, sms)
                        }
                    }
                }
                findViewById<ImageView>(R.id.ivPictureCode).setOnClickListener {
                    presenter.getPicture()
                }
                // The SMS is requested only after a picture code has been typed, and it is sent
                // with the kaptchaId of the last picture loaded.
                findViewById<TextView>(R.id.btnCode).setOnClickListener {
                    val code = findViewById<EditText>(R.id.editPicture).text.toString()
                    when {
                        TextUtils.isEmpty(code) -> showToast("图形验证码不能为空")
                        TextUtils.isEmpty(mobile) -> showToast("手机号不能为空")
                        else -> presenter.sendCode(mobile!!, code, pictureCode?.kaptchaId ?: "")
                    }
                }
                // Loads the first picture as soon as step 1 opens; tapping the image loads a new
                // one.
                presenter.getPicture()
            }
            2 -> {
                findViewById<ViewStub>(R.id.viewStub3).inflate()
                // The phone field is prefilled with the mobile number carried in from step 0.
                findViewById<EditText>(R.id.editPhone).setText(mobile)
                findViewById<TextView>(R.id.btnSubmit).setOnClickListener {
                    val name = findViewById<EditText>(R.id.editName).text.toString()
                    val contact = findViewById<EditText>(R.id.editContact).text.toString()
                    val truck = findViewById<EditText>(R.id.editTruck).text.toString()
                    val pass = findViewById<EditText>(R.id.editPass).text.toString()
                    val pass2 = findViewById<EditText>(R.id.editPass2).text.toString()

                    // Checks run in order and only the first failure is reported; the password is
                    // sent as the lowercased MD5Util digest together with the ticket from step 1.
                    when {
                        TextUtils.isEmpty(name) -> showToast("公司不能为空")
                        TextUtils.isEmpty(truck) -> showToast("公司车辆不能为空")
                        TextUtils.isEmpty(contact) -> showToast("联系人不能为空")
                        TextUtils.isEmpty(pass) -> showToast("密码不能为空")
                        TextUtils.isEmpty(pass2) -> showToast("请确认密码")
                        pass != pass2 -> showToast("两次密码不一致")
                        else -> presenter.register(ticket!!, name, contact, truck.toInt(), MD5Util.MD5(pass).lowercase())
                    }
                }
            }
            3 -> {
                findViewById<ViewStub>(R.id.viewStub4).inflate()
                findViewById<TextView>(R.id.tvPhone).text = mobile
                findViewById<TextView>(R.id.tvContact).text = contact
                findViewById<TextView>(R.id.tvName).text = company
                // Replaces the finish() listener set at the top, so back on the result step opens
                // the login screen instead.
                findViewById<ImageView>(R.id.ivBack).setOnClickListener {
                    startActivity(Intent(this, LoginActivity::class.java))
                }
                findViewById<TextView>(R.id.btnSubmit).setOnClickListener {
                    startActivity(Intent(this, LoginActivity::class.java))
                }
            }
        }
    }

    private fun initData() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)
        // If the extras are missing, step stays 0 and the strings are null, so a plain launch
        // starts at the mobile-number step.
        step = intent.getIntExtra(STEP, 0)
        mobile = intent.getStringExtra(MOBILE)
        ticket = intent.getStringExtra(TICKET)
        contact = intent.getStringExtra(CONTACT)
        company = intent.getStringExtra(COMPANY)
        initView()
        initData()
    }

    override fun onDestroy() {
        // Stops pending ticks so the timer no longer updates views after the activity is
        // destroyed.
        countDownTimer?.cancel()
        super.onDestroy()
    }

    override fun toPicture(response: PictureCode?) {
        // Stored even when null, which drops the previous kaptchaId; the image only changes when
        // both the data and its decoded bitmap are non-null.
        this.pictureCode = response

        response?.kaptchaData?.let { BitmapUtils.stringToBitmap(it) }?.let {
            findViewById<ImageView>(R.id.ivPictureCode).setImageBitmap(it)
        }
    }

    override fun toSendCode() {
        // Disables the resend button for a minute, and the hint below shows a number such as
        // 13812345678 as 138****5678.
        countDownTimer?.start()
        // Mask the middle four digits of the mobile number
        findViewById<TextView>(R.id.tvSendHint).text = "验证码已发送至${mobile?.replace("(\\d{3})\\d{4}(\\d{4})".toRegex(), "\$1****\$2")}"
        findViewById<TextView>(R.id.tvSendHint).visibility = View.VISIBLE
    }

    override fun toVerifySms(response: CommonResponse<SmsVerify>) {
        // The SMS code is read from the field again when the response arrives.
        val sms = findViewById<EditText>(R.id.editSafety).text.toString()
        val intent = Intent(this, RegisterActivity::class.java).apply {
            putExtra(STEP, 2)
            putExtra(MOBILE, mobile)
            putExtra(SMS, sms)
            // Step 2 must pass this ticket to register; if the response has no data, the extra is
            // null.
            putExtra(TICKET, response.data?.ticket)
        }
        startActivity(intent)
    }

    /**
     * Only the mobile number, contact and company reach step 3, for its summary; the ticket and
     * password are not forwarded.
     */
    override fun toRegister(ticket: String, name: String, linkman: String, carCount: Int, password: String) {
        val intent = Intent(this, RegisterActivity::class.java).apply {
            putExtra(STEP, 3)
            putExtra(MOBILE, mobile)
            putExtra(CONTACT, linkman)
            putExtra(COMPANY, name)
        }
        startActivity(intent)
    }
}
