/*
 * Uploads several local images with form fields to a URL. Every file goes under the field name
 * "file", and the actual request and result handling are done by the inherited UploadUtil.upload.
 * Instances come from a lazily created singleton.
 */
package com.bellalia.util;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * 多张图片连同表单字段一起上传（退款凭证、评价图片）。
 * 每张图片都用字段名 "file"；上传过程与结果处理同 {@link UploadUtil}。
 */
public class AddcommodityUtil extends UploadUtil {
	private static final String FILE_KEY = "file";
	private static AddcommodityUtil addcommodityUtil;

	/**
	 * Private, so getInstance is the only way to get an instance.
	 */
	private AddcommodityUtil() {
	}

	public static AddcommodityUtil getInstance() {
		if (addcommodityUtil == null) {
			addcommodityUtil = new AddcommodityUtil();
		}
		return addcommodityUtil;
	}

	/**
	 * @param filePaths  本地图片路径
	 * @param requestURL 上传地址
	 * @param param      表单字段
	 * @param context    显示结果提示用
	 */
	public void toUploadFile(List<String> filePaths, String requestURL, Map<String, String> param,
			Context context) {
		// All files share one field name, so the server has to accept repeated "file" parts.
		upload(context, filePaths, FILE_KEY, requestURL, param);
	}

	/**
	 * 上传状态监听，方法见 {@link UploadUtil.OnUploadProcessListener}
	 */
	public interface OnUploadProcessListener extends UploadUtil.OnUploadProcessListener {
	}
}
