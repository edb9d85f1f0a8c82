/*
 * Hash algorithm choices: SHA-1 or SM3.
 */
package com.calrefen;

public enum eHashType{
	SHA1, SM3
}
