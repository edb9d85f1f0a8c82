/*
 * Reads a Base64 DER certificate and extracts the subject name's attributes. The constructor
 * decodes the data and calls initCertDN, which steps over the certificate's leading elements to
 * reach the subject. It then calls getSubjectItem for each attribute, and getSubjectItem uses
 * getLength to read every length field. Each parsed attribute is stored in certDN, keyed by its
 * OID string. getDN and getDNItem only read that map, so both depend on the parsing already done
 * in the constructor.
 */
package com.calrefen;

import java.util.LinkedHashMap;

public class ShowCert {
	/**
	 * Attribute-type OIDs in dotted form, matched against the strings that getSubjectItem builds;
	 * changeString maps them to their "CN=" style prefixes.
	 */
	public static final String CERT_CN = "2.5.4.3";
	public static final String CERT_OU = "2.5.4.11";
	public static final String CERT_O = "2.5.4.10";
	public static final String CERT_L = "2.5.4.7";
	public static final String CERT_ST = "2.5.4.8";
	public static final String CERT_C = "2.5.4.6";
	
	/**
	 * Keeps attributes in the order they appear in the certificate. A repeated OID replaces the
	 * earlier value but keeps the first one's position.
	 */
	private LinkedHashMap<String, CertDNSet> certDN = new LinkedHashMap<String, CertDNSet>();
	private byte[] certData;
	
	 /**
	  * len is the content length; flag is how many length bytes follow the first one (0, 1 or 2).
	  */
	 class Length{
		 public long len;
		 public long flag;
	 }
	 class Sequence{
		public long id;
		public Length len;
		public ObjectDN objDN;
	 }
	 class ObjectDN{
		public long objID;
		public Length objLen;
		public String objValue;
		public long strID;
		public Length strLen;
		public String strValue;
	 }
	 
	 class CertDNSet{
		private long id;
		private Length len;
		private Sequence seq;
		public long getId(){
			return id;
		}
		
		public void setId(long id){
			this.id = id;
		}
		
		public Length getLen(){
			return len;
		}
		
		public void setLen(Length len){
			this.len = len;
		}
		
		public Sequence getSeq(){
			return seq;
		}
		
		public void setSeq(Sequence seq){
			this.seq = seq;
		}
		
		 /**
		  * With false, the value gets its "CN="-style prefix, and an OID outside the six constants
		  * gets none; with true, the bare string is returned.
		  */
		 public String toString(boolean retShort){
			 String ret = "";
			 ObjectDN objDN = this.seq.objDN;
			 String objValue = objDN.objValue;
			 if(!retShort){
				 objValue = changeString(objValue);
				 ret = objValue + objDN.strValue;
			 }else{
				 ret = objDN.strValue;
			 }
			 return ret;
		 }
	 }
	 
	/**
	 * Parsing happens eagerly here; an out-of-range read while skipping the header throws out of
	 * the constructor, since only per-attribute failures are caught.
	 */
	public ShowCert(String strCertBase64){
		 this.certData = Base64Util.decode(strCertBase64);
		 initCertDN();
	}
	
    private void initCertDN(){
    	int begin =  1;    //第0个字节为tag，第1个字节为length，先跳过
		// getLength cannot move the caller's index (it is passed by value), so every call site
		// skips the first length byte with ++ and the rest with flag.
		Length len = getLength(certData, begin++);
		begin += len.flag;
		begin++;               //跳过内容第一个字节tag
		len = getLength(certData, begin++);
		begin += len.flag;     //跳过内容第二个字节length
		// Skips five whole elements; in an X.509 v3 TBSCertificate these are version, serial
		// number, signature algorithm, issuer and validity, so the next element is the subject.
		for(int tmp=0; tmp<5; tmp++){
			begin++;           //判断内容tag
			len = getLength(certData, begin++);
			begin += len.flag; //判断内容Len
			begin += len.len;  //跳过内容继续判断下一个tag
		}
		begin++;               //判断内容tag
		// len.len is now the subject's content length, which bounds the attribute loop below.
		len = getLength(certData, begin++);
		begin += len.flag;     //判断内容Len
		long index = 0;
		CertDNSet certDNSet;
		while( index < len.len ){
			if(begin + index >= certData.length){
				break;
			}
			certDNSet = getSubjectItem(certData, begin + (int)index);
			if(certDNSet == null){
				break;
			}
			this.certDN.put(certDNSet.seq.objDN.objValue, certDNSet);
			// Example: a SET with short-form length 13 advances index by 13 + 2 + 0 = 15 bytes.
			index += (certDNSet.len.len + 2 + certDNSet.len.flag);    //tag + Len + Length所占字节数
		}
    }
    
