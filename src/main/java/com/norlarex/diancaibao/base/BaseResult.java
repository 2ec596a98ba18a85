package com.norlarex.diancaibao.base;

/**
 * The envelope of every reply of the server: status 1 for a good reply, and its message.
 */
public class BaseResult {
	private int status;
	private String message;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
