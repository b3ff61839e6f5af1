/*
 * The ring list, play / pause, set as ringtone, hot terms, search and its history,
 * on RingFragment as MainActivity shows it, against the stub API server.
 */
package com.soldalin.callshow.dazzlecolor

import android.Manifest
import android.content.pm.PackageManager
import android.media.RingtoneManager
import android.net.Uri
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.soldalin.callshow.dazzlecolor.dilog.SetTingShowDialog
import com.soldalin.callshow.dazzlecolor.dilog.ToShowDialog
import com.soldalin.callshow.dazzlecolor.ui.MainActivity
import com.soldalin.callshow.dazzlecolor.ui.ring.RingFragment
import com.soldalin.callshow.dazzlecolor.util.MmkvUtil
import com.soldalin.callshow.dazzlecolor.util.SearchHiUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.io.File

/**
 * Each test launches MainActivity and waits for the first ring page. It then registers fake media
 * so that playback can start.
 */
class RingTest : AppTest() {
    private lateinit var activity: MainActivity
    private lateinit var fragment: RingFragment

    private fun open() {
        activity = launchMain()
        fragment = ringFragment(activity)
        // Opening waits until the first page has loaded 20 rings.
        waitFor { fragment.columnList.size == 20 }
        for (i in 0 until 25) {
            // ShadowMediaPlayer only plays data sources it has been told about. Each of the 25
            // stub audio URLs gets a 1000 ms duration and no preparation delay, so any ring across
            // both column pages reaches the playing state.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.host + "audio/1-$i.wav"), ShadowMediaPlayer.MediaInfo(1000, 0))
        }
    }

