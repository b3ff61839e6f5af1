/*
 * Asks the config server for the config stored under configKey.
 */
package com.soldalin.callshow.dazzlecolor.bean

class UpdateRequest {
    var appSource: String? = null
    var channelName: String? = null
    var configKey: String? = null
}
