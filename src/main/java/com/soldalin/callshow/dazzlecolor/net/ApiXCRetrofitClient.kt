/*
 * Builds the API service for one server: type 1 is the app's config server, type 2 the ring library.
 */
package com.soldalin.callshow.dazzlecolor.net

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ApiXCRetrofitClient(type: Int) {
    val service: ApiService = Retrofit.Builder()
        .baseUrl(host + if (type == 1) "app/" else "ring/")
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ApiService::class.java)

    companion object {
        /** The API's address, a setting: the start and the tests point it at the stub server on this machine. */
        var host = "http://localhost:8089/"
    }
}
