/*
 * Loads one page of ring search results for RingFragment and shows it in the search RecyclerView
 * inside refreshLayout2. searchFrom is the page offset. Zero means a fresh search that replaces
 * searchList and ends the pull-to-refresh. Any other value appends to searchList and ends
 * load-more. searchContent must be set before the call, and the call must run in a coroutine
 * because the request suspends.
 */
package com.soldalin.callshow.dazzlecolor.ui.ring

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.soldalin.callshow.dazzlecolor.R
import com.soldalin.callshow.dazzlecolor.bean.ColumnListBean
import com.soldalin.callshow.dazzlecolor.net.ApiXCRetrofitClient
import com.dorvonix.ok.utils.LogUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.util.UUID

/**
 * 加载搜索列表数据
 */
suspend fun RingFragment.loadSearchList() {
    try {
        val re_ring_sslb = this.requireView().findViewById<RecyclerView>(R.id.re_ring_sslb)
        re_ring_sslb.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)

        val map = HashMap<String, Any>()
        map["a"] = "YOUR_APP_ID"
        map["w"] = searchContent!!
        // px carries the offset and ps the page size of 20, which the checks below rely on.
        map["px"] = searchFrom
        map["ps"] = 20
        // tc is a new 32-character hex string on every request, made from a UUID with its dashes
        // stripped.
        map["tc"] = UUID.randomUUID().toString().replace("-", "")
        val bean = ApiXCRetrofitClient(2).service.getSearchLbList(map)
        // The indicator is stopped before any result handling, so it ends even when nothing is
        // found.
        if (searchFrom == 0) {
            this.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout2).finishRefresh()
        } else {
            this.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout2).finishLoadMore()
        }

        // Only a first page with no data shows the not-found message and hides the list.
        if (searchFrom == 0 && bean.data == null) {
            this.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout2).visibility = View.VISIBLE
            re_ring_sslb.visibility = View.GONE
            val wss = this.requireView().findViewById<TextView>(R.id.wss)
            wss.visibility = View.VISIBLE
            wss.text = "未搜索到" + searchContent + "铃声"
            return
        }

        LogUtils.e("get search list " + bean.data?.size)
        // A page shorter than 20 counts as the last one: 13 items turn load-more off, while
        // exactly 20 keep it on.
        if (bean.data!!.size < 20) {
            this.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout2).setEnableLoadMore(false)
        } else {
            this.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout2).setEnableLoadMore(true)
        }
        if (searchFrom == 0) {
            searchList = bean.data as MutableList<ColumnListBean.Data>
            ringSearchListAdapter?.setNewInstance(searchList)
        } else {
            searchList.addAll(bean.data as MutableList<ColumnListBean.Data>)
            if (ringSearchListAdapter != null) {
                ringSearchListAdapter?.setList(searchList)
            }
        }

        //设置点击事件
        ringSearchListAdapter!!.setOnItemClickListener(SearchItemClickListener(this))
        //设置铃声设置监听
        ringSearchListAdapter!!.setSetListener(SearchListListener(this))
    } catch (e: Exception) {
        // On failure the same indicator is stopped so the layout does not stay loading, and then
        // toException handles the error.
        if (searchFrom == 0) {
            this.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout2).finishRefresh()
        } else {
            this.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout2).finishLoadMore()
        }
        toException(e)
    }
}
