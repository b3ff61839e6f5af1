/*
 * The Application: hands its context to the utilities and starts Koin with the view models.
 */
package com.soldalin.callshow.dazzlecolor

import android.app.Application
import com.dorvonix.ok.utils.AppUtils
import com.soldalin.callshow.dazzlecolor.repository.MainRepository
import com.soldalin.callshow.dazzlecolor.vm.MainViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.dsl.module

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        AppUtils.init(this)
        startKoin {
            androidContext(this@App)
            modules(module { viewModel { MainViewModel(MainRepository()) } })
        }
    }
}
