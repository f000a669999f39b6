/*
 * Hosts a four-tab bottom bar that swaps fragments into one container, and drives a presenter
 * through the MainContract callbacks. onCreate builds the tab bar, then asks the presenter for the
 * dictionary, version and current user, and each answer comes back through a to* method. Once the
 * dictionary arrives, a Timer polls the presenter for a to-do count, and the result sets the badge
 * on the third tab; onPause stops the timer and onResume restarts it. Startup also requests
 * storage, location and Bluetooth permissions, and it watches the window height so the tab bar is
 * hidden while the soft keyboard is open.
 */
package com.valbetec.module.main

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.RecyclerView
import com.valbetec.R
import com.valbetec.base.CommonActivity
import com.valbetec.bean.Dictionary
import com.valbetec.bean.User
import com.valbetec.bean.Version
import com.valbetec.common.ApkUtils
import com.valbetec.common.CurrentUserUtils
import com.valbetec.common.DictionaryUtils
import com.valbetec.common.VersionUtils
import com.valbetec.common.adapter.OnItemClickListener
import com.valbetec.common.adapter.SampleAdapter
import com.valbetec.common.adapter.SampleHolder
import com.valbetec.module.about.AndroidOPermissionActivity
import com.valbetec.module.logistics.LogisticsFragment
import com.valbetec.module.other.OtherFragment
import com.valbetec.module.pending.PendingFragment
import com.valbetec.module.user.login.LoginActivity
import com.valbetec.module.web.WebFragment
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject

class MainActivity : CommonActivity(), MainContract.View {

    /**
     * One tab entry: a label, the icon shown when selected (rId), the icon shown otherwise
     * (defId), and a badge count where 0 or less hides the badge.
     */
    class Icon(val text: String, val rId: Int, val defId: Int, var count: Int = 0)

    class BottomAdapter : SampleAdapter<Icon>() {

        /**
         * Index of the selected tab; after changing it the caller must call notifyDataSetChanged
         * so every row rebinds its checked state and icon.
         */
        var current = 0

        override fun getLayoutId(): Int = R.layout.item_layout_bottom

        /**
         * Rebinds one tab: the row at current is checked and gets rId, other rows get defId; a
         * count of 3 shows a badge reading 3, while 0 sets it GONE so it takes no space.
         */
        override fun onBindViewHolder(holder: SampleHolder<Icon>, position: Int) {
            super.onBindViewHolder(holder, position)

            val data = getData(position)

            holder.containerView.findViewById<CheckedTextView>(R.id.checked).text = data.text
            holder.containerView.findViewById<CheckedTextView>(R.id.checked).isChecked = position == current
            if (position == current) {
                holder.containerView.findViewById<ImageView>(R.id.image).setImageResource(data.rId)
            } else {
                holder.containerView.findViewById<ImageView>(R.id.image).setImageResource(data.defId)
            }
            if (data.count > 0) {
                holder.containerView.findViewById<TextView>(R.id.tvDot).visibility = View.VISIBLE
                holder.containerView.findViewById<TextView>(R.id.tvDot).text = "${data.count}"
            } else {
                holder.containerView.findViewById<TextView>(R.id.tvDot).visibility = View.GONE
            }
        }

    }

    /**
     * Set to null in onDestroy, so the ?. calls in toAppGetVersion and its listener do nothing if
     * a result arrives later.
     */
    private var versionUtils: VersionUtils? = null

    private lateinit var adapter: BottomAdapter

    /**
     * Selected tab index, copied into adapter.current and used by switchFragment as the fragment
     * tag.
     */
    private var current = 0

