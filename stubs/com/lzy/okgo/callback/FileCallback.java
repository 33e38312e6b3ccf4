/* Stand-in for OkGo 2.x's FileCallback (see OkGo): the body written to dir/name, with progress. */
package com.lzy.okgo.callback;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;

public abstract class FileCallback extends AbsCallback<File> {
    private final String dir;
    private final String name;

    public FileCallback(String dir, String name) {
        this.dir = dir;
        this.name = name;
    }

    @Override
    public File convertSuccess(Response response) throws Exception {
        File folder = new File(dir);
        folder.mkdirs();
        // Name and dir are used as given: a null name throws here, where OkGo derives one from the
        // response.
        File file = new File(folder, name);
        long total = response.body().contentLength();
        long start = System.currentTimeMillis();
        Handler main = new Handler(Looper.getMainLooper());
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            long done = 0;
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
                done += n;
                final long current = done;
                final long speed = done * 1000 / Math.max(1, System.currentTimeMillis() - start);
                main.post(() -> downloadProgress(current, total, total > 0 ? current * 1f / total : 0f, speed));
            }
        }
        return file;
    }
}
