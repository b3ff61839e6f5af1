/*
 * Loads one page of ring columns from the remote API into the list and wires list taps to audio
 * playback. getDataList sends the page offset from with a page size of 20, closes the refresh or
 * load-more spinner, disables load-more after a short page, then replaces or extends columnList.
 * Item taps toggle play and pause and keep exactly one row marked isPlaying, while the adapter's
 * listener stores the chosen bean before the permission request.
 */
package com.soldalin.callshow.dazzlecolor.ui.ring

import androidx.fragment.app.Fragment
import com.soldalin.callshow.dazzlecolor.R
import com.soldalin.callshow.dazzlecolor.adapter.RingColumnListAdapter
import com.soldalin.callshow.dazzlecolor.bean.ColumnListBean
import com.soldalin.callshow.dazzlecolor.net.ApiXCRetrofitClient
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import java.util.UUID

class RingFragment : Fragment() {
    suspend fun getDataList() {
        try {
            val params = HashMap<String, Any>()
            params["a"] = "YOUR_APP_KEY"
            // subId must be set before this call; a null here throws and goes to the catch block.
            params["id"] = subId!!
            // from 0 means a fresh first page; any other value appends to the current list.
            params["px"] = from

            params["ps"] = 20
            val tokenCode = UUID.randomUUID().toString()
            // A new random token per request, sent as 32 hex characters with the dashes removed.
            params["tc"] = tokenCode.replace("-","")
            val api = ApiXCRetrofitClient(2).service
            val audioAtuhor = api.getColumnList(params)
            if (from == 0) view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh() else view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            if (audioAtuhor.data == null) return
            // A page shorter than 20, such as 12 items, is taken as the last one, so load-more is
            // disabled.
            if (audioAtuhor.data!!.size < 20) {
                view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
            } else {
                view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
            }
            if (from == 0) {
                columnList = audioAtuhor.data as MutableList<ColumnListBean.Data>
                ringColumnListAdapter?.setNewInstance(columnList)
            } else {
                columnList.addAll(audioAtuhor.data as MutableList<ColumnListBean.Data>)
                ringColumnListAdapter?.setList(columnList)
            }
            // The listener is set again on every load; mPosition keeps the last tapped row, so a
            // second tap on the same playing row pauses it.
            ringColumnListAdapter!!.setOnItemClickListener { adapter, view, i ->
                if (isPlaying() && mPosition == i) {
                    pause()
                    for (item in columnList) {
                        item.isPlaying = false
                    }
                    ringColumnListAdapter?.notifyDataSetChanged()
                } else {
                    type = 0
                    play(columnList[i].audiourl)
                    columnList.forEach {
                        it.isPlaying = it.id == columnList[i].id
                    }
                    ringColumnListAdapter?.notifyDataSetChanged()
                }
                mPosition = i
            }

            ringColumnListAdapter!!
                .setSetListener(object : RingColumnListAdapter.Linstener {
                    override fun onClick(bean: ColumnListBean.Data) {
                        mAudioBean = bean
                        checkAndRequestPermission()
                    }
                })
        } catch (e: Exception) {
            if (from == 0) view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout2).finishRefresh() else view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout2).finishLoadMore()
            toException(e)
        }

    }
}
