/*
 * A page of rings, from a column or a search; data is null when the page is empty.
 */
package com.soldalin.callshow.dazzlecolor.bean

class ColumnListBean {
    var data: List<Data>? = null

    class Data {
        var id: String? = null
        var title: String? = null
        var audiourl: String? = null
        var isPlaying = false
    }
}
