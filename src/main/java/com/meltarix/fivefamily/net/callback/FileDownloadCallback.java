/*
 * Streams a response body into destDir/fileName and returns that file as the result. Progress is
 * reported after every chunk by posting onProgress to the main thread; onProgress does nothing
 * unless overridden.
 */
package com.meltarix.fivefamily.net.callback;

import com.meltarix.fivefamily.net.HttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;

/**
 * 文件下载回调：把返回内容保存为 destDir/fileName，下载进度（0 到 1）在主线程通过 onProgress 通知
 */
public abstract class FileDownloadCallback extends Callback<File> {
    private final String destDir;
    private final String fileName;

    public FileDownloadCallback(String destDir, String fileName) {
        this.destDir = destDir;
        this.fileName = fileName;
    }

    public void onProgress(float progress, long total, int id) {
    }

    @Override
    public File parseResponse(Response response, final int id) throws IOException {
        final long total = response.body().contentLength();
        File dir = new File(destDir);
        // Creates any missing directories; an existing directory is left as it is.
        dir.mkdirs();
        File file = new File(dir, fileName);
        InputStream in = response.body().byteStream();
        // An existing file with the same name is overwritten.
        FileOutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            long sum = 0;
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                sum += len;
                // Fraction of contentLength received so far: with 16384 bytes expected, 8192 bytes
                // read gives 0.5.
                final float progress = sum * 1.0f / total;
                // progress and total are final locals, so each posted runnable keeps the value
                // from its own chunk.
                HttpClient.deliver(new Runnable() {
                    @Override
                    public void run() {
                        onProgress(progress, total, id);
                    }
                });
            }
        } finally {
            // Both streams are closed even when reading or writing throws.
            out.close();
            in.close();
        }
        return file;
    }
}
