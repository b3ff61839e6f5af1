/*
 * Loads one page of ring columns from the remote API into the list and wires list taps to audio
 * playback. getDataList sends the page offset from with a page size of 20, closes the refresh or
 * load-more spinner, disables load-more after a short page, then replaces or extends columnList.
 * Item taps toggle play and pause and keep exactly one row marked isPlaying, while the adapter's
 * listener stores the chosen bean before the permission request.
 */
package com.soldalin.callshow.dazzlecolor.ui.ring

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvonix.ok.utils.LogUtils
import com.dorvonix.ok.utils.ToastUtils
import com.soldalin.callshow.dazzlecolor.adapter.RingSearchHistoryAdapter
import com.soldalin.callshow.dazzlecolor.dilog.SetTingShowDialog
import com.soldalin.callshow.dazzlecolor.dilog.ToShowDialog
import com.soldalin.callshow.dazzlecolor.util.MmkvUtil
import com.soldalin.callshow.dazzlecolor.util.SearchHiUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.net.URL
import com.soldalin.callshow.dazzlecolor.R
import com.soldalin.callshow.dazzlecolor.adapter.RingColumnListAdapter
import com.soldalin.callshow.dazzlecolor.bean.ColumnListBean
import com.soldalin.callshow.dazzlecolor.net.ApiXCRetrofitClient
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.util.UUID

