/*
 * The API's calls: ring pages of a column, search, hot terms and the update config.
 */
package com.soldalin.callshow.dazzlecolor.net

import com.soldalin.callshow.dazzlecolor.bean.ColumnListBean
import com.soldalin.callshow.dazzlecolor.bean.RmSearchBean
import com.soldalin.callshow.dazzlecolor.bean.UpdateBean
import com.soldalin.callshow.dazzlecolor.bean.UpdateRequest
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * Retrofit turns each suspend method into one HTTP call under the client's base URL. So "list"
 * resolves to host, then app/ or ring/, then list. The query maps become query parameters, and
 * Gson maps the JSON reply into the bean.
 */
interface ApiService {
    @GET("list")
    suspend fun getColumnList(@QueryMap map: HashMap<String, Any>): ColumnListBean

    @GET("search")
    suspend fun getSearchLbList(@QueryMap map: HashMap<String, Any>): ColumnListBean

    @GET("hot")
    suspend fun getRmSearch(@QueryMap map: HashMap<String, Any>): RmSearchBean

    /**
     * The Gson converter sends the body as JSON. A non-2xx reply or a network failure throws out
     * of the suspend call, and MainRepository catches it.
     */
    @POST("config")
    suspend fun checkUpdate(@Body body: UpdateRequest): UpdateBean
}
