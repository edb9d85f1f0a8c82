/*
 * Names error conditions for data length, IV and key checks.
 */
package com.calrefen;

public enum eErrorData{
	SrcDataLenError,SignDataLenError,IvIsNull,pKeyIsNull,EncryptDataLenError
}
