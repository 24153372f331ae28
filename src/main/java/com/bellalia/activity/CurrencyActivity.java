/*
 * Shows a general settings screen whose one action clears caches. A click empties the image
 * loader's memory cache. It then deletes the contents of the internal and external cache
 * directories on a worker thread and posts a success toast back to the main thread.
 */
package com.bellalia.activity;

import android.os.Bundle;
import android.view.View;

import com.bellalia.R;
import com.bellalia.pattern.MyApplication;
import com.bellalia.prompt.Prompt;
import com.bellalia.widget.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * 通用:
 */
public class CurrencyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_currency);
        mTVTitle.setText("通用");
        findViewById(R.id.contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageLoader.getInstance().clearMemoryCache();
                clearCache();
            }
        });
    }

    /**
     * 删除缓存
     */
    private void clearCache() {
        Prompt.Loading(this, "清空缓存...");
        // The recursive deletion runs off the main thread so that large caches do not block the
        // UI.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //应用内部及SD卡内的缓存
                deleteFile(CurrencyActivity.this.getCacheDir());
                deleteFile(CurrencyActivity.this.getExternalCacheDir());

                Prompt.cloase();
                // Posting through a view's queue runs the toast on the main thread, after the
                // deletion has finished.
                mTVTitle.post(new Runnable() {
                    @Override
                    public void run() {
                        MyApplication.getInstance().Toast(CurrencyActivity.this, "清除成功");
                    }
                });
            }
        }).start();
    }

    /**
     * Deletes depth-first: children go before their parent, because a directory can only be
     * removed once it is empty. The cache directory itself is deleted too.
     */
    private void deleteFile(File file) {
        // 没有外部存储时目录可能为空
        if (file == null) {
            return;
        }
        if (file.isDirectory()) {
            // listFiles returns null on an I/O error or when the path is not readable, so that
            // case is skipped.
            File[] temp = file.listFiles();
            if (temp != null) {
                for (File f : temp) {
                    deleteFile(f);
                }
            }
        }
        file.delete();
    }
}
