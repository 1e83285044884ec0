/*
 * Downloads a URL into a local file in the background through one shared OkHttp client. download
 * enqueues the call, and a 2xx response body is streamed to filePath. The listener gets onDownload
 * with a percentage after every chunk and onSuccess at the end. A network failure, any other
 * status or an exception while writing ends in onFailed instead. All listener callbacks run on
 * OkHttp's dispatcher thread, so the listener must post any UI work itself.
 */
package duia.living.sdk.core.net;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpDownloader {
    private static HttpDownloader downloader;

    /**
     * Shared by all downloads so they reuse one connection pool; connect, read and write each time
     * out after 20 seconds.
     */
    private final OkHttpClient okHttpClient =
            new OkHttpClient.Builder().connectTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .build();

    /**
     * Returns the stored instance, building it on the first call while the field is still null.
     */
    public static HttpDownloader get() {
        if (downloader == null) {
            downloader = new HttpDownloader();
        }
        return downloader;
    }

    private HttpDownloader() {}

    /**
     * 下载
     *
     * @param url      下载请求的网址
     * @param filePath 文件存储路径
     */
    public void download(String url, final String filePath, final OnDownloadListener listener) {
        Request request = new Request.Builder().url(url).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) {
                listener.onFailed();
            }

            @Override public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    InputStream is = null;
                    byte[] buf = new byte[2048];
                    int len = 0;
                    FileOutputStream fos = null;
                    try {
                        is = response.body().byteStream();
                        long total = response.body().contentLength();
                        File file = new File(filePath);
                        File parentFile = file.getParentFile();
                        // getParentFile is null for a bare file name, so directories are only
                        // created when the path has a parent that does not exist yet.
                        if (null != parentFile && !parentFile.exists()) {
                            parentFile.mkdirs();
                        }
                        // If the file already exists this returns false, and the FileOutputStream
                        // below still truncates and overwrites it.
                        file.createNewFile();
                        fos = new FileOutputStream(file);
                        long sum = 0;
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                            sum += len;
                            // Cumulative bytes over Content-Length as a whole percent: 2048 of
                            // 10000 bytes gives 20.48, truncated to 20.
                            int progress = (int) ((sum * 1.0f / total) * 100);
                            listener.onDownload(progress);
                        }
                        fos.flush();
                        listener.onSuccess();
                    } catch (Exception e) {
                        listener.onFailed();
                    } finally {
                        // Each stream is closed in its own try, so a failure closing the input
                        // still lets the output be closed.
                        try {
                            if (is != null) {
                                is.close();
                            }
                        } catch (IOException e) {
                        }
                        try {
                            if (fos != null) {
                                fos.close();
                            }
                        } catch (IOException e) {
                        }
                    }
                } else {
                    listener.onFailed();
                }
            }
        });
    }

    public interface OnDownloadListener {

        /**
         * 下载成功
         */
        void onSuccess();

        /**
         * @param progress 下载进度
         */
        void onDownload(int progress);

        /**
         * 下载失败
         */
        void onFailed();
    }
}