    @Inject
    lateinit var presenter: MainContract.Presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.layout_activity_main)

        // Hands the presenter to the base class before any of the presenter calls below.
        addPresenter(presenter)

        versionUtils = VersionUtils(this)

        initView()

        presenter.findDictionaryAll()

        requestPermissions()

        presenter.appGetVersion()

        presenter.userCurrent()

    }

    override fun onDestroy() {
        versionUtils = null

        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        // Replaces the stored intent so configIntent, which reads this.intent and not its
        // parameter, sees the new extras.
        setIntent(intent)

        configIntent(intent)
    }

    override fun onPause() {
        super.onPause()
        try {
            // Cancels the timer and clears both references, so the null checks in onResume allow a
            // fresh timer to be created.
            timer?.cancel()
            timer = null
            task = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back presses are consumed by returning true, so Back does not close the activity; every
        // other key returns false.
        return keyCode == KeyEvent.KEYCODE_BACK
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            2 -> {
                // Any denial among the six requested permissions shows a dialog; both buttons
                // finish the activity, and the positive one first opens the app's settings page.
                if (grantResults.any { it == PackageManager.PERMISSION_DENIED }) {
                    AlertDialog.Builder(this).setTitle("提示").setMessage("授权失败，功能无法使用！").setNegativeButton("取消") { it, _ ->
                        it?.dismiss()
                        finish()
                    }.setPositiveButton("去设置") { it, _ ->
                        it?.dismiss()
                        goSettings()
                        finish()
                    }.create().show()
                }
            }

            else -> {
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Restarts polling only after the dictionary has loaded and onPause has cleared the
        // previous timer; with isDelay true the first poll waits one full period.
        if (dictionary != null && timer == null && task == null) {
            startTimer(true)
        }
    }

    override fun toAppGetVersion(version: Version) {
        // Version codes of 196 or lower are ignored, so no update dialog appears for them.
        if (version.versionCode.toInt() <= 196) return
        val listener = object : ApkUtils.AndroidOInstallPermissionListener {
            override fun permissionSuccess() {
                versionUtils?.showVersionAlertDialog(version)
            }

            override fun permissionFail() {
                Toast.makeText(this@MainActivity, R.string.need_permission_to_talk_talk_update, Toast.LENGTH_LONG).show()
            }
        }
        // From Android O, installing an APK needs the unknown-sources permission; without it, the
        // listener is stored in AndroidOPermissionActivity.sListener and that activity is started,
        // so the dialog or toast comes only through the listener's callbacks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!packageManager.canRequestPackageInstalls()) {
                AndroidOPermissionActivity.sListener = listener
                startActivity(Intent(this, AndroidOPermissionActivity::class.java))
            } else {
                versionUtils?.showVersionAlertDialog(version)
            }
        } else {
            versionUtils?.showVersionAlertDialog(version)
        }
    }

    override fun toDictionary(data: Dictionary) {
        // Stores the dictionary first because startTimer reads the interval from it; isDelay false
        // makes the first poll immediate.
        this.dictionary = data
        startTimer(false)
    }

    override fun toUserCurrent(user: User) {
        CurrentUserUtils.getInstance().save(user)
    }

    private fun configIntent(intent: Intent?) {
        // Reads the activity's current intent, which onNewIntent may have updated: exit 1 closes
        // the activity, 2 opens LoginActivity and then closes, and a missing extra defaults to 0,
        // which does nothing.
        when (this@MainActivity.intent.getIntExtra("exit", 0)) {
            1 -> finish()
            2 -> {
                startActivity(Intent(this, LoginActivity::class.java))
                finish()
            }
        }
    }

    private fun goSettings() {
        val intent = Intent()
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        // Targets the app-details page of the fixed package name com.valbetec.
        val uri = Uri.fromParts("package", "com.valbetec", null)
        intent.data = uri
        startActivity(intent)
    }

    private fun initView() {
        adapter = BottomAdapter()
        val list = ArrayList<Icon>()
        list.add(Icon("物流", R.mipmap.ic_logistics_blue, R.mipmap.ic_logistics_grey))
        list.add(Icon("发现", R.mipmap.ic_found_blue, R.mipmap.ic_found_grey))
        list.add(Icon("待办", R.mipmap.ic_pending_blue, R.mipmap.ic_pending_grey))
        list.add(Icon("其它", R.mipmap.ic_other_blue, R.mipmap.ic_other_grey))
        adapter.setDataList(list)
        findViewById<RecyclerView>(R.id.bottomRecyclerView).adapter = adapter
        adapter.setOnItemClickListener(object : OnItemClickListener {
            // A tap records the index, rebinds all rows so only one shows as checked, and swaps
            // the fragment.
            override fun onItemClick(v: View, position: Int) {
                current = position
                adapter.current = current
                adapter.notifyDataSetChanged()
                switchFragment()
            }
        })

        // Shows tab 0 on first launch, since current starts at 0.
        switchFragment()

        observeKeyboardChange(this) {
            if (it) {
                findViewById<ViewGroup>(R.id.bottomRecyclerView).visibility = View.GONE
            } else {
                // Showing the bar again is posted 20 ms later rather than done at once.
                Handler(Looper.getMainLooper()).postDelayed({
                    findViewById<ViewGroup>(R.id.bottomRecyclerView).visibility = View.VISIBLE
                }, 20)
            }
        }
    }

    /**
     * Compares the window's visible height on each global layout against a baseline: the first
     * layout only records it, a drop of more than 200 px reports open and a rise of more than 200
     * px reports closed, and each report resets the baseline. For example, 1920 then 1100 gives
     * diff 820, so onChange(true); smaller changes leave the baseline as it is.
     */
    private fun observeKeyboardChange(activity: Activity, onChange: (isKeyboardOpen: Boolean) -> Unit) {
        var lastHeight = 0
        val decorView = activity.window.decorView
        val rect = Rect()
        decorView.viewTreeObserver.addOnGlobalLayoutListener {
            decorView.getWindowVisibleDisplayFrame(rect)
            val height = rect.height()
            if (lastHeight == 0) {
                lastHeight = height
            } else {
                val diff = lastHeight - height
                if (diff > 200) {
                    onChange(true)
                    lastHeight = height
                } else if (diff < -200) {
                    onChange(false)
                    lastHeight = height
                }
            }
        }
    }

    private fun requestPermissions() {
        var hasReadExternalStorage = false
        var hasWriteExternalStorage = false
        var hasCoarseLocation = false
        var hasFineLocation = false
        var hasBluetooth = false
        var hasBluetoothAdmin = false
        if (packageManager.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, "com.valbetec") == PackageManager.PERMISSION_GRANTED) {
            hasReadExternalStorage = true
        }
        if (packageManager.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, "com.valbetec") == PackageManager.PERMISSION_GRANTED) {
            hasWriteExternalStorage = true
        }
        if (packageManager.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, "com.valbetec") == PackageManager.PERMISSION_GRANTED) {
            hasCoarseLocation = true
        }
        if (packageManager.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, "com.valbetec") == PackageManager.PERMISSION_GRANTED) {
            hasFineLocation = true
        }
        if (packageManager.checkPermission(Manifest.permission.BLUETOOTH, "com.valbetec") == PackageManager.PERMISSION_GRANTED) {
            hasBluetooth = true
        }
        if (packageManager.checkPermission(Manifest.permission.BLUETOOTH_ADMIN, "com.valbetec") == PackageManager.PERMISSION_GRANTED) {
            hasBluetoothAdmin = true
        }

        // If even one of the six checks fails, all six permissions are requested together under
        // request code 2, which onRequestPermissionsResult handles.
        if (!hasReadExternalStorage || !hasWriteExternalStorage || !hasCoarseLocation || !hasFineLocation || !hasBluetooth || !hasBluetoothAdmin) {
            ActivityCompat.requestPermissions(this@MainActivity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), 2)
        }
    }

    private var dictionary: Dictionary? = null

    /**
     * Shared by startTimer, onPause and onResume; a null timer and task mean no poll is running.
     */
    private var timer: Timer? = null

    private var task: TimerTask? = null

    private fun startTimer(isDelay: Boolean) {
        var period: Long
        try {
            val dictionaryText = dictionary!!.todo.interval
            val map = DictionaryUtils.toMap(dictionaryText)
            period = 30000
            val iter: Iterator<*> = map.keys.iterator()
            if (iter.hasNext()) {
                val key = iter.next() as Int
                period = key * 1000L
            }
        } catch (e: Exception) {
            e.printStackTrace()
            period = 30000
        }
        timer = Timer()
        task = object : TimerTask() {
            // Runs on the Timer's own background thread, not the main thread.
            override fun run() {
                presenter.todoCount()
            }
        }
        if (isDelay) {
            timer!!.schedule(task, period, period)
        } else {
            timer!!.schedule(task, 0, period)
        }
    }

    override fun todoCount(count: Int) {
        // Index 2 is the third entry in the list built by initView; only that row is rebound to
        // show or hide its badge.
        adapter.dataList[2].count = count
        adapter.notifyItemChanged(2)
    }

    private fun switchFragment() {
        val tag = "$current"
        // The tab index is the fragment tag. Because replace removes whatever else is in the
        // container, a fragment found by tag is normally the one already showing and is just shown
        // again; otherwise a new fragment for the tab replaces the content with a fade.
        val target = supportFragmentManager.findFragmentByTag(tag)
        val transaction = supportFragmentManager.beginTransaction()
        if (target == null) {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            when (tag.toInt()) {
                0 -> transaction.replace(R.id.content, LogisticsFragment(), tag)
                1 -> transaction.replace(R.id.content, WebFragment(), tag)
                2 -> transaction.replace(R.id.content, PendingFragment(), tag)
                3 -> transaction.replace(R.id.content, OtherFragment(), tag)
            }
        } else {
            transaction.show(target)
        }
        transaction.commit()
    }

}
