/*
 * Checks for an app update through the repository and publishes the result to observers of
 * updateBean.
 */
package com.soldalin.callshow.dazzlecolor.vm

import androidx.lifecycle.MutableLiveData

import com.soldalin.callshow.dazzlecolor.bean.UpdateBean
import com.soldalin.callshow.dazzlecolor.bean.UpdateRequest
import com.soldalin.callshow.dazzlecolor.bean.base.ResultData
import com.soldalin.callshow.dazzlecolor.vm.base.BaseViewModel
import com.dorvonix.ok.utils.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import com.soldalin.callshow.dazzlecolor.repository.MainRepository

class MainViewModel(private val mainRepository: MainRepository) : BaseViewModel() {
    val updateBean  = MutableLiveData<UpdateBean>();

    fun getMainUpdate(body: UpdateRequest) = launch{
        // The repository call runs on the IO dispatcher, and its result is handled in the context
        // launch started with.
        val data = withContext(Dispatchers.IO) {
            mainRepository.checkUpdate(body)
        }
        if (data is ResultData.Success){
            updateBean.value = data.data
        }else {
            ToastUtils.showShort("您已是最新版本")
        }
    }
}
