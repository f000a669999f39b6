/*
 * An edit text that shows a clear icon on its right while it is focused and non-empty, and empties
 * itself when that icon is tapped. It also swaps numeric placeholders in and out as focus changes.
 * init() registers the view as its own focus listener and text watcher, so both onFocusChange and
 * onTextChanged feed setClearIconVisible, which decides whether the right drawable slot holds the
 * icon. The isPrice and doNotSetDefault flags decide which placeholder is cleared on focus and
 * which is restored on blur.
 */
package com.valbetec.common.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation

import androidx.appcompat.widget.AppCompatEditText
import com.valbetec.R
import com.valbetec.R.styleable

@SuppressLint("AppCompatCustomView")
open class CleanEditText : AppCompatEditText, View.OnFocusChangeListener, TextWatcher {
    /**
     * Kept outside the drawable slots because setClearIconVisible removes it from the right slot,
     * and it must be put back later.
     */
    private var mClearDrawable: Drawable? = null
    private var doNotSetDefault = false
    /**
     * Changes both the threshold for clearing on focus (below 1 versus at most 0) and the
     * placeholder restored on blur ("0" versus "0.0").
     */
    private var isPrice = false

    constructor(context: Context) : this(context, null)
    /**
     * Attributes are read only on this path, after init() has already run through the
     * three-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, R.attr.editTextStyle) {
        val arrayAttrs = context.obtainStyledAttributes(attrs, styleable.CleanEditText)
        doNotSetDefault = arrayAttrs.getBoolean(styleable.CleanEditText_doNotSetDefault, false)
        isPrice = arrayAttrs.getBoolean(styleable.CleanEditText_isPrice, false)
        arrayAttrs.recycle()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun init() {
        // Index 2 is the right slot, so an icon set in XML takes precedence over the default
        // resource.
        mClearDrawable = compoundDrawables[2]
        if (mClearDrawable == null) {
            mClearDrawable = resources.getDrawable(R.drawable.jdb_cleantxt)
        }
        // setCompoundDrawables uses the drawable's existing bounds, so without this the icon would
        // draw with zero size.
        mClearDrawable!!.setBounds(0, 0, mClearDrawable!!.intrinsicWidth, mClearDrawable!!.intrinsicHeight)
        // The view has no focus yet, so this strips the right slot until the user focuses the
        // field with text in it.
        setClearIconVisible(false)
        // A later assignment of onFocusChangeListener replaces this one and turns off the
        // placeholder handling.
        onFocusChangeListener = this
        addTextChangedListener(this)
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            // Clear placeholder values such as "0" or "0.0" when the field gains focus
            if (text!!.isNotEmpty()) {
                try {
                    // Non-numeric text throws here and is caught below, so it stays. For a plain
                    // field "0.5" is cleared and "1" kept; for a price field "0.0" is cleared and
                    // "0.5" kept.
                    val d = text.toString().toDouble()
                    if (d < 1 && !isPrice) {
                        setText("")
                    } else if (d <= 0 && isPrice) {
                        setText("")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            setClearIconVisible(text!!.isNotEmpty())
        } else {
            // Restore a default value when the field is left empty
            if (text!!.isEmpty() && !doNotSetDefault && !isPrice) {
                // A plain field left empty gets "0" unless doNotSetDefault is set. A price field
                // always gets "0.0", whatever doNotSetDefault says.
                setText("0")
            } else if (text!!.isEmpty() && isPrice) {
                setText("0.0")
            }
            setClearIconVisible(false)
        }
    }

    override fun setFocusable(focusable: Boolean) {
        super.setFocusable(focusable)
    }

    fun setShakeAnimation() {
        this.animation = shakeAnimation(5)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        // Runs on every edit, including the setText("") calls in this class, but the icon still
        // needs focus and an enabled field to appear.
        setClearIconVisible(if (s.isNotEmpty()) true else false)
    }

    override fun afterTextChanged(s: Editable?) {}

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (isEnabled) {
            // Checks the live slot rather than mClearDrawable, so taps count only while the icon
            // is actually shown.
            if (compoundDrawables[2] != null) {
                if (event.action == MotionEvent.ACTION_UP) {
                    // A tap on the clear icon empties the field
                    if (event.x > width - paddingRight - mClearDrawable!!.intrinsicWidth &&
                            event.x < width - paddingRight
                    ) {
                        setText("")
                    }
                }
            }
        }
        // The event still reaches super, so normal cursor and focus handling happens after the
        // clear.
        return super.onTouchEvent(event)
    }

    fun setClearIconVisible(visible: Boolean) {
        // The visible flag is honoured only when the field is enabled, focused and non-empty.
        // Otherwise the right slot is emptied. The left, top and bottom drawables are passed
        // through unchanged.
        if (isEnabled && hasFocus() && !TextUtils.isEmpty(text)) {
            val right = if (visible) mClearDrawable else null
            setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], right, compoundDrawables[3])
        } else {
            setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], null, compoundDrawables[3])
        }
    }
    companion object {
        fun shakeAnimation(counts: Int): Animation {
            // CycleInterpolator yields values between -1 and 1, so the view swings between -10px
            // and +10px. counts sets the number of full swings within the 1000ms duration.
            val translateAnimation = TranslateAnimation(0F, 10F, 0F, 0F)
            translateAnimation.interpolator = CycleInterpolator(counts.toFloat())
            translateAnimation.duration = 1000
            return translateAnimation
        }
    }

}
