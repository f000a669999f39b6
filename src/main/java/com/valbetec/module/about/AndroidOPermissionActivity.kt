/*
 * Obtains the install-unknown-apps permission for an outside caller and reports the outcome
 * through the static sListener. On Android 8.0 and up, onCreate requests the permission. A grant
 * reports success and finishes. A denial shows a dialog that either opens the system settings page
 * for this package or reports failure and finishes. Returning from that settings page reports
 * success only on RESULT_OK, otherwise failure, and always finishes. The caller must set sListener
 * before starting the activity, and onDestroy clears it.
 */
package com.valbetec.module.about

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.valbetec.R
import com.valbetec.common.ApkUtils

class AndroidOPermissionActivity : AppCompatActivity(){

    /**
     * Set by showDialog before show(), so the button callbacks can rely on it being non-null.
     */
    private var mAlertDialog: AlertDialog? = null

    @RequiresApi(Build.VERSION_CODES.O)
    private fun showDialog() {

        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.tips)
        //内容
        builder.setMessage(R.string.tips_android_o_install_permission_content)
        //确定按钮
        builder.setPositiveButton(getString(R.string.go_allow), object : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface, i: Int) {

                startInstallPermissionSettingActivity()
                mAlertDialog!!.dismiss()

            }
        })
        //取消按钮
        builder.setNegativeButton(getString(R.string.cancel), object : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface, i: Int) {

                sListener?.permissionFail()
                mAlertDialog!!.dismiss()
                finish()

            }
        })

        mAlertDialog = builder.create()
        mAlertDialog!!.show()

    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun startInstallPermissionSettingActivity() {

        var packageURI: Uri = Uri.parse("package:${packageName}")
        var intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI)
        // The result comes back through onActivityResult, which treats any other request code or
        // result as failure.
        startActivityForResult(intent, INSTALL_PACKAGES_REQUEST_CODE)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == INSTALL_PACKAGES_REQUEST_CODE && resultCode == Activity.RESULT_OK) {

            sListener?.permissionSuccess()

        } else {

            sListener?.permissionFail()

        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //8.0及以上
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.REQUEST_INSTALL_PACKAGES), INSTALL_PACKAGES_REQUEST_CODE)
        }else{
            // Below Android 8.0 it finishes at once without calling sListener.
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // sListener is static, so the next launch starts with no listener unless the caller sets
        // one again.
        sListener = null
    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == INSTALL_PACKAGES_REQUEST_CODE){
            // A missing or denied result falls through to the dialog, which gives the user a way
            // to grant it from settings.
            if((grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)){

                sListener?.let {
                    it.permissionSuccess()
                    finish()
                }

            }else{
                showDialog()
            }
        }
    }

    companion object {

        var sListener: ApkUtils.AndroidOInstallPermissionListener? = null
        const val INSTALL_PACKAGES_REQUEST_CODE = 0x1

    }
}
