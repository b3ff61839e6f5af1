/*
 * Base of the view models: launch runs a block in the view model's scope, on the main thread.
 */
package com.soldalin.callshow.dazzlecolor.vm.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel() {
    fun launch(block: suspend CoroutineScope.() -> Unit) = viewModelScope.launch { block() }
}
