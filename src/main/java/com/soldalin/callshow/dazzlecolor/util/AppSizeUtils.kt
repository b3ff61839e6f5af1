/*
 * The app's cache size and clearing, and the comparison of version names.
 */
package com.soldalin.callshow.dazzlecolor.util

import android.content.Context
import java.io.File
import java.util.Locale

class AppSizeUtils {
    companion object {
        private val UNITS = arrayOf("B", "KB", "MB", "GB")

        /**
         * Sums the file lengths under the internal and external cache dirs. It then divides by
         * 1024 until the size is below 1024 or the unit reaches GB. For example, 2048 bytes gives
         * 2.0 with unit 1, formatted as "2.00KB", and an empty cache gives "0.00B".
         */
        fun getCacheSize(context: Context): String {
            var size = cacheDirs(context).sumOf { dir -> dir.walk().filter { it.isFile }.sumOf { it.length() } }.toDouble()
            var unit = 0
            while (size >= 1024 && unit < UNITS.size - 1) {
                size /= 1024
                unit++
            }
            return String.format(Locale.US, "%.2f%s", size, UNITS[unit])
        }

        fun clearCache(context: Context) {
            // Deletes every child of each cache dir but keeps the dirs themselves. A null
            // listFiles result is skipped.
            cacheDirs(context).forEach { dir -> dir.listFiles()?.forEach { it.deleteRecursively() } }
        }

        /** True when offered is newer than current, comparing the dotted parts as numbers. */
        fun isUpdate(current: String?, offered: String): Boolean {
            // A null current becomes "", which splits into one part. toIntOrNull turns that part,
            // and any non-numeric part, into 0.
            val a = current.orEmpty().split(".")
            val b = offered.split(".")
            for (i in 0 until maxOf(a.size, b.size)) {
                val x = a.getOrNull(i)?.toIntOrNull() ?: 0
                val y = b.getOrNull(i)?.toIntOrNull() ?: 0
                // The first part that differs decides the result. For "1.0.9" against "1.0.10", 9
                // meets 10, so the result is true. Missing parts count as 0, so "1.0" against
                // "1.0.1" is true, and equal strings fall through to false.
                if (x != y) return y > x
            }
            return false
        }

        /**
         * externalCacheDir can be null, and listOfNotNull drops it.
         */
        private fun cacheDirs(context: Context): List<File> = listOfNotNull(context.cacheDir, context.externalCacheDir)
    }
}
