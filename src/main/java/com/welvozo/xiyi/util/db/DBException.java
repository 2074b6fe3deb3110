/*
 * Checked wrapper that DBTools throws around any exception raised by a database call, keeping that
 * exception as its cause.
 */
package com.welvozo.xiyi.util.db;

/**
 * 数据库操作异常
 */
public class DBException extends Exception {

	private static final long serialVersionUID = 1L;

	public DBException(Throwable cause) {
		super(cause);
	}
}
