/*
 * Fetches the update config from the config server.
 */
package com.soldalin.callshow.dazzlecolor.repository

import com.soldalin.callshow.dazzlecolor.bean.UpdateBean
import com.soldalin.callshow.dazzlecolor.bean.UpdateRequest
import com.soldalin.callshow.dazzlecolor.bean.base.ResultData
import com.soldalin.callshow.dazzlecolor.net.ApiXCRetrofitClient

class MainRepository {
    /**
     * Builds a new config-server client on every call. Any Exception thrown on the way, from the
     * network or from parsing, becomes ResultData.Error instead of reaching the caller.
     */
    suspend fun checkUpdate(body: UpdateRequest): ResultData<UpdateBean> = try {
        ResultData.Success(ApiXCRetrofitClient(1).service.checkUpdate(body))
    } catch (e: Exception) {
        ResultData.Error(e)
    }
}
