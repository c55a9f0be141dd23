/*
 * A PermissionsException subtype that adds no state or behaviour.
 */
package com.zalvevio.api.clc.project.exception;

public class NoSessionException extends PermissionsException {

	private static final long serialVersionUID = -73141526935390551L;

}
