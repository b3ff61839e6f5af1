/*
 * Handles a tap on a suggested search term: puts the term in the search box, saves it to history,
 * rebuilds the history list and starts a new search. It holds the fragment from rmssListLambda, a
 * Ref whose element is the RmSearchBean, and the index i of the tapped term.
 */
package com.soldalin.callshow.dazzlecolor.ui.ring

import android.text.Editable
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.soldalin.callshow.dazzlecolor.R
import com.soldalin.callshow.dazzlecolor.bean.RmSearchBean
import kotlin.jvm.internal.Ref

internal class SearchItemClick(
    private val rmssListLambda: RmssListLambda,
    private val rmSearchBean: Ref.ObjectRef<Any>,
    private val i: Int

) : Function1<TextView, Unit> {
    override fun invoke(it: TextView) {
        rmssListLambda.fragment.toHideSoft()
        // element must be an RmSearchBean whose data has index i, or the cast or lookup throws.
        rmssListLambda.fragment.searchContent =  (rmSearchBean.element as RmSearchBean).data!![i]
        rmssListLambda.fragment.view!!.findViewById<EditText>(R.id.ring_r).setText(
            Editable.Factory.getInstance().newEditable((rmSearchBean.element as RmSearchBean).data!![i])
        )
        //保存搜索内容
        rmssListLambda.fragment.searchHiUtils!!.insertHistory((rmSearchBean.element as RmSearchBean).data!![i])
        // Read back after the insert, so the list includes the term just saved.
        val searchHistoryList =  rmssListLambda.fragment.searchHiUtils!!.getHistoryList()
        if (searchHistoryList.size <= 0) {
            rmssListLambda.fragment.view!!.findViewById<LinearLayout>(R.id.ll_no_search_history).setVisibility(View.GONE)
        } else {
            rmssListLambda.fragment.view!!.findViewById<LinearLayout>(R.id.ll_no_search_history).setVisibility(View.VISIBLE)
            // Reversed in place before reaching the adapter, so rows show in reverse of stored
            // order.
            searchHistoryList.reverse()
            rmssListLambda.fragment.ringSearchHistoryAdapter?.setNewInstance(searchHistoryList)
            rmssListLambda.fragment.ringSearchHistoryAdapter?.notifyDataSetChanged()
            rmssListLambda.fragment.view!!.findViewById<RecyclerView>(R.id.re_ring_ssls).setAdapter( rmssListLambda.fragment.ringSearchHistoryAdapter)
        }
        rmssListLambda.fragment.status = "flow"
        // Any playing ring is paused before the new search loads.
        if ( rmssListLambda.fragment.isPlaying()) {
             rmssListLambda.fragment.pause()
        }
        //刷新搜索数据
        rmssListLambda.fragment.toRefreshSearchData()
    }

}
