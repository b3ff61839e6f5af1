/*
 * The outcome of a repository call: its data, or the exception that stopped it.
 */
package com.soldalin.callshow.dazzlecolor.bean.base

sealed class ResultData<out T> {
    data class Success<out T>(val data: T) : ResultData<T>()
    data class Error(val exception: Exception) : ResultData<Nothing>()
}
