/*
 * The config server's answer: status 1 when found, and the config as a JSON string.
 */
package com.soldalin.callshow.dazzlecolor.bean

class UpdateBean {
    var status = 0
    var configValue: String? = null
}