    /**
     * RecyclerView binds rows only after layout, so this waits until the holder at the position
     * exists.
     */
    private fun row(listId: Int, position: Int): View {
        val list = activity.findViewById<RecyclerView>(listId)
        waitFor { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Fires the IME search action, as the keyboard's search key would.
     */
    private fun search(text: String) {
        val box = activity.findViewById<EditText>(R.id.ring_r)
        box.setText(text)
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    @Test
    fun listLoadsMoreRefreshesAndStopsItsSpinnerOnFailure() {
        open()
        val layout = activity.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        layout.autoLoadMore()
        // Loading more brings the list to 25. After that, a further load is refused because there
        // are no more pages.
        waitFor { fragment.columnList.size == 25 }
        assertEquals("小幸运", fragment.columnList[24].title)
        assertFalse(layout.autoLoadMore())
        waitFor { layout.state == RefreshState.None }
        // A refresh reloads only the first page, so the list drops back to 20.
        assertTrue(layout.autoRefresh())
        waitFor { fragment.columnList.size == 20 && layout.state == RefreshState.None }

        // With the server stopped, the refresh fails. The fragment must then toast the network
        // error and still stop the spinner.
        server.stop()
        assertTrue(layout.autoRefresh())
        waitFor { ShadowToast.getTextOfLatestToast() == "网络异常，请稍后重试" }
        waitFor { layout.state == RefreshState.None }
    }

    @Test
    fun rowTapPlaysAndTappingItAgainPauses() {
        open()
        row(R.id.re_ring_list, 1).performClick()
        waitFor { fragment.isPlaying() }
        // Only the tapped row's flag is set.
        assertEquals(listOf(false, true, false), fragment.columnList.take(3).map { it.isPlaying })
        // A second tap on the row that is playing pauses playback and clears every flag.
        row(R.id.re_ring_list, 1).performClick()
        assertFalse(fragment.isPlaying())
        assertTrue(fragment.columnList.none { it.isPlaying })
    }

    @Test
    fun setButtonDownloadsAndSetsTheRingtone() {
        open()
        // With storage permission granted, the set button goes straight to ToShowDialog instead of
        // a permission request.
        shadowOf(activity.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        row(R.id.re_ring_list, 0).findViewById<View>(R.id.tv_set).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is ToShowDialog)
        // Confirming downloads the ring and sets it. The file must match stub ring.wav's byte
        // count, sit in a callshow folder, be saved under CallShowRing, and become the default
        // ringtone URI.
        dialog.findViewById<View>(R.id.tv_sure).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "铃声设置成功" }
        val file = File(MmkvUtil.getString("CallShowRing")!!)
        assertEquals(File("stubs/apistub/ring.wav").length(), file.length())
        assertEquals("callshow", file.parentFile!!.name)
        assertEquals(Uri.fromFile(file), RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE))
    }

    @Test
    fun refusedPermissionShowsTheSettingsDialog() {
        open()
        // Without the grant, tapping set first requests WRITE_EXTERNAL_STORAGE.
        row(R.id.re_ring_list, 0).findViewById<View>(R.id.tv_set).performClick()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0])
        // Passing a denial back into the activity must bring up SetTingShowDialog.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertTrue(ShadowDialog.getLatestDialog() is SetTingShowDialog)
    }

    @Test
    fun hotTermTapFillsTheBoxSavesItPausesAndSearches() {
        open()
        val terms = activity.findViewById<LinearLayout>(R.id.ll_rmss)
        waitFor { terms.childCount == 3 }
        // A ring is started first so the test can see the term tap pause it.
        row(R.id.re_ring_list, 0).performClick()
        waitFor { fragment.isPlaying() }
        (terms.getChildAt(1) as TextView).performClick()
        // The term tap fills the search box, pauses playback, shows the history area holding the
        // term, and searches for it.
        assertEquals("夜曲", activity.findViewById<EditText>(R.id.ring_r).text.toString())
        assertFalse(fragment.isPlaying())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ll_no_search_history).visibility)
        assertEquals(listOf("夜曲"), fragment.ringSearchHistoryAdapter!!.data)
        waitFor { fragment.searchList.map { it.title } == listOf("夜曲") }
    }

    @Test
    fun typedSearchLoadsPagesPlaysAndRefusesAnEmptyBox() {
        open()
        // A box holding only a space is refused with a toast, so blank input is caught before any
        // request.
        search(" ")
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast())
        search("来电铃声")
        // The first search page holds 20 results. Loading more adds 2, and a further load is then
        // refused.
        waitFor { fragment.searchList.size == 20 }
        val layout = activity.findViewById<SmartRefreshLayout>(R.id.refreshLayout2)
        layout.autoLoadMore()
        waitFor { fragment.searchList.size == 22 }
        assertFalse(layout.autoLoadMore())
        // A tap plays the search row and sets its flag, and a second tap pauses it, through
        // SearchItemClickListener.
        row(R.id.re_ring_sslb, 0).performClick()
        waitFor { fragment.isPlaying() && fragment.searchList[0].isPlaying }
        row(R.id.re_ring_sslb, 0).performClick()
        assertFalse(fragment.isPlaying())
    }

    @Test
    fun searchWithoutResultShowsNotFound() {
        open()
        // With no results, wss shows the not-found text with the term inside it, and the results
        // list is hidden.
        search("无此铃声")
        val wss = activity.findViewById<TextView>(R.id.wss)
        waitFor { wss.visibility == View.VISIBLE }
        assertEquals("未搜索到无此铃声铃声", wss.text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.re_ring_sslb).visibility)
    }

    @Test
    fun searchHistoryKeepsEachTermOnceNewestLast() {
        val history = SearchHiUtils()
        history.insertHistory("a")
        history.insertHistory("b")
        // Inserting "a" again moves it to the end instead of adding a second copy.
        history.insertHistory("a")
        assertEquals(listOf("b", "a"), history.getHistoryList())
        // clearHistory stores null, which removes the key, so getHistoryList falls back to an
        // empty list.
        history.clearHistory()
        assertTrue(history.getHistoryList().isEmpty())
    }
}
