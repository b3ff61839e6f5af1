/*
 * Stand-in for the ad SDK's callback: told when an ad closes.
 */
package com.dorvonix.gd.listener

interface XCallBack {
    fun onClose()
}
