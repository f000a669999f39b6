/*
 * Walks the forgot-password flow end to end. A company is registered with a known old password,
 * and the login screen's retrieve link opens ForgetActivity to take the phone. A second
 * ForgetActivity, built from the intent the first one started, takes the picture code and the SMS
 * code. Both codes and the new password come from ServerLog, which reads what the server printed,
 * and logging in with that password shows the reset worked.
 */
package com.valbetec.module.user.forget

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.valbetec.Backend
import com.valbetec.CloseScreens
import com.valbetec.R
import com.valbetec.module.user.ServerLog
import com.valbetec.module.user.login.LoginActivity
import com.valbetec.module.user.registerCompany
import com.valbetec.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ForgetTest {

    @get:Rule val screens = CloseScreens()

    @Test
    fun resetsAForgottenPasswordToTheOneTheSmsTells() {
        val phone = registerCompany(password = "old123")
        Backend.logout()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.tvRetrieve).performClick()

        val mobile = Robolectric.buildActivity(ForgetActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
        mobile.findViewById<EditText>(R.id.editMobile).setText(phone)
        mobile.findViewById<View>(R.id.btnSubmit).performClick()
        // Submitting the phone finishes the first step at once; the next step arrives as a started
        // intent.
        assertTrue(mobile.isFinishing)

        val codes = Robolectric.buildActivity(ForgetActivity::class.java, shadowOf(mobile).nextStartedActivity).setup().get()
        // The picture must have loaded first, because ServerLog.captcha() returns the latest code
        // printed and the request for this picture prints that code.
        waitFor { codes.findViewById<ImageView>(R.id.ivPictureCode).drawable != null }
        codes.findViewById<EditText>(R.id.editPicture).setText(ServerLog.captcha())
        codes.findViewById<View>(R.id.btnCode).performClick()
        waitFor { codes.findViewById<View>(R.id.tvSendHint).visibility == View.VISIBLE }
        // Once the code is sent, btnCode stays disabled.
        assertFalse(codes.findViewById<View>(R.id.btnCode).isEnabled)
        codes.findViewById<EditText>(R.id.editSafety).setText(ServerLog.smsCode(phone))
        codes.findViewById<View>(R.id.btnSubmit).performClick()
        waitFor { codes.isFinishing }

        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast())
        Backend.login(phone, ServerLog.newPassword(phone))
        assertEquals(phone, Backend.api.userCurrent().blockingFirst().body()!!.data!!.account)
    }
}
