/*
 * A bottom sheet with a calendar that returns the chosen day as epoch milliseconds. The date field
 * starts from the calendar's own value when the view is created. It is replaced by local midnight
 * of each day the user picks, and it goes to the listener when the submit text is tapped, after
 * which the sheet closes. The close icon dismisses the sheet without calling the listener.
 */
package com.valbetec.common.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CalendarView
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.valbetec.R
import java.text.SimpleDateFormat
import java.util.Locale

class TimePicker : BottomSheetDialogFragment() {
    private var listener: Listener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    companion object {

        fun newInstance(): TimePicker {
            val args = Bundle()
            val fragment = TimePicker()
            fragment.arguments = args
            return fragment
        }
    }

    private var date: Long = 0L

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_costom_time_select, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<ImageView>(R.id.ivClose).apply {
            setOnClickListener {
                dismiss()
            }
        }
        requireView().findViewById<CalendarView>(R.id.calendarView).apply {
            // Seeds the result, so submitting without touching the calendar reports the calendar's
            // initial value, including its time of day.
            this@TimePicker.date = this.date
            setOnDateChangeListener { view, year, month, dayOfMonth ->
                try {
                    val sf = SimpleDateFormat("yyyy-MM-dd",Locale.getDefault())
                    // The callback's month is zero-based, so month 0 is written as 1. Parsing in
                    // the default locale gives that day's midnight, and if parsing throws, the
                    // previous date is kept.
                    val ds = "$year-${month+1}-$dayOfMonth"
                    sf.parse(ds)?.apply {
                        this@TimePicker.date = time
                    }
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }
        }
        requireView().findViewById<TextView>(R.id.tvSubmit).apply {
            setOnClickListener {
                listener?.selected(date)
                dismiss()
            }
        }
    }

    fun setListener(listener: Listener): TimePicker {
        this.listener = listener
        return this
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface Listener {
        fun selected(dateTime: Long)
    }
}
