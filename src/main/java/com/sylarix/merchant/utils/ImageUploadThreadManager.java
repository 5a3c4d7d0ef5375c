/*
 * Uploads a list of file maps to the upload endpoint one request at a time, sends the same params
 * map with each, and collects the absolute URLs that come back. setList resets the shared state
 * and starts the first task. Each task posts as soon as it is constructed. Whatever the outcome,
 * its callback empties the queue and then either starts the task for the next map or hands the
 * collected URLs to the completion listener. The singleton's position, urls and list hold that
 * shared state, so a new setList call restarts the whole sequence.
 */
package com.sylarix.merchant.utils;

import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.bean.upload.UploadPictureBean;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.http.ApiClient;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ImageUploadThreadManager {

    /**
     * Lazily created by getInstance and cleared by destroy; the callbacks start follow-up tasks
     * through this static field rather than through this.
     */
    private static ImageUploadThreadManager manager;
    private MyQueue<UploadTask> queue = new MyQueue<>();
    private Map<String, String> map;
    private List<Map<String, File>> list;
    /**
     * Index of the next map to send; getNewTask advances it before the request goes out.
     */
    private int position;
    private List<String> urls = new ArrayList<>();
    private CompletedUploadListener completedListener;

    public static ImageUploadThreadManager getInstance() {
        if (manager == null) {
            manager = new ImageUploadThreadManager();
        }
        return manager;
    }

    public interface CompletedUploadListener {
        void completedUpload(List<String> urls);
    }


    public void setList(Map<String, String> map, List<Map<String, File>> list) {
        this.map = map;
        this.list = list;
        position = 0;
        urls = new ArrayList<>();
        if (list != null && list.size() > 0) {
            // Starting the first task posts it at once; a null or empty list starts nothing, and
            // the listener is never called.
            manager.enQueue(getNewTask());
        }
    }

    public void setCompletedListener(CompletedUploadListener listener) {
        this.completedListener = listener;
    }

    /**
     * Both branches append the task, so the queue only records the task in flight; the UploadTask
     * constructor has already sent the request.
     */
    public void enQueue(UploadTask task) {
        if (queue.isEmpty()) {
            queue.enqueue(task);
        } else {
            queue.enqueue(task);
        }
    }

    public UploadTask getNewTask() {
        Map<String, File> files = list.get(position);
        // Incremented before posting, so in the callback position < list.size() means more maps
        // remain. With three maps: map 0 is sent (position 1), its reply sends map 1 (position 2),
        // that reply sends map 2 (position 3), and the third reply finds 3 < 3 false and calls
        // completedUpload.
        position++;
        UploadTask newTask = new UploadTask(map, files, new StateCallback() {
            @Override
            public void successState1(String json) {
                queue.loop();
                UploadPictureBean bean = Gson2Java.getInstance().get(json, UploadPictureBean.class);
                if (bean != null && bean.getUpload_info() != null && bean.getUpload_info().size() > 0) {
                    int size = bean.getUpload_info().size();
                    for (int i = 0; i < size; i++) {
                        UploadPictureBean.UploadInfoBean info = bean.getUpload_info().get(i);
                        // Entries with an empty url are skipped, while the value kept for the
                        // others is getAbs_url.
                        if (StringUtil.isEmpty(info.getUrl())) {
                            continue;
                        }
                        urls.add(info.getAbs_url());
                    }
                }

                if (position < list.size()) {
                    manager.enQueue(getNewTask());
                } else {
                    // Called after the reply on the last map; urls holds only the current batch.
                    completedListener.completedUpload(urls);
                }
            }

            @Override
            public void successState0(String json) {
                // A reply handled here adds no URLs but the sequence still moves on, so urls can
                // end up with fewer entries than there were maps.
                queue.loop();
                if (position < list.size()) {
                    manager.enQueue(getNewTask());
                } else {
                    // completedListener is called without a null check, so it must be set before
                    // the last reply arrives.
                    completedListener.completedUpload(urls);
                }
            }

            @Override
            public void failure(String json) {
                queue.loop();
                if (position < list.size()) {
                    manager.enQueue(getNewTask());
                } else {
                    completedListener.completedUpload(urls);
                }
            }
        });
        return newTask;
    }

    /**
     * Only drops the static reference; the next getInstance builds a fresh manager with an empty
     * queue.
     */
    public void destroy() {
        if (manager != null) {
            manager = null;
        }
    }

    private class UploadTask {
        private Map<String, String> params;
        private Map<String, File> files;
        private StateCallback callback;

        public UploadTask(Map<String, String> params, Map<String, File> files, StateCallback callback) {
            this.params = params;
            this.files = files;
            this.callback = callback;
            post();
        }

        private void post() {
            String url = ApiEndpoints.uploadUrl;
            // The callback field still holds a strong reference, so cb.get() returns that callback
            // here.
            SoftReference<StateCallback> cb = new SoftReference<StateCallback>(this.callback);
            try {
                ApiClient.getInstance().postWithFiles(url, params, files, cb.get());
            } catch (Exception e) {
                Logger.e("doPost", e.toString());
                // A failure from this catch runs the callback synchronously, inside getNewTask,
                // after position has been incremented.
                if (this.callback != null) {
                    this.callback.failure("doPost 请求发生异常,请检查参数");
                }
            }
        }
    }
}
