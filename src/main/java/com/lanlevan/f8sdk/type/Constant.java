/*
 * Shared constants: a log tag, the port number 12006, and four string keys naming the message id,
 * return value, parameter and token fields.
 */
package com.lanlevan.f8sdk.type;

public class Constant {
	
	public static final String TAG = "MaxSdk";

	public static final int PORT_JSON = 12006;

	public static final String ARG_MSG_ID = "msgid";
	public static final String ARG_RVAL = "rval";
	public static final String ARG_PARAM = "param";
	public static final String ARG_TOKEN = "token";
}