    private String changeString(String objValue){
    	if(CERT_CN.equals(objValue)){
    		return "CN=";
    	}else if(CERT_OU.equals(objValue)){
    		return "OU=";
    	}else if(CERT_O.equals(objValue)){
    		return "O=";
    	}else if(CERT_L.equals(objValue)){
    		return "L=";
    	}else if(CERT_ST.equals(objValue)){
    		return "ST=";
    	}else if(CERT_C.equals(objValue)){
    		return "C=";
    	}else{
    		return "";
    	}
    }
    
    
    /**
     * Reads the nested SET, SEQUENCE, OID and string layers in order and returns null if any read
     * fails. A null ends the loop in initCertDN, so attributes after a bad one are dropped.
     */
    private CertDNSet getSubjectItem(byte[] data, int begin){
    	 CertDNSet item = new CertDNSet();
    		try {
				int setid = data[begin++];
			    Length setlen = getLength(data, begin++);
			    begin += setlen.flag;
			
			    int seqid = data[begin++];
			    Length seqlen = getLength(data, begin++);
			    begin += seqlen.flag;
			
			    Sequence seq = new Sequence();
			    int objid = data[begin++];
			    Length objlen = getLength(data, begin++);
			    begin += objlen.flag;
			    
			    //首字节表示"2.5"，截取后两个字节表示
			    String objItem = "2.5." + String.valueOf(data[begin+1]&0xFF)+"."+String.valueOf(data[begin+2]&0xFF);
			    begin += objlen.len;    //按OID长度跳过其内容
			   
			    int strid = data[begin++];
			    Length strlen = getLength(data, begin++);
			    begin += strlen.flag;
			    String strValue = "";
			    byte[] itemValue = new byte[(int)strlen.len];
			    for(int tmp = 0; tmp < strlen.len; tmp++){
			    	itemValue[tmp] = data[begin + tmp];
			    }
			    // 0x1e is BMPString; all other string tags decode as UTF-8, which also reads the
			    // ASCII tags.
			    if(strid == 0x1e){
			    	strValue = new String(itemValue, "UTF-16BE");   //'0x1e'使用UTF-16无BOM编码
			    }else{
			    	strValue = new String(itemValue, "UTF-8");
			    }
			    
			    ObjectDN objDN = new ObjectDN();
			    objDN.objID = objid;
			    objDN.objLen = objlen;
			    objDN.objValue = objItem;
			    objDN.strID = strid;
			    objDN.strLen = strlen;
			    objDN.strValue = strValue;
			    
			    seq.id = seqid;
			    seq.len = seqlen;
			    seq.objDN = objDN;
			
			    item.seq = seq;
			    item.id = setid;
			    item.len = setlen;
			} catch (Exception e) {
				return null;
			}
			return item;
    }
    
    /**
     * Only the 0x81 and 0x82 long forms are expanded. Example: 82 01 2C gives len = 1*256 + 44 =
     * 300 with flag = 2, while a short byte 0x0D gives len = 13 with flag = 0.
     */
    private Length getLength(byte[] data, int begin) {
        Length len = new Length();
        long flag = 0;
        
        flag = data[begin++] & 0xFF;
        if (flag == 0x81) {
            flag = 1;
            len.len = data[begin++] & 0xFF;
        }
        else if (flag == 0x82) {
            flag = 2;
            len.len = (data[begin++] & 0xFF) * 256 + (data[begin++] & 0xFF);
        }
        else {
            len.len = flag;
            flag = 0;
        }
        len.flag = flag;
        return len;
    }
    

    /**
     * Joins the prefixed attributes with ", ". Example: C, O, CN read in that order give "CN=x,
     * O=y, C=z".
     */
    public String getDN () {
        String dn = "";
    	try {
			
			int size = this.certDN.size();
			Object[] sets = this.certDN.values().toArray();
			
            // Walks the attributes in the certificate's order reversed, last one first.
            for (int i = size; i > 0; i--) {
                dn += ((CertDNSet)sets[i - 1]).toString(false) + ", ";
            }
            // With no attributes, dn is empty and this substring throws, so the method returns
            // null.
            dn = dn.substring(0, dn.length() - 2);
		} catch (Exception e) {
			dn = null;
		}
        return dn;
    }
    
