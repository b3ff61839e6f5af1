/*
 * Base of the app's tests: the stub API server on this machine with the app's API address pointed
 * at it, the launch of MainActivity, and a wait that runs the main looper.
 */
package com.soldalin.callshow.dazzlecolor

import android.os.Looper.getMainLooper
import apistub.ApiStubServer
import com.soldalin.callshow.dazzlecolor.net.ApiXCRetrofitClient
import com.soldalin.callshow.dazzlecolor.ui.MainActivity
import com.soldalin.callshow.dazzlecolor.ui.ring.RingFragment
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var server: ApiStubServer

    @Before
    fun startServer() {
        server = ApiStubServer(0)
        ApiXCRetrofitClient.host = server.host
    }

    @After
    fun stopAll() {
        server.stop()
        stopKoin()
    }

    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        assertTrue(condition())
    }

    fun launchMain(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    fun ringFragment(activity: MainActivity) = activity.supportFragmentManager.findFragmentById(R.id.fl_content) as RingFragment
}
