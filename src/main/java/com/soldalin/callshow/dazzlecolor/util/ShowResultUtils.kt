/*
 * The history of caller-show results, kept in MmkvUtil.
 */
package com.soldalin.callshow.dazzlecolor.util

object ShowResultUtils {
    fun clearHistory() = MmkvUtil.setString("show_result_history", null)
}
