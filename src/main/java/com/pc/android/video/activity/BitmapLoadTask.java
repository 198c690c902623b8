/*
 * Fetches one thumbnail off the UI thread. doInBackground hashes the url into a disk-cache key and
 * downloads into a new entry on a miss. It then decodes and scales the file and stores the bitmap
 * in the adapter's memory cache. onPostExecute sets the bitmap on the ImageView only if the view's
 * tag still equals the url, and drops the task from the adapter's loadingTasks set.
 */
package com.pc.android.video.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.a.util.FileUtils;
import com.jakewharton.disklrucache.DiskLruCache.Editor;
import com.jakewharton.disklrucache.DiskLruCache.Snapshot;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

class BitmapLoadTask extends AsyncTask<String, Void, Bitmap> {

    private ImageView imageView;

    /**
     * Set in loadBitmap on the worker thread and read later in showBitmap; it is null until
     * doInBackground runs.
     */
    private String url;
    
    //CHECKSTYLE IGNORE 1 LINE
    final VideoAdapter adapter;
    
    public BitmapLoadTask(VideoAdapter vadapter, ImageView v) {
        this.adapter = vadapter;
        this.imageView = v;
    }

    protected Bitmap loadBitmap(String... params) {
        Bitmap b = null;
        url = params[0];
        
        FileInputStream fis = null;
        FileDescriptor fd = null;
        try {
            final String key = FileUtils.hashKey(url);
            Snapshot snapshot = adapter.diskCache.get(key);
            // On a miss the download goes straight into value 0 of a new entry; commit publishes
            // it and abort discards a partial file. A null editor means no entry is written here,
            // so the re-read below can still return null.
            if (snapshot == null) {
                Editor editor = adapter.diskCache.edit(key);
                if (editor != null) {
                    OutputStream out = editor.newOutputStream(0);
                    if (adapter.downloadToStream(url, out)) {
                        editor.commit();
                    } else {
                        editor.abort();
                    }
                }
                // Re-read so a just-committed entry is decoded the same way as a hit; after an
                // abort this stays null and the task returns null.
                snapshot = adapter.diskCache.get(key);
            }
            if (snapshot != null) {
                fis = (FileInputStream) snapshot.getInputStream(0);
                fd = fis.getFD();
            }

            if (fd != null) {
                b = BitmapFactory.decodeFileDescriptor(fd);
            }
            // Only a decoded bitmap is scaled and cached, keyed by the raw url rather than the
            // hashed disk key.
            if (b != null) {
                b = adapter.scaleBitmap(url, b);
                adapter.putCachedBitmap(params[0], b);
            }
        } catch (Exception e) {
            e.printStackTrace();
            b = null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }

        return b;
    }

    /**
     * Called from onPostExecute on the UI thread; removes this task from loadingTasks whether or
     * not a bitmap arrived. A view recycled for another url since keeps its own image.
     */
    protected void showBitmap(Bitmap b) {
        super.onPostExecute(b);
        if (imageView != null && b != null && url.equals(imageView.getTag())) {
            imageView.setImageBitmap(adapter.scaleBitmap(url, b));
        }

        adapter.loadingTasks.remove(this);
    }

    protected Bitmap doInBackground(String... params) {
        return loadBitmap(params);
    }

    protected void onPostExecute(Bitmap b) {
        showBitmap(b);
    }

}
