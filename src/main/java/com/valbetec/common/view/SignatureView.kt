/*
 * Collects a finger-drawn signature in one Path. Each touch event extends the path and invalidates
 * the view, and onDraw strokes the whole path. touched records whether anything was drawn, and
 * clear() empties the path and resets touched.
 */
package com.valbetec.common.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * 手写签名板。
 *
 * Black strokes follow the finger. Without a background from the layout the pad is white, so a
 * saved JPEG or a print of the drawing cache shows the strokes on white.
 */
class SignatureView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * 是否已签名：画过之后为 true，clear() 后恢复为 false
     */
    var touched = false
        private set

    /**
     * Holds all strokes since the last clear; each ACTION_DOWN starts a new subpath without
     * dropping earlier ones.
     */
    private val path = Path()

    private val paint = Paint().apply {
        isAntiAlias = true
        color = Color.BLACK
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
        // Three density-independent pixels, e.g. 6 px at density 2.
        strokeWidth = 3 * context.resources.displayMetrics.density
    }

    /**
     * Previous touch point, used as the control point of the next curve.
     */
    private var lastX = 0f
    private var lastY = 0f

    init {
        if (background == null) {
            setBackgroundColor(Color.WHITE)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                path.moveTo(x, y)
                lastX = x
                lastY = y
            }
            MotionEvent.ACTION_MOVE -> {
                // Ends at the midpoint of the last and current points, e.g. last (10,10) and now
                // (20,30) end at (15,20), so segments join smoothly.
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2)
                lastX = x
                lastY = y
                touched = true
            }
            MotionEvent.ACTION_UP -> {
                path.lineTo(x, y)
                touched = true
            }
        }
        invalidate()
        // Returning true keeps the gesture's MOVE and UP events coming to this view.
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawPath(path, paint)
    }

    /**
     * 清空签名
     */
    fun clear() {
        path.reset()
        touched = false
        invalidate()
    }
}