    public String getDNItem (String oid) {    	
		try {
			// An unknown OID makes item null; the exception turns that into a null result.
			CertDNSet item = this.certDN.get(oid);
			return item.toString(true);
		} catch (Exception e) {
			return null;
		}
    }

    /**
     * Parses the embedded sample certificate, then prints its full DN and its CN value.
     */
    public static void main(String[] arg){
    	String sampleCert = "MIIEYjCCA8ugAwIBAgIQTyznlBqHQQqdufnDBHdTijANBgkqhkiG9w0BAQUFADBFMQswCQYDVQQGEwJDTjELMAkGA1UECBMCSE4xCzAJBgNVBAcTAlpaMQ0wCwYDVQQKEwRITkNBMQ0wCwYDVQQDEwRITkNBMB4XDTExMDcxMjAyMjQ0NloXDTEzMDcxMTAyMjQ0NlowbjENMAsGA1UECB4EbLNTVzENMAsGA1UEBx4EkNFd3jERMA8GA1UECx4IYoBnL04tX8MxCzAJBgNVBAYTAkNOMREwDwYDVQQKHghss1NXAEMAQTEbMBkGA1UEAx4SbUuL1YvBTmYALYvBTmaJ42eQMIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCowgPCMe5psG0fXX7hkKU4TEK6Uh5JAheLsV0CLRHRc6zZgU/5avGIOUfnQeP2vnbjuy5Rj+y7MYK8V0VqpkEZ+lFTyVgQi5OHc2ENzgz/EFyl5+e3l9xIFs4cUp3GMhGLGPVczNs62dw5SSqGm43dBUjRi/CRDNba4J3fYt5FJwIDAQABo4ICKDCCAiQwHwYDVR0jBBgwFoAUdALsyBr75EHn3O7DeOQRvhVNcyMwHQYDVR0OBBYEFP/UIWZG+1r9IoFaFTKGIrLGIx2CMA4GA1UdDwEB/wQEAwID+DAWBgNVHREEDzANgQsxMjNAMTI2LmNvbTAMBgNVHRMEBTADAQEAMEcGA1UdJQRAMD4GCCsGAQUFBwMBBggrBgEFBQcDAgYIKwYBBQUHAwMGCCsGAQUFBwMEBggrBgEFBQcDCAYKKwYBBAGCNxQCAjCBqgYDVR0fBIGiMIGfMHWgc6BxpG8wbTELMAkGA1UEBhMCQ04xCzAJBgNVBAgTAkhOMQswCQYDVQQHEwJaWjENMAsGA1UEChMESE5DQTEKMAgGA1UECxMBMTEMMAoGA1UECxMDMTAzMQwwCgYDVQQLEwNjcmwxDTALBgNVBAMTBGNybDQwJqAkoCKGIGh0dHA6Ly8yMTguMjguMTYuNzEvY3JsL2NybDEuY3JsMBQGBSpWCwcCBAsTCVNCSDEyMzQ1NjAUBgUqVgsHAwQLEwlPUkcxMjM0NTYwEwYFKlYLBwQEChMIR1MxMjM0NTYwEwYFKlYLBwUEChMIU0gxMjM0NTYwFAYFKlYLBw0ECxMJS1pTMTIzNDU2MBQGBSpWCwcMBAsTCUtaRTEyMzQ1NjAUBgUqVgsHCwQLEwlLWlkxMjM0NTYwHgYFKlYLBwEEFTEToRETDzQxMDUyMjEyMzQ1Njc4OTANBgkqhkiG9w0BAQUFAAOBgQCiU61RkhG+wAT49vKtpKFW2tv0zFWdkv5oeWgqn7EHff7v70HFnva5rsGRz60PtWNynUYVfJWaRzd0ZVrjaGkBvKSf+TRU28KVFpCsRESr18abNiy6Ul2eDAOhFhBYMRWU4sC48SEu/gZPeaW7azI4x6HTFU/LI2al7SYklN1rqg==";
    	
    	ShowCert cert = new ShowCert(sampleCert);
    	System.out.println(cert.getDN());
    	String str = cert.getDNItem(ShowCert.CERT_CN);
    	System.out.println(str);
    }
}
