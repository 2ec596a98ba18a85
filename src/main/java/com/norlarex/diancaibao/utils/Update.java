/*
 * Update-check response bean: BaseResult plus a data object. UpdateData holds the version name,
 * download URL, message text and version code, all as strings, with plain getters and setters.
 */
package com.norlarex.diancaibao.utils;

import com.norlarex.diancaibao.base.BaseResult;

/**
 * 更新检测 
 */
public class Update extends BaseResult {
	
	private UpdateData data;
	public UpdateData getData() {
		return data;
	}
	public void setData(UpdateData data) {
		this.data = data;
	}

	public static class UpdateData {
		private String VERSION;
		private String VERSION_URL;
		private String VERSION_MESSAGE;
		/**
		 * Kept as a String, so callers must parse it before any numeric version comparison.
		 */
		private String VERSION_CODE;
		
		public String getVERSION() {
			return VERSION;
		}
		public void setVERSION(String vERSION) {
			VERSION = vERSION;
		}
		public String getVERSION_URL() {
			return VERSION_URL;
		}
		public void setVERSION_URL(String vERSION_URL) {
			VERSION_URL = vERSION_URL;
		}
		public String getVERSION_MESSAGE() {
			return VERSION_MESSAGE;
		}
		public void setVERSION_MESSAGE(String vERSION_MESSAGE) {
			VERSION_MESSAGE = vERSION_MESSAGE;
		}
		public String getVERSION_CODE() {
			return VERSION_CODE;
		}
		public void setVERSION_CODE(String vERSION_CODE) {
			VERSION_CODE = vERSION_CODE;
		}
		
	}

	
}
