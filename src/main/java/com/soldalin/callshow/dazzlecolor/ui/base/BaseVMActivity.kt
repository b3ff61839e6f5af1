/*
 * Base of the screens with a view model: registers the screen with XIActivityUtil, shows the
 * layout of setLayoutId, then runs initVM, initView, initData and startObserve.
 */
package com.soldalin.callshow.dazzlecolor.ui.base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.dorvonix.base.utils.XIActivityUtil
import com.soldalin.callshow.dazzlecolor.vm.base.BaseViewModel

abstract class BaseVMActivity<VM : BaseViewModel> : FragmentActivity() {
    lateinit var mViewModel: VM

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        XIActivityUtil.INSTANCE.addActivity(this)
        setContentView(setLayoutId())
        mViewModel = initVM()
        initView(savedInstanceState)
        initData()
        startObserve()
    }

    override fun onDestroy() {
        XIActivityUtil.INSTANCE.removeActivity(this)
        super.onDestroy()
    }

    abstract fun setLayoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initData()

    abstract fun initVM(): VM

    abstract fun startObserve()

    abstract fun findCachedViewById(id: Int): View?

    abstract fun clearFindViewByIdCache()
}
