package com.valbetec.common

import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder

/**
 * 轮播图适配器，数据为图片地址
 */
class CustomBannerAdapter(datas: List<Any>) : BannerImageAdapter<Any>(datas) {

    override fun onBindView(holder: BannerImageHolder, data: Any?, position: Int, size: Int) {
        // A null url still binds, so Glide clears the recycled image.
        GlideUtils.load(holder.itemView.context, holder.imageView, data as String? ?: "")
    }
}
