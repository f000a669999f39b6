/*
 * Shows a drop-down popup for picking a date range. Six CheckedTextView presets act as a
 * single-choice group that fills the start and end text fields, and tapping either field opens a
 * TimePicker whose chosen milliseconds are formatted into it. The two text fields hold the state:
 * btnRight hands their current strings to the Listener's submit, and btnLeft clears every preset
 * and hands the default range to reset. Views are bound in init, but click handlers are attached
 * only in show, so the popup reacts to taps only after show has run.
 */
package com.valbetec.common.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckedTextView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.valbetec.common.DateUtils
import com.valbetec.common.R
import com.valbetec.common.dialog.TimePicker
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * datetime选择窗口
 * @param context        context
 * @param fragmentManager fragmentManager
 * */
class DateTimePopupWindow(
    private var context: Context,
    private var fragmentManager: FragmentManager
) : PopupWindow(context) {
    /**
     * Optional receiver of reset and submit; when it is null, both buttons still dismiss the
     * popup.
     */
    private var listener: Listener? = null

    /**
     * Inner panel. Its null click listener set in init still makes it clickable, so it consumes
     * taps instead of letting them fall through to the dismissing contentView.
     */
    private lateinit var layoutContent: View
    private lateinit var btnLeft: Button
    private lateinit var btnRight: Button
    private lateinit var tvStartTime: TextView
    private lateinit var tvEndTime: TextView
    /**
     * Preset toggles; onClickListener and btnLeft keep at most one of them checked at a time.
     */
    private lateinit var tvToday: CheckedTextView
    private lateinit var tvWeek: CheckedTextView
    private lateinit var tvMonth: CheckedTextView
    private lateinit var tvLastMonth: CheckedTextView
    private lateinit var tvMonths3: CheckedTextView
    private lateinit var tvYear: CheckedTextView
    /**
     * Every string shown in the two fields or passed to Listener comes from this pattern, so any
     * code that parses those strings must use the same pattern.
     */
    internal val simpleDateFormat = SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault())

    init {
        // Inflated with a null parent, so the root's XML layout params are not applied; width and
        // height are set in show instead.
        val view = LayoutInflater.from(context).inflate(R.layout.view_datetime_popup_window, null)
        contentView = view
        layoutContent = view.findViewById(R.id.layoutContent)
        btnLeft = view.findViewById(R.id.btnLeft)
        btnRight = view.findViewById(R.id.btnRight)
        tvStartTime = view.findViewById(R.id.tvStartTime)
        tvEndTime = view.findViewById(R.id.tvEndTime)

        tvToday = view.findViewById(R.id.tvToday)
        tvWeek = view.findViewById(R.id.tvWeek)
        tvMonth = view.findViewById(R.id.tvMonth)
        tvLastMonth = view.findViewById(R.id.tvLastMonth)
        tvMonths3 = view.findViewById(R.id.tvMonths3)
        tvYear = view.findViewById(R.id.tvYear)

        // A background drawable must exist before its alpha is changed below. Alpha 100 out of 255
        // makes the black backdrop translucent.
        this.setBackgroundDrawable(ColorDrawable(Color.BLACK))

        // 设置外部不可点击
        this.isOutsideTouchable = false
        // 设置PopupWindow背景的透明度
        this.background.alpha = 100
        // 设置PopupWindow的阴影高度
        this.elevation = 20F

        // Taps on the outer content area close the popup.
        contentView.setOnClickListener { dismiss() }
        layoutContent.setOnClickListener(null)

        // The initial range is DateUtils.monthStart through DateUtils.today, the same pair btnLeft
        // passes to reset.
        tvStartTime.setText(simpleDateFormat.format(DateUtils.monthStart))
        tvEndTime.setText(simpleDateFormat.format(DateUtils.today))
    }

    /**
     * Each call creates a new TimePicker shown under the tag "dataTime", and the listener receives
     * the chosen time in milliseconds.
     */
    internal fun showTimeDialog(fragmentManager: FragmentManager, listener: TimePicker.Listener) {
        TimePicker.newInstance().setListener(listener).show(fragmentManager, "dataTime")
    }

    /**
     * Returns this so the call can be chained before show.
     */
    fun setListener( listener: Listener): DateTimePopupWindow {
        this.listener = listener
        return this
    }

    /**
     * width 不传时 = -1
     * height 不传时 = -2
     * */
    fun show(
        view: View,
        width: Int? = null,
        height: Int? = null
    ): PopupWindow {
        // A missing width becomes MATCH_PARENT (-1) and a missing height becomes WRAP_CONTENT
        // (-2), matching the values in the KDoc above.
        if (width != null) {
            this.width = width
        } else {
            this.width = WindowManager.LayoutParams.MATCH_PARENT
        }

        if (height != null) {
            this.height = height
        } else {
            this.height = WindowManager.LayoutParams.WRAP_CONTENT
        }


        // These handlers are attached on every show call, and each call replaces the previous
        // handlers rather than adding to them.
        btnLeft.setOnClickListener {
            tvToday.isChecked = false
            tvWeek.isChecked = false
            tvMonth.isChecked = false
            tvLastMonth.isChecked = false
            tvMonths3.isChecked = false
            tvYear.isChecked = false
            this.listener?.let {
                tvStartTime.setText(simpleDateFormat.format(DateUtils.monthStart))
                tvEndTime.setText(simpleDateFormat.format(DateUtils.today))
                it.reset(
                    simpleDateFormat.format(DateUtils.monthStart),
                    simpleDateFormat.format(DateUtils.today)
                )
            }
            dismiss()
        }
        // Submits whatever text the two fields hold, whether it came from init, a preset or a
        // TimePicker.
        btnRight.setOnClickListener {
            this.listener?.let {
                it.submit(tvStartTime.getText().toString(), tvEndTime.getText().toString())
            }
            dismiss()
        }
        tvToday.setOnClickListener(onClickListener)
        tvWeek.setOnClickListener(onClickListener)
        tvMonth.setOnClickListener(onClickListener)
        tvLastMonth.setOnClickListener(onClickListener)
        tvMonths3.setOnClickListener(onClickListener)
        tvYear.setOnClickListener(onClickListener)
        // Picking a start or end time only rewrites that field; whichever preset is checked stays
        // checked.
        tvStartTime.setOnClickListener {
            showTimeDialog(fragmentManager, object : TimePicker.Listener {
                override fun selected(dateTime: Long) {
                    val startTime = simpleDateFormat.format(dateTime)
                    tvStartTime.setText(startTime)
                }
            })
        }
        tvEndTime.setOnClickListener {
            showTimeDialog(fragmentManager, object : TimePicker.Listener {
                override fun selected(dateTime: Long) {
                    val endTime = simpleDateFormat.format(dateTime)
                    tvEndTime.setText(endTime)
                }

            })
        }
        // Anchors the popup below the given view.
        showAsDropDown(view)
        return this
    }

    /**
     * Shared handler for the six presets, dispatched by view id. Each branch checks its own
     * toggle, unchecks the other five and writes its range into both fields.
     */
    private val onClickListener: View.OnClickListener = View.OnClickListener {
        when (it.id) {
            R.id.tvToday -> {
                    tvToday.isChecked = true
                    tvWeek.isChecked = false
                    tvMonth.isChecked = false
                    tvLastMonth.isChecked = false
                    tvMonths3.isChecked = false
                    tvYear.isChecked = false

                    // Start and end come from the same value, so the range covers a single day.
                    val today = DateUtils.today
                    tvStartTime.setText(simpleDateFormat.format(today))
                    tvEndTime.setText(simpleDateFormat.format(today))
            }

            R.id.tvWeek -> {
                    tvToday.isChecked = false
                    tvWeek.isChecked = true
                    tvMonth.isChecked = false
                    tvLastMonth.isChecked = false
                    tvMonths3.isChecked = false
                    tvYear.isChecked = false

                    tvStartTime.setText(simpleDateFormat.format(DateUtils.yesterday))
                    tvEndTime.setText(simpleDateFormat.format(DateUtils.yesterday))
            }
            R.id.tvMonth ->{
                    tvToday.isChecked = false
                    tvWeek.isChecked = false
                    tvMonth.isChecked = true
                    tvLastMonth.isChecked = false
                    tvMonths3.isChecked = false
                    tvYear.isChecked = false

                    tvStartTime.setText(simpleDateFormat.format(DateUtils.monthStart))
                    tvEndTime.setText(simpleDateFormat.format(DateUtils.today))
            }
            R.id.tvLastMonth ->{
                    tvToday.isChecked = false
                    tvWeek.isChecked = false
                    tvMonth.isChecked = false
                    tvLastMonth.isChecked = true
                    tvMonths3.isChecked = false
                    tvYear.isChecked = false

                    tvStartTime.setText(simpleDateFormat.format(DateUtils.lastMonthStart))
                    tvEndTime.setText(simpleDateFormat.format(DateUtils.lastMonthEnd))
            }
            R.id.tvMonths3 ->{
                    tvToday.isChecked = false
                    tvWeek.isChecked = false
                    tvMonth.isChecked = false
                    tvLastMonth.isChecked = false
                    tvMonths3.isChecked = true
                    tvYear.isChecked = false

                    tvStartTime.setText(simpleDateFormat.format(DateUtils.month3))
                    tvEndTime.setText(simpleDateFormat.format(DateUtils.today))
            }
            R.id.tvYear ->{
                    tvToday.isChecked = false
                    tvWeek.isChecked = false
                    tvMonth.isChecked = false
                    tvLastMonth.isChecked = false
                    tvMonths3.isChecked = false
                    tvYear.isChecked = true

                    tvStartTime.setText(simpleDateFormat.format(DateUtils.month6))
                    tvEndTime.setText(simpleDateFormat.format(DateUtils.today))
            }
        }
    }

    /**
     * Both callbacks receive strings formatted by simpleDateFormat. reset gets
     * DateUtils.monthStart and DateUtils.today, and submit gets the fields' current text.
     */
    interface Listener {
        fun reset(startTime: String, endTime: String)
        fun submit(startTime: String, endTime: String)
    }
}
