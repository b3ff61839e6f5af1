/*
 * The hot search terms.
 */
package com.soldalin.callshow.dazzlecolor.bean

class RmSearchBean {
    var data: List<String>? = null
}
