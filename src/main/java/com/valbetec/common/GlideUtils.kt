/*
 * Loads an image from a URL string or a resource id into an ImageView through Glide, tied to the
 * given context.
 */
package com.valbetec.common

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide

object GlideUtils {

    fun load(context: Context, v: ImageView, url:String) {
        Glide.with(context).load(url).into(v)
    }

    fun load(context: Context, v: ImageView, rid:Int) {
        Glide.with(context).load(rid).into(v)
    }

}
