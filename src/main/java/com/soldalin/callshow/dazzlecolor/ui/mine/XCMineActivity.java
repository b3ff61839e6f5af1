/*
 * Drives the settings screen: it reports analytics events, shows cache size and app version, and
 * wires click handlers for back, update check, cache clearing, two-step account cancellation,
 * agreement withdrawal and the caller-source switch. The update check is asynchronous: a click
 * sends an UpdateRequest through MainViewModel, and startObserve reacts when the view model's
 * UpdateBean changes. Both cancellation paths end by posting mGoUnlockTask on the main-thread
 * handler, which wipes local data and then closes every activity. View lookups go through a
 * per-activity id-to-View cache.
 */
package com.soldalin.callshow.dazzlecolor.ui.mine;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.google.gson.Gson;
import com.soldalin.callshow.dazzlecolor.R;
import com.soldalin.callshow.dazzlecolor.bean.UpdateBean;
import com.soldalin.callshow.dazzlecolor.bean.UpdateInfoBean;
import com.soldalin.callshow.dazzlecolor.bean.UpdateRequest;
import com.soldalin.callshow.dazzlecolor.dilog.DeleteCacheDialog;
import com.soldalin.callshow.dazzlecolor.dilog.DeleteDialog;
import com.soldalin.callshow.dazzlecolor.dilog.DeleteUserDialog;
import com.soldalin.callshow.dazzlecolor.dilog.FxVersionDialog;
import com.soldalin.callshow.dazzlecolor.ui.base.BaseVMActivity;
import com.soldalin.callshow.dazzlecolor.util.AppSizeUtils;
import com.soldalin.callshow.dazzlecolor.util.ChannelUtil;
import com.soldalin.callshow.dazzlecolor.util.MmkvUtil;
import com.soldalin.callshow.dazzlecolor.util.RxUtils;
import com.soldalin.callshow.dazzlecolor.util.SearchHiUtils;
import com.soldalin.callshow.dazzlecolor.util.ShowResultUtils;
import com.soldalin.callshow.dazzlecolor.util.StatusBarUtil;
import com.soldalin.callshow.dazzlecolor.vm.MainViewModel;
import com.dorvonix.base.utils.XIActivityUtil;
import com.dorvonix.ok.utils.AppUtils;
import com.dorvonix.ok.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;

import callsource.sdk.core.data.config.PermissionStore;
import callsource.sdk.core.data.config.SourceConfig;

import kotlin.jvm.JvmClassMappingKt;

import org.koin.androidx.viewmodel.ext.android.LifecycleOwnerExtKt;

/**
 * Gets its MainViewModel from initVM, and BaseVMActivity uses it through getMViewModel; every
 * click listener below reads fields of this instance.
 */
public final class XCMineActivity extends BaseVMActivity<MainViewModel> {
    /**
     * Lazily created in findCachedViewById and emptied by clearFindViewByIdCache; keys are
     * boxed view ids.
     */
    public HashMap findViewCache;

    public boolean isShowWeekend;
    public boolean isWeekend;
    public DeleteDialog unRegistAccountDialog;
    public DeleteUserDialog deleteUserDialog;
    public DeleteDialog unRegistAccountDialogTwo;
    /**
     * Bound to the main looper, so the delayed exit task runs on the UI thread; deleteAllLocalData
     * clears this handler's whole queue.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single shared instance, so withdrawal and cancellation post the same Runnable; cleanup
     * runs before popAllActivity, while the activities still exist.
     */
    public final Runnable mGoUnlockTask = new Runnable() {
        @Override
        public final void run() {
            XCMineActivity.this.deleteAllLocalData();
            XIActivityUtil.Companion.getINSTANCE().popAllActivity();
        }
    };
    /**
     * Replaced by a new dialog each time the observer finds a newer version.
     */
    public FxVersionDialog versionDialog;

    public final boolean isWeekend() {
        return this.isWeekend;
    }

    public final void setWeekend(boolean isWeekend) {
        this.isWeekend = isWeekend;
    }

    public final boolean isShowWeekend() {
        return this.isShowWeekend;
    }

