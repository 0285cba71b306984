/*
 * Downloads an update package from the "url" extra and opens the system installer once it
 * finishes. onStartCommand passes the url to startDownload, which registers a completion receiver,
 * queues the request and keeps the returned id in downloadId. The inner receiver compares each
 * completion broadcast with that id, installs on success and stops the service, whose onDestroy
 * unregisters the receiver.
 */
package com.meltarix.fivefamily.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

public class UpdataService extends Service {
    DownloadManager downloadManager;
    DownloadCompleteReceiver downloadReceiver;
    String apkUrl;
    /**
     * Id returned by enqueue; completion broadcasts for any other download carry a different id
     * and are ignored.
     */
    long downloadId;


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 进程被杀后系统重启服务时 intent 为 null：没有要下载的地址，停止服务
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        apkUrl = intent.getStringExtra("url");
        Log.d("TAG", "apkUrlapkUrlapkUrl=" + apkUrl);
        startDownload(apkUrl);
        // The default return asks the system to restart the service after it is killed, which is
        // why a null intent is handled above.
        return super.onStartCommand(intent, flags, startId);

    }

    /**
     * 开始下载
     */
    private void startDownload(String url) {
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        downloadReceiver = new DownloadCompleteReceiver();
        // The receiver is registered before the request is queued, so the completion broadcast
        // cannot arrive before anything listens.
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        DownloadManager.Request request = new DownloadManager.Request(
                Uri.parse(url));
        // 设置允许使用的网络类型，这里是移动网络和wifi都可以
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        // 下载时及下载完成后，通知栏都显示
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // 显示下载界面
        request.setVisibleInDownloadsUi(true);
        // 设置下载后文件存放的位置
        request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, "i5family.apk");
        // 将下载请求放入队列
        downloadId = downloadManager.enqueue(request);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 下载完成后自动安装
     */
    public class DownloadCompleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                Log.d("TAG", "下载apk确实完成了");
                long downloadApkId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // 别的下载完成了，不是本次的安装包
                if (downloadApkId != downloadId) {
                    return;
                }
                Uri uri = downloadManager.getUriForDownloadedFile(downloadApkId);
                // 下载失败时没有文件，不安装
                if (uri != null) {
                    installApk(uri);
                }
                //停止服务并关闭广播
                UpdataService.this.stopSelf();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Null when the service is destroyed before any start command reached startDownload, as
        // after the null-intent stop.
        if (downloadReceiver != null)
            unregisterReceiver(downloadReceiver);
        super.onDestroy();
    }

    //安装应用的意图
    private void installApk(Uri uri) {

        Intent intent = new Intent();
        //执行动作
        intent.setAction(Intent.ACTION_VIEW);

        //执行的数据类型
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setType("application/vnd.android.package-archive");
        intent.setData(uri);
        // setData and setType each clear the other, so only this combined call leaves both the uri
        // and the package MIME type on the intent.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // 安装程序要读这个 content:// 地址，须授予它读权限
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }
}
