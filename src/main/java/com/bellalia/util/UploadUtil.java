package com.bellalia.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bellalia.pattern.MyApplication;
import com.bellalia.prompt.Prompt;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 以 multipart/form-data 方式把文件和表单字段 POST 到指定地址。
 * 上传在后台线程进行；结束后在主线程关闭加载框、提示服务器返回的 message，
 * 再回调 {@link OnUploadProcessListener#onUploadDone(int, String)}。
 */
public class UploadUtil {
	private static UploadUtil uploadUtil;

	private static final String BOUNDARY = UUID.randomUUID().toString(); // 边界标识
	private static final String PREFIX = "--";
	private static final String LINE_END = "\r\n";
	private static final String CHARSET = "utf-8";
	private static final int TIME_OUT = 10 * 1000;

	/** 上传成功 */
	public static final int UPLOAD_SUCCESS_CODE = 1;
	/** 文件不存在 */
	public static final int UPLOAD_FILE_NOT_EXISTS_CODE = 2;
	/** 服务器出错 */
	public static final int UPLOAD_SERVER_ERROR_CODE = 3;

	private OnUploadProcessListener onUploadProcessListener;

	protected UploadUtil() {
	}

	public static UploadUtil getInstance() {
		if (uploadUtil == null) {
			uploadUtil = new UploadUtil();
		}
		return uploadUtil;
	}

	public void setOnUploadProcessListener(OnUploadProcessListener onUploadProcessListener) {
		this.onUploadProcessListener = onUploadProcessListener;
	}

	/**
	 * 上传一个文件
	 *
	 * @param context    显示结果提示用
	 * @param filePath   本地文件路径
	 * @param fileKey    文件在表单中的字段名
	 * @param requestURL 上传地址
	 * @param param      其它表单字段
	 */
	public void uploadFile(Context context, String filePath, String fileKey, String requestURL,
			Map<String, String> param) {
		List<String> filePaths = new ArrayList<String>();
		filePaths.add(filePath);
		upload(context, filePaths, fileKey, requestURL, param);
	}

	/**
	 * 在后台线程上传多个文件（同一个字段名）和表单字段
	 */
	protected void upload(final Context context, final List<String> filePaths, final String fileKey,
			final String requestURL, final Map<String, String> param) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<File> files = new ArrayList<File>();
				for (String path : filePaths) {
					File file = new File(path);
					if (!file.exists()) {
						sendMessage(context, UPLOAD_FILE_NOT_EXISTS_CODE, "文件不存在");
						return;
					}
					files.add(file);
				}
				toUpload(context, files, fileKey, requestURL, param);
			}
		}).start();
	}

	private void toUpload(Context context, List<File> files, String fileKey, String requestURL,
			Map<String, String> param) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(requestURL).openConnection();
			conn.setReadTimeout(TIME_OUT);
			conn.setConnectTimeout(TIME_OUT);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", CHARSET);
			conn.setRequestProperty("Connection", "keep-alive");
			conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);

			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			// 表单字段
			if (param != null) {
				for (Map.Entry<String, String> entry : param.entrySet()) {
					StringBuilder sb = new StringBuilder();
					sb.append(PREFIX).append(BOUNDARY).append(LINE_END);
					sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"")
							.append(LINE_END).append(LINE_END);
					sb.append(entry.getValue()).append(LINE_END);
					dos.write(sb.toString().getBytes(CHARSET));
				}
			}
			// 文件
			long total = 0;
			for (File file : files) {
				total += file.length();
			}
			if (onUploadProcessListener != null) {
				onUploadProcessListener.initUpload((int) total);
			}
			int uploaded = 0;
			for (File file : files) {
				StringBuilder sb = new StringBuilder();
				sb.append(PREFIX).append(BOUNDARY).append(LINE_END);
				sb.append("Content-Disposition: form-data; name=\"").append(fileKey).append("\"; filename=\"")
						.append(file.getName()).append("\"").append(LINE_END);
				sb.append("Content-Type: application/octet-stream").append(LINE_END).append(LINE_END);
				dos.write(sb.toString().getBytes(CHARSET));

				InputStream is = new FileInputStream(file);
				byte[] bytes = new byte[1024];
				int len;
				while ((len = is.read(bytes)) != -1) {
					dos.write(bytes, 0, len);
					uploaded += len;
					if (onUploadProcessListener != null) {
						onUploadProcessListener.onUploadProcess(uploaded);
					}
				}
				is.close();
				dos.write(LINE_END.getBytes(CHARSET));
			}
			dos.write((PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes(CHARSET));
			dos.flush();
			dos.close();

			int res = conn.getResponseCode();
			if (res == HttpURLConnection.HTTP_OK) {
				InputStream input = conn.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len;
				while ((len = input.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				input.close();
				sendMessage(context, UPLOAD_SUCCESS_CODE, out.toString(CHARSET));
			} else {
				sendMessage(context, UPLOAD_SERVER_ERROR_CODE, "上传失败：code=" + res);
			}
			conn.disconnect();
		} catch (IOException e) {
			e.printStackTrace();
			sendMessage(context, UPLOAD_SERVER_ERROR_CODE, "上传失败：error=" + e.getMessage());
		}
	}

	/**
	 * 回到主线程：关闭加载框，提示结果，通知监听器
	 */
	private void sendMessage(final Context context, final int responseCode, final String message) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Prompt.cloase();
				MyApplication.getInstance().Toast(context, resultText(responseCode, message));
				if (responseCode == UPLOAD_SUCCESS_CODE) {
					// 上传的页面(个人资料、确认订单)以广播 "jason.maintain.action" 接收服务器返回的 jsonData
					context.sendBroadcast(new Intent("jason.maintain.action").setPackage(context.getPackageName())
							.putExtra("jsonData", message));
				}
				if (onUploadProcessListener != null) {
					onUploadProcessListener.onUploadDone(responseCode, message);
				}
			}
		});
	}

	/**
	 * 成功时取服务器返回的 message，否则是失败说明
	 */
	private static String resultText(int responseCode, String message) {
		if (responseCode != UPLOAD_SUCCESS_CODE) {
			return message;
		}
		try {
			String text = new JSONObject(message).optString("message");
			return TextUtils.isEmpty(text) ? "上传成功" : text;
		} catch (JSONException e) {
			return "上传成功";
		}
	}

	/**
	 * 上传状态监听
	 */
	public interface OnUploadProcessListener {
		/**
		 * 上传结束
		 *
		 * @param responseCode UPLOAD_SUCCESS_CODE 等
		 * @param message      成功时为服务器返回内容，否则为失败说明
		 */
		void onUploadDone(int responseCode, String message);

		/**
		 * 上传中，已上传的字节数
		 */
		void onUploadProcess(int uploadSize);

		/**
		 * 准备上传，文件总字节数
		 */
		void initUpload(int fileSize);
	}
}