class RingFragment : Fragment() {
    var subId: String? = null
    var from = 0
    var columnList: MutableList<ColumnListBean.Data> = ArrayList()
    var ringColumnListAdapter: RingColumnListAdapter? = null
    var searchContent: String? = null
    var searchFrom = 0
    var searchList: MutableList<ColumnListBean.Data> = ArrayList()
    var ringSearchListAdapter: RingColumnListAdapter? = null
    var ringSearchHistoryAdapter: RingSearchHistoryAdapter? = null
    var searchHiUtils: SearchHiUtils? = null
    var mAudioBean: ColumnListBean.Data? = null
    var mPosition = -1
    // Which list plays: 0 the column, 1 the search results.
    var type = 0
    var status = ""
    private var mediaPlayer: MediaPlayer? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_ring, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        subId = arguments?.getString("subId")
        searchHiUtils = SearchHiUtils()
        ringColumnListAdapter = RingColumnListAdapter()
        ringSearchListAdapter = RingColumnListAdapter()
        ringSearchHistoryAdapter = RingSearchHistoryAdapter()
        val list = view.findViewById<RecyclerView>(R.id.re_ring_list)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = ringColumnListAdapter
        view.findViewById<RecyclerView>(R.id.re_ring_sslb).adapter = ringSearchListAdapter
        val historyList = view.findViewById<RecyclerView>(R.id.re_ring_ssls)
        historyList.layoutManager = LinearLayoutManager(requireContext())
        historyList.adapter = ringSearchHistoryAdapter
        val refreshLayout = view.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        refreshLayout.setOnRefreshListener {
            from = 0
            lifecycleScope.launch { getDataList() }
        }
        refreshLayout.setOnLoadMoreListener {
            from = columnList.size
            lifecycleScope.launch { getDataList() }
        }
        val refreshLayout2 = view.findViewById<SmartRefreshLayout>(R.id.refreshLayout2)
        refreshLayout2.setOnRefreshListener { toRefreshSearchData() }
        refreshLayout2.setOnLoadMoreListener {
            searchFrom = searchList.size
            lifecycleScope.launch { loadSearchList() }
        }
        view.findViewById<EditText>(R.id.ring_r).setOnEditorActionListener { v, actionId, _ ->
            if (actionId != EditorInfo.IME_ACTION_SEARCH) return@setOnEditorActionListener false
            val text = v.text.toString().trim()
            if (text.isEmpty()) {
                ToastUtils.showShort("请输入搜索内容")
            } else {
                toHideSoft()
                searchContent = text
                searchHiUtils!!.insertHistory(text)
                showHistory()
                if (isPlaying()) pause()
                toRefreshSearchData()
            }
            true
        }
        showHistory()
        lifecycleScope.launch {
            getDataList()
            loadHotSearch()
        }
    }

    override fun onDestroyView() {
        mediaPlayer?.release()
        mediaPlayer = null
        super.onDestroyView()
    }

    /** Shows the search history, newest first, or hides it when empty. */
    fun showHistory() {
        val history = searchHiUtils!!.getHistoryList()
        history.reverse()
        requireView().findViewById<View>(R.id.ll_no_search_history).visibility = if (history.isEmpty()) View.GONE else View.VISIBLE
        ringSearchHistoryAdapter?.setNewInstance(history)
    }

    /** Searches searchContent again from the first page. */
    fun toRefreshSearchData() {
        requireView().findViewById<View>(R.id.refreshLayout2).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.re_ring_sslb).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.wss).visibility = View.GONE
        searchFrom = 0
        lifecycleScope.launch { loadSearchList() }
    }

    private suspend fun loadHotSearch() {
        try {
            val params = HashMap<String, Any>()
            params["a"] = "YOUR_APP_KEY"
            RmssListLambda(this).invoke(ApiXCRetrofitClient(2).service.getRmSearch(params))
        } catch (e: Exception) {
            toException(e)
        }
    }

    fun play(url: String?) {
        try {
            val player = mediaPlayer ?: MediaPlayer().also { mediaPlayer = it }
            player.reset()
            player.setDataSource(url)
            player.setOnPreparedListener { it.start() }
            player.prepareAsync()
        } catch (e: Exception) {
            toException(e)
        }
    }

    fun pause() {
        if (isPlaying()) mediaPlayer?.pause()
    }

    fun isPlaying() = mediaPlayer?.isPlaying == true

    fun toHideSoft() {
        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(requireView().windowToken, 0)
    }

    fun toException(e: Exception) {
        LogUtils.e(e.toString())
        ToastUtils.showShort("网络异常，请稍后重试")
    }

    /** Asks for storage when missing; with it and the write-settings permission, offers to set mAudioBean. */
    fun checkAndRequestPermission() {
        val context = requireContext()
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_STORAGE)
        } else if (Settings.System.canWrite(context)) {
            ToShowDialog(context, ToRingListener(this)).show()
        } else {
            SetTingShowDialog(context, ToShowPermissionFailListener()).show()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode != REQUEST_STORAGE) return
        if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
            checkAndRequestPermission()
        } else {
            SetTingShowDialog(requireContext(), ToShowPermissionFailListener()).show()
        }
    }

    /** Downloads mAudioBean into <external storage>/callshow and sets it as the default ringtone. */
    fun toRequestRing() {
        val bean = mAudioBean ?: return
        lifecycleScope.launch {
            try {
                val file = withContext(Dispatchers.IO) {
                    val dir = File(Environment.getExternalStorageDirectory(), "callshow")
                    dir.mkdirs()
                    val file = File(dir, Uri.parse(bean.audiourl).lastPathSegment!!)
                    URL(bean.audiourl).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
                    file
                }
                RingtoneManager.setActualDefaultRingtoneUri(requireContext(), RingtoneManager.TYPE_RINGTONE, Uri.fromFile(file))
                MmkvUtil.setString("CallShowRing", file.path)
                ToastUtils.showShort("铃声设置成功")
            } catch (e: Exception) {
                toException(e)
            }
        }
    }

    suspend fun getDataList() {
        try {
            val params = HashMap<String, Any>()
            params["a"] = "YOUR_APP_KEY"
            // subId must be set before this call; a null here throws and goes to the catch block.
            params["id"] = subId!!
            // from 0 means a fresh first page; any other value appends to the current list.
            params["px"] = from

            params["ps"] = 20
            val tokenCode = UUID.randomUUID().toString()
            // A new random token per request, sent as 32 hex characters with the dashes removed.
            params["tc"] = tokenCode.replace("-","")
            val api = ApiXCRetrofitClient(2).service
            val columnListBean = api.getColumnList(params)
            if (from == 0) view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh() else view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            if (columnListBean.data == null) return
            // A page shorter than 20, such as 12 items, is taken as the last one, so load-more is
            // disabled.
            if (columnListBean.data!!.size < 20) {
                view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
            } else {
                view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
            }
            if (from == 0) {
                columnList = columnListBean.data as MutableList<ColumnListBean.Data>
                ringColumnListAdapter?.setNewInstance(columnList)
            } else {
                columnList.addAll(columnListBean.data as MutableList<ColumnListBean.Data>)
                ringColumnListAdapter?.setList(columnList)
            }
            // The listener is set again on every load; mPosition keeps the last tapped row, so a
            // second tap on the same playing row pauses it.
            ringColumnListAdapter!!.setOnItemClickListener { adapter, view, i ->
                if (isPlaying() && mPosition == i) {
                    pause()
                    for (item in columnList) {
                        item.isPlaying = false
                    }
                    ringColumnListAdapter?.notifyDataSetChanged()
                } else {
                    type = 0
                    play(columnList[i].audiourl)
                    columnList.forEach {
                        it.isPlaying = it.id == columnList[i].id
                    }
                    ringColumnListAdapter?.notifyDataSetChanged()
                }
                mPosition = i
            }

            ringColumnListAdapter!!
                .setSetListener(object : RingColumnListAdapter.Listener {
                    override fun onClick(bean: ColumnListBean.Data) {
                        mAudioBean = bean
                        checkAndRequestPermission()
                    }
                })
        } catch (e: Exception) {
            if (from == 0) view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh() else view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            toException(e)
        }

    }

    companion object {
        private const val REQUEST_STORAGE = 1
    }
}
