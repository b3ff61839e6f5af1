/*
 * The settings screen, against the stub API server.
 */
package com.soldalin.callshow.dazzlecolor

import android.app.Dialog
import android.os.Environment
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import callsource.sdk.core.data.config.SourceConfig
import com.soldalin.callshow.dazzlecolor.dilog.DeleteCacheDialog
import com.soldalin.callshow.dazzlecolor.dilog.DeleteDialog
import com.soldalin.callshow.dazzlecolor.dilog.DeleteUserDialog
import com.soldalin.callshow.dazzlecolor.dilog.FxVersionDialog
import com.soldalin.callshow.dazzlecolor.ui.mine.XCMineActivity
import com.soldalin.callshow.dazzlecolor.util.AppSizeUtils
import com.soldalin.callshow.dazzlecolor.util.MmkvUtil
import com.soldalin.callshow.dazzlecolor.util.SearchHiUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/**
 * Each test opens its own XCMineActivity through open, and the base class provides the stub
 * server.
 */
class MineTest : AppTest() {
    private lateinit var activity: XCMineActivity

    private fun open() {
        activity = Robolectric.buildActivity(XCMineActivity::class.java).setup().get()
    }

    private fun click(id: Int) = activity.findViewById<View>(id).performClick()

    /**
     * Takes the most recent dialog and taps its confirm button. TipDialog dismisses itself before
     * onSure runs, so the returned dialog is already closed.
     */
    private fun confirm(): Dialog {
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.tv_sure).performClick()
        return dialog
    }

    /**
     * Advances the main looper's clock, so delayed posts such as the 3-second exit run without any
     * real waiting.
     */
    private fun later(seconds: Long) = shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun opensWithEventCacheSizeAndVersion() {
        open()
        // Robolectric captures log output, so this checks that opening the screen logged a
        // "setting" event under the MobclickAgent tag.
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").any { it.msg == "setting" })
        // The test sandbox starts with empty caches, so getCacheSize gives "0.00B".
        assertEquals("0.00B", activity.findViewById<TextView>(R.id.iv_sz_qchc).text.toString())
        assertEquals("V 1.0.0", activity.findViewById<TextView>(R.id.iv_update_right).text.toString())
        click(R.id.iv_back)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun updateShowsNewerVersionElseToasts() {
        open()
        click(R.id.rl_update)
        // The stub's config offers a version newer than the installed one, so the first check
        // shows FxVersionDialog.
        waitFor { ShadowDialog.getLatestDialog() is FxVersionDialog }
        // Raising the installed version name to 1.0.1 means the same offer is no longer newer. The
        // second check must therefore toast instead of showing a dialog.
        shadowOf(activity.packageManager).getInternalMutablePackageInfo(activity.packageName).versionName = "1.0.1"
        later(2)
        click(R.id.rl_update)
        waitFor { ShadowToast.getTextOfLatestToast() == "您已是最新版本" }
    }

    @Test
    fun clearCacheAsksClearsAndIgnoresAQuickSecondClick() {
        // Writes 2048 bytes into the internal cache, which getCacheSize divides once by 1024 to
        // show "2.00KB".
        File(RuntimeEnvironment.getApplication().cacheDir, "c.tmp").writeBytes(ByteArray(2048))
        open()
        assertEquals("2.00KB", activity.findViewById<TextView>(R.id.iv_sz_qchc).text.toString())
        click(R.id.rl_sz_qchc)
        // DeleteCacheDialog's onSure clears the cache, and the size label is expected to read
        // "0.00B" right after.
        assertTrue(confirm() is DeleteCacheDialog)
        assertEquals("0.00B", activity.findViewById<TextView>(R.id.iv_sz_qchc).text.toString())
        later(2)
        // The second of these two clicks comes within a second of the first. So only one "already
        // clean" toast appears, and no toast was shown by the clear itself.
        click(R.id.rl_sz_qchc)
        click(R.id.rl_sz_qchc)
        assertEquals("您的应用已经很干净了！", ShadowToast.getTextOfLatestToast())
        assertEquals(1, ShadowToast.shownToastCount())
    }

    @Test
    fun cancelAccountWipesLocalDataButTheCurrentRingAndFinishesAll() {
        // Seven .wav files are written under callshow on external storage. The one at index 3 is
        // saved under CallShowRing as the current ring.
        val dir = File(Environment.getExternalStorageDirectory(), "callshow").apply { mkdirs() }
        val files = listOf("a", "b", "c", "ring", "x", "y", "z").map { File(dir, "$it.wav").apply { writeText(it) } }
        MmkvUtil.setString("CallShowRing", files[3].path)
        SearchHiUtils().insertHistory("夜曲")
        // The switch is turned on first so the test can see cancelling turn it off.
        SourceConfig.getInstance().isSwitchOn = true
        // MainActivity is launched too, so the test can check that every registered screen
        // finishes, not only the settings screen.
        val main = launchMain()
        open()
        click(R.id.rl_delete)
        // Confirming the mode-0 dialog opens a second DeleteDialog, which the next confirm taps.
        assertTrue(confirm() is DeleteDialog)
        val second = confirm()
        // The second dialog must be a new instance, not the one kept in unRegistAccountDialog.
        assertTrue(second is DeleteDialog && second != activity.unRegistAccountDialog)
        assertEquals("已注销，3s后将自动退出应用", ShadowToast.getTextOfLatestToast())
        later(3)
        // Only the file that CallShowRing points to survives. The search history is cleared and
        // the source switch is turned off.
        assertEquals(listOf(files[3]), files.filter { it.exists() })
        assertTrue(SearchHiUtils().getHistoryList().isEmpty())
        assertFalse(SourceConfig.getInstance().isSwitchOn)
        assertTrue(main.isFinishing && activity.isFinishing)
    }

    @Test
    fun withdrawAgreementExits() {
        open()
        click(R.id.rl_delete_user)
        // The agreement is withdrawn after a single confirm. A toast announces the exit, and the
        // screen is finishing after 3 seconds.
        assertTrue(confirm() is DeleteUserDialog)
        assertEquals("已撤销协议，3s后将自动退出应用", ShadowToast.getTextOfLatestToast())
        later(3)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun switchShowsAndWritesTheSourceConfig() {
        SourceConfig.getInstance().isSwitchOn = true
        open()
        val box = activity.findViewById<CheckBox>(R.id.cb_switch)
        // The checkbox starts from SourceConfig's stored state.
        assertTrue(box.isChecked)
        box.performClick()
        // One click writes the toggled state straight back to SourceConfig.
        assertFalse(SourceConfig.getInstance().isSwitchOn)
    }

    @Test
    fun isUpdateComparesVersionsPartByPart() {
        // These cases check a numeric comparison. As plain strings, "1.0.10" would sort before
        // "1.0.9".
        assertTrue(AppSizeUtils.isUpdate("1.0.9", "1.0.10"))
        assertFalse(AppSizeUtils.isUpdate("1.0.10", "1.0.9"))
        assertFalse(AppSizeUtils.isUpdate("1.0.0", "1.0.0"))
        // The missing third part of "1.0" counts as 0.
        assertTrue(AppSizeUtils.isUpdate("1.0", "1.0.1"))
    }
}
