/*
 * Computes date boundaries relative to the current moment. Each getter or function builds a fresh
 * Calendar from the system clock, so no state is shared between calls. None clears the time of
 * day, so each Date keeps the current hour and minute. getYearStart alone returns text instead of
 * a Date.
 */
package com.valbetec.common

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object DateUtils {
    val today: Date get() {
        return Date()
    }

    val yesterday: Date get() {
        // 创建Calendar对象并设置当前时间
        val cal = Calendar.getInstance()
        // 将日期减去1天
        cal.add(Calendar.DATE, -1)
        return cal.time
    }

    val month3: Date get() {
        // 获取当前日期
        val currentDate = Date()

// 创建Calendar对象并设置当前日期
        val cal = Calendar.getInstance()
        cal.time = currentDate

// 将日期转到3个月前
        cal.add(Calendar.MONTH, -3)
        // Calendar.add clamps to the last valid day, so three months back from 31 May gives the
        // last day of February.
        return cal.time
    }

    //获取6个月前
    val month6: Date get() {
        val currentDate = Date()

// 创建Calendar对象并设置当前日期
        val cal = Calendar.getInstance()
        cal.time = currentDate

// 将日期转到6个月前
        cal.add(Calendar.MONTH, -6)
        return cal.time
    }

    //获取一周的开始日期
    val weekStart: Date get() {
        // 创建Calendar对象并获取当前日期
        val calendar = Calendar.getInstance()

        // 将日期设置为本周一
        calendar.add(Calendar.WEEK_OF_MONTH, 0)
        // Monday is taken within the week that starts on the locale's first day, so where weeks
        // start on Sunday, a Sunday call gives the following day.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
        return calendar.time
    }

    //获取一周的截至日期
    fun getWeekEnd(): Date {
        // 创建Calendar对象并获取当前日期
        val calendar = Calendar.getInstance()

// 将日期转到本周的最后一天
        calendar.set(Calendar.DAY_OF_WEEK, calendar.getActualMaximum(Calendar.DAY_OF_WEEK))
        // 将日期加一天
        calendar.add(Calendar.DAY_OF_WEEK, +1)
        // The day is first set to Saturday, the highest DAY_OF_WEEK value, and then moved one day
        // forward to Sunday.
        return calendar.time
    }

    //获取月份开始日期
    val monthStart: Date get() {
        // 创建Calendar对象并获取当前日期
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.MONTH, 0)
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        return calendar.time
    }

    //获取月份截至日期
    fun getMonthEnd(): Date {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH))
        return calendar.time
    }

    //获取年份开始日期
    fun getYearStart(): String {
        // 获取当前日期的年份对应的1月1日
        val dateFormat = SimpleDateFormat("yyyy")
        val currentYear = dateFormat.format(Date())

        return "$currentYear" + "年01月01日"
    }

    //获取年份截至日期
    fun getYearEnd(): Date {
        val calendar = Calendar.getInstance()

        // 将时间设置为当年的12月31日
        calendar[Calendar.MONTH] = calendar.getActualMaximum(Calendar.MONTH)
        // The month is set before the day so the maximum is read for December, giving 31.
        calendar[Calendar.DAY_OF_MONTH] = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        return calendar.time
    }

    //获取上个月起始日期
    val lastMonthStart: Date get() {
        val lastMonth = Calendar.getInstance()
        lastMonth.add(Calendar.MONTH, -1)
        lastMonth[Calendar.DAY_OF_MONTH] = 1
        return lastMonth.time
    }

    //获取上个月结束日期
    val lastMonthEnd: Date get() {
        val lastMonth = Calendar.getInstance()
        lastMonth[Calendar.DAY_OF_MONTH] = 1
        // Going to the 1st of this month and back one day gives the previous month's last day,
        // e.g. 15 March gives 28 or 29 February.
        lastMonth.add(Calendar.DAY_OF_MONTH, -1)
        return lastMonth.time
    }
}
