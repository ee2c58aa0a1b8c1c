/*
 * Checked exception carrying either an underlying cause or a detail message, nothing more.
 */
package com.dalneno.ad.common;

public class IntentNotResolvableException extends Exception{
	public IntentNotResolvableException(Throwable cause){
		super(cause);
	}
	
	public IntentNotResolvableException(String detailMessage){
		super(detailMessage);
	}
}
