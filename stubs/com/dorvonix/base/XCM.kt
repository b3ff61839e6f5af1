/*
 * Stand-in for the ad SDK's config: ad slots are looked up by position id; decode hands the id on as it is.
 */
package com.dorvonix.base

object XCM {
    fun decode(id: String): String = id

    fun findXBeanByPositionId(positionId: String): XBean = XBean(positionId)

    class XBean(val positionId: String)
}