    public final void setShowWeekend(boolean isShowWeekend) {
        this.isShowWeekend = isShowWeekend;
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_mine;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The "setting" event is sent on every creation of this screen, including recreation.
        MobclickAgent.onEvent(this, "setting");
        StatusBarUtil.INSTANCE.setPaddingSmart(this, findCachedViewById(R.id.rl_top));
        StatusBarUtil.INSTANCE.darkMode(this, true);
        // Computed once here; it is refreshed only by the clear-cache confirm handler below.
        String cacheSize = AppSizeUtils.Companion.getCacheSize(this);
        TextView textView = (TextView) findCachedViewById(R.id.iv_sz_qchc);
        textView.setText(cacheSize);
        TextView textView2 = (TextView) findCachedViewById(R.id.iv_update_right);
        textView2.setText("V " + AppUtils.getAppVersionName());
        RxUtils.INSTANCE.doubleClick(findCachedViewById(R.id.iv_back), new RxUtils.OnEvent() {
            @Override
            public void onEventClick() {
                XCMineActivity.this.finish();
            }
        });
        RxUtils.INSTANCE.doubleClick(findCachedViewById(R.id.rl_update), new RxUtils.OnEvent() {
            @Override
            public void onEventClick() {
                MobclickAgent.onEvent(XCMineActivity.this, "jcgx");
                // Request fields are fixed strings plus the install channel; the result comes back
                // through getUpdateBean in startObserve, not as a return value.
                UpdateRequest updateRequest = new UpdateRequest();
                updateRequest.setAppSource("xcldx");
                updateRequest.setChannelName(ChannelUtil.getChannel(XCMineActivity.this));
                updateRequest.setConfigKey("version_message_info");
                XCMineActivity.this.getMViewModel().getMainUpdate(updateRequest);
            }
        });
        RxUtils.INSTANCE.doubleClick(findCachedViewById(R.id.rl_sz_qchc), new RxUtils.OnEvent() {
            @Override
            public void onEventClick() {
                MobclickAgent.onEvent(XCMineActivity.this, "qchc");
                // The check is an exact string match on AppSizeUtils' formatted size, so only that
                // text skips the dialog.
                if ("0.00B".equals(AppSizeUtils.Companion.getCacheSize(XCMineActivity.this))) {
                    Toast.makeText(XCMineActivity.this, "您的应用已经很干净了！", Toast.LENGTH_SHORT).show();
                    return;
                }
                DeleteCacheDialog deleteCacheDialog = new DeleteCacheDialog(XCMineActivity.this);
                deleteCacheDialog.setSureListen(new DeleteCacheDialog.Listener() {
                    @Override
                    public void onClick() {
                        // The label is recomputed after clearing, so it shows what remains rather
                        // than assuming zero.
                        AppSizeUtils.Companion.clearCache(XCMineActivity.this);
                        String cacheSize2 = AppSizeUtils.Companion.getCacheSize(XCMineActivity.this);
                        TextView textView3 = (TextView) XCMineActivity.this.findCachedViewById(R.id.iv_sz_qchc);
                        textView3.setText(cacheSize2);
                    }
                });
                deleteCacheDialog.show();
            }
        });
        RxUtils.INSTANCE.doubleClick(findCachedViewById(R.id.rl_delete), new RxUtils.OnEvent() {
            @Override
            public void onEventClick() {
                // The first confirmation dialog is built once with mode 0 and reused, but its
                // listener is set again on every click; agreeing only opens the second dialog.
                if (XCMineActivity.this.unRegistAccountDialog == null) {
                    XCMineActivity.this.unRegistAccountDialog = new DeleteDialog(XCMineActivity.this, 0);
                }
                DeleteDialog deleteDialog = XCMineActivity.this.unRegistAccountDialog;
                deleteDialog.setSureListen(new DeleteDialog.OnClickListen() {
                    @Override
                    public void onClickAgree() {
                        XCMineActivity.this.showUnRegistAccountTwo();
                    }
                });
                Dialog dialog = XCMineActivity.this.unRegistAccountDialog;
                dialog.show();
            }
        });
        RxUtils.INSTANCE.doubleClick(findCachedViewById(R.id.rl_delete_user), new RxUtils.OnEvent() {
            @Override
            public void onEventClick() {
                // Built once and reused; confirming starts the same 3000 ms exit path as account
                // cancellation.
                if (XCMineActivity.this.deleteUserDialog == null) {
                    XCMineActivity.this.deleteUserDialog = new DeleteUserDialog(XCMineActivity.this);
                }
                DeleteUserDialog deleteUserDialog = XCMineActivity.this.deleteUserDialog;
                deleteUserDialog.setSureListen(new DeleteUserDialog.OnClickListen() {
                    @Override
                    public void onClickSure() {
                        Toast.makeText(XCMineActivity.this, "已撤销协议，3s后将自动退出应用", Toast.LENGTH_SHORT).show();
                        XCMineActivity.this.handler.postDelayed(XCMineActivity.this.mGoUnlockTask, 3000L);
                    }
                });
                Dialog dialog = XCMineActivity.this.deleteUserDialog;
                dialog.show();
            }
        });
        // The stored state is applied before the listener is attached, so this initial setChecked
        // does not write back to SourceConfig.
        CheckBox checkBox = (CheckBox) findCachedViewById(R.id.cb_switch);
        SourceConfig sourceConfig = SourceConfig.getInstance();
        checkBox.setChecked(sourceConfig.isSwitchOn());
        ((CheckBox) findCachedViewById(R.id.cb_switch)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Each toggle writes straight to the SourceConfig singleton; nothing here saves it
                // later.
                SourceConfig sourceConfig = SourceConfig.getInstance();
                sourceConfig.setSwitchOn(isChecked);
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public MainViewModel initVM() {
        // Resolved through Koin's lifecycle-owner extension with no qualifier and no parameters.
        return LifecycleOwnerExtKt.getViewModel(this, JvmClassMappingKt.getKotlinClass(MainViewModel.class), null, null);
    }

    @Override
    public void startObserve() {
        MainViewModel mViewModel = getMViewModel();
        // If the view model is missing, no observer is registered and update-check clicks show no
        // result.
        if (mViewModel == null) {
            return;
        }
        mViewModel.getUpdateBean().observe(this, new Observer<UpdateBean>() {
            @Override
            public final void onChanged(UpdateBean updateBean) {
                // The JSON in configValue is parsed before the status check, so it is parsed even
                // when the status is not 1.
                UpdateInfoBean updateInfoBean = new Gson().fromJson(updateBean.getConfigValue(), UpdateInfoBean.class);
                // Status other than 1 gives the "latest version" toast. Status 1 with a null bean
                // or versionId shows nothing. Otherwise the choice depends on isUpdate.
                if (updateBean.getStatus() == 1) {
                    if (updateInfoBean != null && updateInfoBean.getVersionId() != null) {
                        String appVersionName = AppUtils.getAppVersionName();
                        String versionId = updateInfoBean.getVersionId();
                        // For example, when isUpdate returns false for the installed name and
                        // versionId, the toast on the next branch is shown instead of the dialog.
                        if (AppSizeUtils.Companion.isUpdate(appVersionName, versionId)) {
                            String versionBody = updateInfoBean.getVersionBody();
                            String downloadUrl = updateInfoBean.getDownloadUrl();
                            String mustUpdate = updateInfoBean.getMustUpdate();
                            // All four dialog arguments come from the parsed UpdateInfoBean;
                            // mustUpdate is passed through as a string.
                            XCMineActivity.this.versionDialog = new FxVersionDialog(XCMineActivity.this, versionId, versionBody, downloadUrl, mustUpdate);
                            XCMineActivity.this.versionDialog.show();
                            return;
                        }
                        ToastUtils.showShort("您已是最新版本");
                        return;
                    }
                    return;
                }
                ToastUtils.showShort("您已是最新版本");
            }
        });
    }

    /**
     * Second step of account cancellation, reached only from the first dialog's agree callback; it
     * uses mode 1 of the same DeleteDialog class.
     */
    public final void showUnRegistAccountTwo() {
        if (this.unRegistAccountDialogTwo == null) {
            this.unRegistAccountDialogTwo = new DeleteDialog(this, 1);
        }
        DeleteDialog deleteDialog = this.unRegistAccountDialogTwo;
        deleteDialog.setSureListen(new DeleteDialog.OnClickListen() {
            @Override
            public void onClickAgree() {
                Toast.makeText(XCMineActivity.this, "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT).show();
                // If agreement is confirmed more than once, the task is posted again; the first
                // run clears the handler queue, so later posts do not run.
                XCMineActivity.this.handler.postDelayed(XCMineActivity.this.mGoUnlockTask, 3000L);
            }
        });
        Dialog dialog = this.unRegistAccountDialogTwo;
        dialog.show();
    }

    /**
     * Runs on the main thread from mGoUnlockTask. It resets the permission timestamp and flag,
     * turns the source switch off, clears both history stores, then removes files under the
     * external "callshow" directory.
     */
    private final void deleteAllLocalData() {
        // With null, every pending callback and message on this handler is dropped, which cancels
        // any duplicate exit task.
        this.handler.removeCallbacksAndMessages(null);
        MmkvUtil.setLong("permission", 0L);
        PermissionStore.INSTANCE.setPermissionGranted(false);
        SourceConfig sourceConfig = SourceConfig.getInstance();
        sourceConfig.setSwitchOn(false);
        new SearchHiUtils().clearHistory();
        ShowResultUtils.INSTANCE.clearHistory();
        // The target is <external storage root>/callshow; deleteDirAndFile returns at once if that
        // path is missing or is not a directory.
        String path = Environment.getExternalStorageDirectory().getPath();
        StringBuilder sb = new StringBuilder();
        sb.append(path);
        sb.append(File.separator);
        sb.append("callshow");
        deleteDir(sb.toString());
    }

    private final void deleteDir(String filePath) {
        deleteDirAndFile(new File(filePath));
    }

    private final void deleteDirAndFile(File file) {
        // Returning here also covers a plain file passed as the root, so only directories are
        // walked.
        if (file == null || !file.exists() || !file.isDirectory()) {
            return;
        }
        File[] listFiles = file.listFiles();
        // listFiles returns null on an I/O error or when the directory cannot be read; the loop is
        // then skipped, but deleting the directory is still tried.
        if (listFiles != null) {
            for (File child : listFiles) {
                // Subdirectories are walked depth-first before their parent's own delete call at
                // the end.
                if (!child.isFile()) {
                    if (child.isDirectory()) {
                        deleteDirAndFile(child);
                    }
                } else {
                    // a file still set as call video or ring is kept, and the scan goes on
                    if (MmkvUtil.getString("CallPhoneVideo") != null) {
                        String videoPath = MmkvUtil.getString("CallPhoneVideo");
                        String childPath = child.toString();
                        // The match is a substring test: the stored path must contain this child's
                        // full path, so a saved value equal to the file's path keeps it.
                        if (videoPath.contains(childPath)) {
                            continue;
                        }
                    }
                    if (MmkvUtil.getString("CallShowRing") != null) {
                        String ringPath = MmkvUtil.getString("CallShowRing");
                        String childPath = child.toString();
                        if (ringPath.contains(childPath)) {
                            continue;
                        }
                    }
                    // The result of delete is ignored; a file that cannot be removed is left in
                    // place without notice.
                    child.delete();
                }
            }
        }
        // File.delete only removes an empty directory, so this call has no effect when a kept
        // file is still inside.
        file.delete();
    }

    @Override
    public void clearFindViewByIdCache() {
        // Clears the cached views but keeps the map, so later lookups refill it.
        HashMap hashMap = this.findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public View findCachedViewById(int id) {
        // The map is created on first lookup, not at construction.
        if (this.findViewCache == null) {
            this.findViewCache = new HashMap();
        }
        View view = (View) this.findViewCache.get(Integer.valueOf(id));
        // findViewById may return null and that null is stored; because a stored null reads the
        // same as a missing key, such ids are looked up again on every call.
        if (view == null) {
            View findViewById = findViewById(id);
            this.findViewCache.put(Integer.valueOf(id), findViewById);
            return findViewById;
        }
        return view;
    }
}
