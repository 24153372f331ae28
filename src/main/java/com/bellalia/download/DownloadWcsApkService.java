/*
 * Downloads the new-version package on a background thread, then opens the system installer on the
 * main thread. A client binds, registers an ICallbackResult through DownloadBinder and calls
 * start(). The downloading flag is set on the binder's calling thread and cleared on the main
 * thread once the result is handled. The service stops itself after every attempt, whether it
 * succeeded or failed.
 */
package com.bellalia.download;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.bellalia.pattern.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包：地址由版本检查写入 MyApplication（getWcsApkService），
 * 下载完成后打开安装界面，并通过 {@link ICallbackResult} 回调 "finish"。
 */
public class DownloadWcsApkService extends Service {
	private static final String APK_NAME = "update.apk";

	private final DownloadBinder binder = new DownloadBinder();
	/**
	 * Tied to the main looper, so the result handling below runs on the UI thread even though the
	 * download runs on a worker thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private ICallbackResult callback;
	/**
	 * Guards start() so that a second call during a download does nothing.
	 */
	private boolean downloading = false;

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public class DownloadBinder extends Binder {

		/**
		 * 开始下载（已在下载时不重复开始）
		 */
		public void start() {
			if (downloading) {
				return;
			}
			downloading = true;
			new Thread(new Runnable() {
				@Override
				public void run() {
					downloadApk();
				}
			}).start();
		}

		public void addCallback(ICallbackResult callback) {
			DownloadWcsApkService.this.callback = callback;
		}
	}

	private void downloadApk() {
		// Every download writes the same file name in the app's external files directory, so a new
		// download overwrites the previous package.
		final File apkFile = new File(getExternalFilesDir(null), APK_NAME);
		boolean done = false;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(MyApplication.getInstance().getWcsApkService())
					.openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(10 * 1000);
			// Only HTTP 200 writes the file and marks success. Any other code, or any IOException,
			// goes to the failure toast.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream is = conn.getInputStream();
				FileOutputStream fos = new FileOutputStream(apkFile);
				byte[] buf = new byte[1024];
				int len;
				while ((len = is.read(buf)) != -1) {
					fos.write(buf, 0, len);
				}
				fos.close();
				is.close();
				done = true;
			}
			conn.disconnect();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// done is copied into a final local because the anonymous Runnable can only capture
		// effectively final values.
		final boolean success = done;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				downloading = false;
				if (success) {
					installApk(apkFile);
					// The callback may be null if addCallback was never called. In that case the
					// installer still opens.
					if (callback != null) {
						callback.OnBackResult("finish");
					}
				} else {
					MyApplication.getInstance().Toast(DownloadWcsApkService.this, "新版本下载失败,请检查您的当前网络!");
				}
				stopSelf();
			}
		});
	}

	/**
	 * 打开安装界面
	 */
	private void installApk(File apkFile) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
}
