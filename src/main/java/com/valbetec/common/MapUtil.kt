package com.valbetec.common

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.eldevik.framework.BaseApplication

/**
 * <p>Description:地图工具类 百度地图，高德地图，腾讯地图 <p>
 */
object MapUtil {
    //包名
    const val PN_BAIDU_MAP = "com.baidu.BaiduMap" //百度
    const val PN_GAODE_MAP = "com.autonavi.minimap" //高德
    const val PN_TENCENT_MAP = "com.tencent.map" //腾讯

    /**
     * 是否安装某个包
     * @param packageName
     */
    private fun isInstallPackage(packageName: String): Boolean {
        // Other apps' data directories are not visible to this app, so the package manager is asked.
        return BaseApplication.getInstance().packageManager.getInstalledPackages(0).any { it.packageName == packageName }
    }

    /**
     * 计算两个经纬度地点之间的距离
     * @param lat_a
     * @param lng_a
     * @param lat_b
     * @param lng_b
     */
    fun getDistance(
        lat_a: Double,
        lng_a: Double,
        lat_b: Double,
        lng_b: Double
    ): Double {
        // The radius is in metres, so the spherical law of cosines below returns metres; two
        // equator points one degree of longitude apart give about 111 km.
        val EARTH_RADIUS = 6371000.0
        //单位：M(米)
        val radLat1: Double = lat_a / 57.29577951308232
        val radLng1: Double = lng_a / 57.29577951308232
        val radLat2: Double = lat_b / 57.29577951308232
        val radLng2: Double = lng_b / 57.29577951308232
        // Rounding can put the sum just above 1 for the same or very close points, so it is capped
        // there and acos gives 0, not NaN.
        return EARTH_RADIUS * Math.acos(Math.min(1.0,
            Math.cos(radLat1) * Math.cos(radLng1) * Math.cos(radLat2) * Math.cos(radLng2)
                    + Math.cos(radLat1) * Math.sin(radLng1) * Math.cos(radLat2) * Math.sin(radLng2)
                    + Math.sin(radLat1) * Math.sin(radLat2)
        ))
    }

    /**
     * 是否安装百度地图
     */
    fun isBaiduMapInstalled(): Boolean {
        return isInstallPackage(PN_BAIDU_MAP)
    }

    /**
     * 是否安装高德地图
     */
    fun isGdMapInstalled(): Boolean {
        return isInstallPackage(PN_GAODE_MAP)
    }

    /**
     * 是否安装腾讯地图
     */
    fun isTencentMapInstalled(): Boolean {
        return isInstallPackage(PN_TENCENT_MAP)
    }

    /**
     * 打开百度地图导航功能
     *
     * @param context
     */
    fun openBaiDuNavi(
        context: Context, slat: Double, slon: Double, sname: String?,
        dlat: Double, dlon: Double, dname: String?
    ) {
        // coord_type=wgs84 marks dlat and dlon as WGS-84 coordinates.
        val url =
            "baidumap://map/direction?mode=driving&coord_type=wgs84&destination=name:" + dname + "|latlng:" + dlat + "," + dlon + "|attr:" + dname + "&src=com.valbetec"
        val loc = Intent(Intent.ACTION_VIEW)
        // Restricting the intent to this package makes startActivity throw
        // ActivityNotFoundException when the app is absent, so check the matching installed method
        // first.
        loc.setPackage(PN_BAIDU_MAP)
        loc.data = Uri.parse(url)
        context.startActivity(loc)
    }

    /**
     * 打开高德地图导航功能
     *
     * @param context
     */
    fun openGaoDeNavi(
        context: Context, slat: Double, slon: Double, sname: String?,
        dlat: Double, dlon: Double, dname: String?
    ) {
        val url =
            "amapuri://route/plan?sourceApplication=wdd&dlat=" + dlat + "&dlon=" + dlon + "&dname=" + dname + "&dev=1&t=0"
        val loc = Intent(Intent.ACTION_VIEW)
        // The same package restriction as the Baidu intent applies here.
        loc.setPackage(PN_GAODE_MAP)
        loc.data = Uri.parse(url)
        context.startActivity(loc)
    }

}
