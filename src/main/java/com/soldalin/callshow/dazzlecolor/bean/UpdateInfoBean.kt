/*
 * The newest version offered, parsed from UpdateBean.configValue.
 */
package com.soldalin.callshow.dazzlecolor.bean

class UpdateInfoBean {
    var versionId: String? = null
    var versionBody: String? = null
    var downloadUrl: String? = null
    var mustUpdate: String? = null
}
