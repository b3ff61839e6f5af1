/*
 * A tap on a search result plays it, or pauses it when it is the one playing.
 */
package com.soldalin.callshow.dazzlecolor.ui.ring

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

class SearchItemClickListener(private val fragment: RingFragment) : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val list = fragment.searchList
        // type 1 marks the search list as the one playing.
        if (fragment.isPlaying() && fragment.type == 1 && fragment.mPosition == position) {
            fragment.pause()
            list.forEach { it.isPlaying = false }
        } else {
            fragment.type = 1
            fragment.play(list[position].audiourl)
            list.forEach { it.isPlaying = it.id == list[position].id }
        }
        adapter.notifyDataSetChanged()
        fragment.mPosition = position
    }
}
