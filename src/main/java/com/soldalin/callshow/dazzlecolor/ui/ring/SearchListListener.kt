/*
 * The set button of a search result: keeps the ring and goes on to the permission check.
 */
package com.soldalin.callshow.dazzlecolor.ui.ring

import com.soldalin.callshow.dazzlecolor.adapter.RingColumnListAdapter
import com.soldalin.callshow.dazzlecolor.bean.ColumnListBean

class SearchListListener(private val fragment: RingFragment) : RingColumnListAdapter.Listener {
    override fun onClick(bean: ColumnListBean.Data) {
        fragment.mAudioBean = bean
        fragment.checkAndRequestPermission()
    }
}
