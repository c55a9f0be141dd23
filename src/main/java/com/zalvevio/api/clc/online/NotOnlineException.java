package com.zalvevio.api.clc.online;

/**
 * Exception indicating that the operation started should have been online,
 * but it isn't.
 */
public class NotOnlineException
extends Exception
{
	/**
	 * Fixed so serialized instances stay compatible.
	 */
	private static final long serialVersionUID = 6392626308556203271L;

}
