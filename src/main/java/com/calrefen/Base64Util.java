/*
 * Decodes Base64 certificate text through the MIME decoder, which ignores PEM line breaks.
 */
package com.calrefen;

import java.util.Base64;

/**
 * Base64 helper for certificate text.
 */
public class Base64Util {
	/**
	 * Decodes Base64 text, in one line or as a PEM body with line breaks.
	 */
	public static byte[] decode(String str){
		return Base64.getMimeDecoder().decode(str);
	}
}
