/*
 * When the ToShowDialog button is clicked, this builds XV with the fragment's activity and a bean
 * that XCM looks up by position id. When XV reports onClose, it calls toRequestRing on the
 * fragment.
 */
package com.soldalin.callshow.dazzlecolor.ui.ring

import com.soldalin.callshow.dazzlecolor.dilog.ToShowDialog
import com.dorvonix.base.XCM
import com.dorvonix.gd.listener.XCallBack
import com.dorvonix.gd.video.XV

class ToRingListener(private val fragment: RingFragment) : ToShowDialog.Listener {
    override fun onClick() {
        XV(
            fragment.activity!!,
            XCM.findXBeanByPositionId(XCM.decode("lqOVL7SkMR0F2TIXql6Suw==")),
            true,
            object : XCallBack {
                override fun onClose() {
                    fragment.toRequestRing()
                }
            }).request()
    }
}
