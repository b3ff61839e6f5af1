/*
 * The launcher: shows the ring library of one column and opens the settings screen.
 */
package com.soldalin.callshow.dazzlecolor.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.dorvonix.base.utils.XIActivityUtil
import com.soldalin.callshow.dazzlecolor.R
import com.soldalin.callshow.dazzlecolor.ui.mine.XCMineActivity
import com.soldalin.callshow.dazzlecolor.ui.ring.RingFragment

/**
 * This is a plain FragmentActivity, not a BaseVMActivity, so it registers itself with
 * XIActivityUtil by hand. That lets popAllActivity finish it together with the other screens.
 */
class MainActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        XIActivityUtil.INSTANCE.addActivity(this)
        setContentView(R.layout.activity_main)
        findViewById<View>(R.id.iv_setting).setOnClickListener {
            startActivity(Intent(this, XCMineActivity::class.java))
        }
        // On a recreate, the fragment manager restores the existing RingFragment, so adding
        // another one here would put a second copy into fl_content.
        if (savedInstanceState == null) {
            val fragment = RingFragment()
            // The column to show goes in as the "subId" argument, set before the transaction
            // commits.
            fragment.arguments = Bundle().apply { putString("subId", RING_COLUMN) }
            supportFragmentManager.beginTransaction().add(R.id.fl_content, fragment).commit()
        }
    }

    override fun onDestroy() {
        // Unregistering here keeps XIActivityUtil's list from holding a destroyed activity.
        XIActivityUtil.INSTANCE.removeActivity(this)
        super.onDestroy()
    }

    companion object {
        const val RING_COLUMN = "1"
    }
}
