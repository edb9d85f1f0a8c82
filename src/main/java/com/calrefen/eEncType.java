/*
 * Symmetric cipher choices: triple DES or single DES, both CBC.
 */
package com.calrefen;

public enum eEncType{
	DES3CBC, DESCBC
}
