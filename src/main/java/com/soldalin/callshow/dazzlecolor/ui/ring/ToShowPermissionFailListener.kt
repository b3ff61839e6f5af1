/*
 * Gives SetTingShowDialog a click handler whose click does nothing.
 */
package com.soldalin.callshow.dazzlecolor.ui.ring

import com.soldalin.callshow.dazzlecolor.dilog.SetTingShowDialog

class ToShowPermissionFailListener : SetTingShowDialog.Listener {
    override fun onClick() {}
}
