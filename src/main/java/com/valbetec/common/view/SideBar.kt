/*
 * Turns a finger position on the bar into an index into the shared letters array, reports each
 * newly reached entry to a listener, mirrors it in an optional TextView, and redraws with that
 * entry highlighted. dispatchTouchEvent writes choose, and onDraw reads it to pick the highlight
 * color and the icon bitmap. letters lives in the companion object, so every SideBar shares it.
 */
package com.valbetec.common.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.annotation.Nullable
import com.eldevik.framework.BaseApplication
import com.valbetec.common.DisplayUtils
import com.valbetec.common.R

/**
 * Vertical index bar that splits its height evenly among the entries of letters. Entry 0 is drawn as a
 * bitmap, the rest as text.
 */
class SideBar : View {

    private var mTextDialog: TextView? = null

    private var onTouchingLetterChangedListener: OnTouchingLetterChangedListener? = null

    /**
     * Index of the highlighted entry, -1 until the first touch. It is not reset on ACTION_UP, so
     * the last entry stays highlighted after the finger lifts.
     */
    private var choose = -1

    private val paint = Paint()

    constructor(context: Context?) : super(context)

    constructor(context: Context?, @Nullable attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, @Nullable attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val action = event.action
        val y = event.y
        val oldChoose = choose
        val listener = onTouchingLetterChangedListener

        // Maps y to an entry by proportion. With a height of 540 and 27 entries, y = 100 gives 100
        // / 540 * 27 = 5.0, which is index 5, "E". Positions past the bottom give 27 or more and
        // are dropped by the range check below.
        val c = (y / height * letters.size).toInt()

        when (action) {
            MotionEvent.ACTION_UP -> {  // 手指离开的时候
                setBackgroundDrawable(ColorDrawable(
                    Color.TRANSPARENT))
                invalidate()
                mTextDialog?.visibility = View.INVISIBLE
            }

            else -> {
                // 点击时: MotionEvent.ACTION_DOWN
                // 滑动时:MotionEvent.ACTION_MOVE

                setBackgroundColor(Color.TRANSPARENT) // 背景颜色为透明

                // The listener and TextView are updated only when the index changes, so moving
                // within one entry's band fires nothing.
                if (oldChoose != c) {

                    if (c >= 0 && c < letters.size) {
                        listener?.onTouchingLetterChangedListener(letters[c])
                        mTextDialog?.let {
                            it.text = letters[c]
                            it.visibility = View.VISIBLE
                        }

                        choose = c
                        invalidate() // 绘制
                    }
                }
            }
        }

        // Returning true for every action, including DOWN, keeps the following MOVE and UP events
        // coming to this view.
        return true // 事件消费
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val height = height       // 获取总高度
        val width = width         // 获取总宽度
        // This is integer division: 540 / 27 = 20 px per entry. Entry i has its baseline at 20 *
        // (i + 1), so the last one sits at 540.
        val singleHeight = height / letters.size  // 每个字母的高度

        // 绘制第一个（图标）
        paint.color = Color.parseColor("#000000")
        paint.textSize = DisplayUtils.dip2px(BaseApplication.getInstance(), 16f).toFloat()
        paint.isAntiAlias = true
        if(choose == 0){
            paint.color = Color.parseColor("#FFFFC644") // 颜色黄
            paint.isFakeBoldText = false
        }
        // The icon is centered using the width of "#" at 16dp, not the bitmap's width. Its top is
        // placed TEXT_SIZE above the first band's baseline.
        var xPos = width / 2 - paint.measureText(letters[0]) / 2
        var yPos = singleHeight * 0 + singleHeight.toFloat()
        // The bitmap is decoded on every draw, and the highlighted state switches between the two
        // mipmaps.
        val bm = BitmapFactory.decodeResource(resources, if (choose == 0) R.mipmap.leftbuttontop else R.mipmap.rightbuttontop)
        canvas.drawBitmap(bm, xPos, yPos - TEXT_SIZE, paint)
        paint.reset() // 重置画笔

        // 画每个字母
        for(i in letters.indices){
            if(i == 0){
                continue
            }
            paint.color = Color.parseColor("#000000")
            paint.textSize = TEXT_SIZE
            paint.isAntiAlias = true
            if(i == choose){
                paint.color = Color.parseColor("#FFFFC644") // 颜色黄
                paint.isFakeBoldText = false
            }
            xPos = width / 2 - paint.measureText(letters[i]) / 2
            yPos = (singleHeight * i + singleHeight).toFloat()
            canvas.drawText(letters[i], xPos, yPos, paint)
            // Resetting after each entry keeps the highlight color from carrying over to the next
            // one.
            paint.reset() // 重置画笔
        }

    }

    fun setOnTouchingLetterChangedListener(onTouchingLetterChangedListener: OnTouchingLetterChangedListener?) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener
    }

    fun setTextView(mTextDialog: TextView?) {
        this.mTextDialog = mTextDialog
    }

    interface OnTouchingLetterChangedListener {
        fun onTouchingLetterChangedListener(s: String?)
    }

    companion object {
        /**
         * This array is mutable and shared, so replacing it changes the entries, touch mapping and
         * layout of all SideBars. onDraw divides by its size, so it must not be empty.
         */
        var letters = arrayOf("#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z")
        /**
         * This is computed once, when the companion is first initialized, so
         * BaseApplication.getInstance() must already return the application by then.
         */
        private val TEXT_SIZE = DisplayUtils.dip2px(BaseApplication.getInstance(), 14f).toFloat()
    }
}
