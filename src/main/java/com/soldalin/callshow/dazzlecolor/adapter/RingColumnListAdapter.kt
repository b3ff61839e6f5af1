/*
 * Rows of rings: the title, coloured while the ring plays, and a button that sets it as the ringtone.
 */
package com.soldalin.callshow.dazzlecolor.adapter

import android.graphics.Color
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.soldalin.callshow.dazzlecolor.R
import com.soldalin.callshow.dazzlecolor.bean.ColumnListBean

/**
 * Binds each ColumnListBean.Data to an item_ring row, and the title colour follows the item's
 * isPlaying flag. To repaint after flipping the flags, callers must call notifyDataSetChanged, as
 * SearchItemClickListener does.
 */
class RingColumnListAdapter : BaseQuickAdapter<ColumnListBean.Data, BaseViewHolder>(R.layout.item_ring) {
    interface Listener {
        fun onClick(bean: ColumnListBean.Data)
    }

    /**
     * Holds at most one listener, and setting another replaces it. While none is set, the set
     * button does nothing.
     */
    private var listener: Listener? = null

    fun setSetListener(listener: Listener) {
        this.listener = listener
    }

    override fun convert(holder: BaseViewHolder, item: ColumnListBean.Data) {
        holder.setText(R.id.tv_title, item.title)
            .setTextColor(R.id.tv_title, if (item.isPlaying) PLAYING_COLOR else Color.BLACK)
        // The lambda captures the item bound at this moment, so a recycled row reports the item it
        // was last bound to.
        holder.getView<View>(R.id.tv_set).setOnClickListener { listener?.onClick(item) }
    }

    companion object {
        /**
         * The literal is a Long because its top bit is set. toInt keeps the same 32 bits, which
         * gives the negative Int that Android uses for an opaque ARGB colour.
         */
        const val PLAYING_COLOR = 0xFFD81B60.toInt()
    }
}
