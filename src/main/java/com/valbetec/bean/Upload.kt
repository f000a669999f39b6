package com.valbetec.bean

/**
 * 文件上传结果，url 为上传后的文件地址
 */
data class Upload(val url: String?)
