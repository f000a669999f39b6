/*
 * Splash screen that shows its layout and waits two seconds. It then opens the main screen for a
 * logged-in user, or the login screen otherwise, and closes itself.
 */
package com.valbetec.module.start

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.valbetec.R
import com.valbetec.api.APIConfig
import com.valbetec.common.UserUtils
import com.valbetec.module.main.MainActivity
import com.valbetec.module.user.login.LoginActivity

class StartActivity : AppCompatActivity() {

    private fun startNext() {
        if (UserUtils.isLogin()) {
            startActivity(Intent(this, MainActivity::class.java))
        } else {
            startActivity(Intent(this, LoginActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start)







        // View.postDelayed runs the block on the main thread. Calling finish() after startNext()
        // keeps the splash out of the back stack.
        findViewById<View>(R.id.tvStart).postDelayed({
            startNext()
            finish()
        },2000)

        // Shows the version when running against a test server
        if (APIConfig.API_URL.contains("test")){
            Toast.makeText(this,"测试版：1.9.6",Toast.LENGTH_SHORT).show()
        }
    }


}
