/*
 * A keyboard view that lets the standard drawing run first, then repaints only keys whose first
 * code is KEYCODE_DONE. It draws their label in white, or centres their icon when there is no
 * label. The label size is read by reflection from KeyboardView's private mLabelTextSize field, so
 * it matches the size the base class uses.
 */
package com.valbetec.common.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.inputmethodservice.Keyboard
import android.inputmethodservice.KeyboardView
import android.util.AttributeSet

class CustomKeyBoardView : KeyboardView {
    private var mKeyBoard: Keyboard? = null
    /**
     * Set by both constructors before any drawing happens, and used to load drawable resources.
     */
    private lateinit var mContext: Context

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.mContext = context
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        this.mContext = context
    }

    /**
     * Loads the drawable and applies the key's pressed or normal state unless the first code is 0.
     * It then stretches the drawable to the key's rectangle and draws it.
     */
    private fun drawKeyBackground(drawableId: Int, canvas: Canvas, key: Keyboard.Key) {
        val drawable = mContext.resources.getDrawable(drawableId)
        val state = key.currentDrawableState
        if (key.codes[0] != 0) {
            drawable!!.state = state
        }
        drawable!!.setBounds(key.x, key.y, key.x + key.width, key.y + key.height)
        drawable!!.draw(canvas)
    }

    private fun drawText(canvas: Canvas, key: Keyboard.Key) {
        val rect = Rect()
        val paint = Paint()
        paint.textAlign = Paint.Align.CENTER
        paint.isAntiAlias = true
        paint.color = Color.WHITE
        val label = key.label
        if (label != null) {
            // The label text size is read from KeyboardView's private field
            if (label.toString().length > 1 && key.codes.size < 2) {
                var labelTextSize = 0
                try {
                    var f = KeyboardView::class.java.getDeclaredField("mLabelTextSize")
                    f.setAccessible(true)
                    // If the field can't be found or read, the exception is printed and the size
                    // stays 0.
                    labelTextSize = f.getInt(this)
                }
                catch (e: NoSuchFieldException) {e.printStackTrace()}
                catch (e: IllegalAccessException) {e.printStackTrace()}
                paint.textSize = labelTextSize.toFloat()
                paint.typeface = Typeface.DEFAULT_BOLD
            }
            else {
                var labelTextSize = 0
                try {
                    var f = KeyboardView::class.java.getDeclaredField("mLabelTextSize")
                    f.setAccessible(true)
                    labelTextSize = f.getInt(this)
                }
                catch (e: NoSuchFieldException) {e.printStackTrace()}
                catch (e: IllegalAccessException) {e.printStackTrace()}
                paint.textSize = labelTextSize.toFloat()
                paint.typeface = Typeface.DEFAULT
            }
            paint.getTextBounds(label.toString(), 0, label.toString().length, rect)
            // The baseline sits half the text height below the key's centre. With key.y 100,
            // height 60 and a text height of 20, the baseline is 100 + 30 + 10 = 140.
            canvas.drawText(label.toString(),
                key.x + key.width / 2f,
                key.y + key.height / 2 + rect.height() / 2f, paint)
        }
        else if (key.icon != null) {
            // Centres the icon at its intrinsic size. For key.x 0, width 100 and a 40px icon, it
            // spans x 30 to 70.
            key.icon.setBounds(key.x + (key.width - key.icon.intrinsicWidth) / 2,
                key.y + (key.height - key.icon.intrinsicHeight) / 2,
                key.x + (key.width - key.icon.intrinsicWidth) / 2 + key.icon.intrinsicWidth,
                key.y + (key.height - key.icon.intrinsicHeight) / 2 + key.icon.intrinsicHeight)
            key.icon.draw(canvas)
        }
    }

    override fun onDraw(canvas: Canvas) {
        // super draws every key first, so the Done key's label is painted over the default
        // rendering.
        super.onDraw(canvas)
        mKeyBoard = keyboard
        var keys = mKeyBoard?.keys
        if (keys != null) {
            for (key in keys) {
                // Reads codes[0], so each key is expected to have at least one code.
                if (key.codes[0] == Keyboard.KEYCODE_DONE) {
                    drawText(canvas, key)
                }
            }
        }
    }

}
