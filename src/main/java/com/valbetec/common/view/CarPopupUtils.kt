/*
 * Declares an empty singleton object that holds no members or state.
 */
package com.valbetec.common.view

object CarPopupUtils {
}
