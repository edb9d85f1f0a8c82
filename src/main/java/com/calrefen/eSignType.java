/*
 * Signature algorithm choices combining RSA with SHA-1, MD5 or MD2.
 */
package com.calrefen;

public enum eSignType{
	SHA1RSA, MD5RSA, MD2RSA
}
