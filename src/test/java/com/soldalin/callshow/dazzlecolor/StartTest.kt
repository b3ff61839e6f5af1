/*
 * The app starts, shows the rings of its column from the API and opens the settings screen.
 */
package com.soldalin.callshow.dazzlecolor

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.soldalin.callshow.dazzlecolor.ui.mine.XCMineActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/**
 * Launches the main screen, waits until the ring list has at least one child row, then reads each
 * child's title text in order and prints them. The first row must show the expected title.
 * Clicking the settings icon must start XCMineActivity, checked through Robolectric's record of
 * the next started intent.
 */
class StartTest : AppTest() {
    @Test
    fun startShowsRingsAndOpensSettings() {
        val activity = launchMain()
        val list = activity.findViewById<RecyclerView>(R.id.re_ring_list)
        waitFor { list.childCount > 0 }
        val titles = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_title).text.toString() }
        println("The screen shows: " + titles.joinToString(" | "))
        assertEquals("来电铃声 01", titles[0])

        activity.findViewById<View>(R.id.iv_setting).performClick()
        assertEquals(XCMineActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
