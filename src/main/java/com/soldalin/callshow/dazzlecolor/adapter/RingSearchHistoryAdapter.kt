/*
 * Rows of past search terms.
 */
package com.soldalin.callshow.dazzlecolor.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.soldalin.callshow.dazzlecolor.R

/**
 * Shows each saved search term as the text of one item_search_history row. The term string is both
 * the row's data and its label.
 */
class RingSearchHistoryAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_search_history) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_history, item)
    }
}
