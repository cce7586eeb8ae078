package com.norlevel.protocolbase;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Common part of every reply: {code, msg, page, rowsPerPage}. Subclasses add their fields.
 */
public class HttpResultBeanBase implements IResultCode, Serializable {
	private static final long serialVersionUID = 1L;

	private int code;
	private String msg;
	private int page;
	private int rowsPerPage;

	public HttpResultBeanBase() {
	}

	/**
	 * Fallback for a body that is not JSON: the raw body becomes the msg, the code stays non-200.
	 */
	public HttpResultBeanBase initWithStr(String body) {
		this.msg = body;
		if (code == CODE_200) {
			code = 0;
		}
		return this;
	}

	@JSONField(serialize = false)
	public boolean isOK() {
		return code == CODE_200;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getRowsPerPage() {
		return rowsPerPage;
	}

	public void setRowsPerPage(int rowsPerPage) {
		this.rowsPerPage = rowsPerPage;
	}
}
