/*
 * Stand-in for the ad SDK's reward video: no ad is shown, it closes at once.
 */
package com.dorvonix.gd.video

import android.app.Activity
import com.dorvonix.base.XCM
import com.dorvonix.gd.listener.XCallBack

class XV(activity: Activity, bean: XCM.XBean, reward: Boolean, private val callBack: XCallBack) {
    fun request() {
        callBack.onClose()
    }
}
