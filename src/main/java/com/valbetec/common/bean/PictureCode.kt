/*
 * Carries a kaptcha data string and its id, and either may be null.
 */
package com.valbetec.common.bean

data class PictureCode(val kaptchaData : String?,
                       val kaptchaId: String?)
