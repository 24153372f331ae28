/*
 * Holds the version check response: status and message text plus a nested Data with version,
 * download address, content text and flag, all plain text behind getters and setters.
 */
package com.bellalia.bean;

import java.io.Serializable;

/**
 * Read whole by Jackson ObjectMapper, which fails on unknown keys, so status and message are held
 * beside data.
 */
public class VersionCheckBean implements Serializable {

	private static final long serialVersionUID = 7218097293114318358L;
	private String status;
	private String message;
	/**
	 * Null when the response has no data key, so check it before reading version or flag.
	 */
	private Data data;

	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public Data getData() {
		return data;
	}
	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * flag "false" means the update may be skipped.
	 */
	public static class Data implements Serializable {

		private static final long serialVersionUID = 8907640053455317806L;
		/**
		 * Text only; this class does no comparison with the installed version.
		 */
		private String version;
		private String downUrl;
		private String content;
		/**
		 * Text rather than boolean, so a missing key gives null, which is neither "false" nor any
		 * other value and needs its own handling.
		 */
		private String flag;

		public String getVersion() {
			return version;
		}
		public void setVersion(String version) {
			this.version = version;
		}
		public String getDownUrl() {
			return downUrl;
		}
		public void setDownUrl(String downUrl) {
			this.downUrl = downUrl;
		}
		public String getContent() {
			return content;
		}
		public void setContent(String content) {
			this.content = content;
		}
		public String getFlag() {
			return flag;
		}
		public void setFlag(String flag) {
			this.flag = flag;
		}
	}

}
