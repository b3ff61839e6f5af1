/*
 * The search history: each term once, the newest last, kept as JSON in MmkvUtil.
 */
package com.soldalin.callshow.dazzlecolor.util

import com.google.gson.Gson

class SearchHiUtils {
    fun getHistoryList(): ArrayList<String> {
        val json = MmkvUtil.getString(KEY) ?: return ArrayList()
        return Gson().fromJson(json, Array<String>::class.java).toCollection(ArrayList())
    }

    fun insertHistory(content: String) {
        val list = getHistoryList()
        list.remove(content)
        list.add(content)
        MmkvUtil.setString(KEY, Gson().toJson(list))
    }

    fun clearHistory() = MmkvUtil.setString(KEY, null)

    companion object {
        private const val KEY = "search_history"
    }
}
