/*
 * Started service that downloads, extracts and records one plugin per start request. Each start
 * reads url and version, runs download on a new thread and then calls stopSelf with its own start
 * id whether or not the work succeeded, so an earlier request finishing doesn't stop a later one.
 * Failures are only logged, and no record is added unless the zip holds index.android.bundle at
 * its top level.
 */
package com.app.ffcs.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.app.ffcs.bean.PluginBean;
import com.app.ffcs.http.HttpServer;
import com.app.ffcs.model.PluginStoreModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载插件：插件是包含 index.android.bundle 及其资源的 zip，
 * 保存到 cache，解压到 files/plugins/版本号/，再记录到 PluginStoreModel
 */
public class DownloadPluginService extends Service {
    public static final String BUNDLE_NAME = "index.android.bundle";
    private static final String TAG = "DownloadPluginService";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        final String url = intent.getStringExtra("url");
        // CommModule 传 String，PluginManager 传 int
        final int version = Integer.parseInt(String.valueOf(intent.getExtras().get("version")));
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    download(url, version);
                } catch (Exception e) {
                    Log.e(TAG, "插件下载失败", e);
                }
                stopSelf(startId);
            }
        }).start();
        // Not restarted after the process is killed, so an interrupted download is lost.
        return START_NOT_STICKY;
    }

    private void download(String url, int version) throws IOException {
        // The zip stays in the cache directory after extraction; CleanDataUtils.cleaCache deletes
        // cached .zip files.
        File zip = new File(getCacheDir(), "plugin_" + version + ".zip");
        Request request = new Request.Builder().url(url).build();
        try (Response response = HttpServer.getInstance().getClient().newCall(request).execute()) {
            // A non-2xx status aborts before the zip file is opened, so an earlier zip for this
            // version stays as it was.
            if (!response.isSuccessful()) {
                throw new IOException("响应码:" + response.code());
            }
            copy(response.body().byteStream(), new FileOutputStream(zip));
        }
        File dir = new File(getFilesDir(), "plugins/" + version);
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File file = new File(dir, entry.getName());
                // Entries whose canonical path falls outside the version folder, such as names
                // containing ../, are skipped rather than written.
                if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    file.getParentFile().mkdirs();
                    // copy closes only the output stream, so the ZipInputStream stays open for the
                    // next entry.
                    copy(in, new FileOutputStream(file));
                }
            }
        }
        File bundle = new File(dir, BUNDLE_NAME);
        if (!bundle.exists()) {
            throw new IOException("插件中没有 " + BUNDLE_NAME);
        }
        PluginStoreModel.getPluginStoreModel(this).addPlugin(new PluginBean(bundle.getAbsolutePath(), version));
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        try (OutputStream o = out) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                o.write(buf, 0, n);
            }
        }
    }
}
