/*
 * Reads the install channel from the manifest's UMENG_CHANNEL meta-data.
 */
package com.soldalin.callshow.dazzlecolor.util

import android.content.Context
import android.content.pm.PackageManager

object ChannelUtil {
    @JvmStatic
    fun getChannel(context: Context): String? = context.packageManager
        .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData?.getString("UMENG_CHANNEL")
}
