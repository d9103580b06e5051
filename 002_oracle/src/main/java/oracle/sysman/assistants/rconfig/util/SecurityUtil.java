/*
 * Decrypts Base64 ciphertext using a secret key read from a key file, and separately turns Base64
 * text back into UTF-8 strings. decryptText gets its key from getKey, which registers the SunJCE
 * provider and passes the file to readKey. readKey wraps the file's bytes in a DESKeySpec and
 * converts them with a SecretKeyFactory for the chosen algorithm. Errors while loading the key are
 * traced, and the key comes back as null. decode traces its errors and returns null.
 */
package oracle.sysman.assistants.rconfig.util;

import java.io.FileInputStream;
import java.security.Key;
import java.security.Security;
import java.security.spec.KeySpec;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import oracle.ops.mgmt.trace.Trace;

public class SecurityUtil {


	public static final String decryptText(String szStr, String keyfileName, String algo, String provider) throws Exception {
	  

	  // A null algorithm defaults to DES, which then names both the cipher transformation and the
	  // key factory.
	  if(algo == null )
	    algo = "DES";

	  Key k = getKey(keyfileName,algo);

	  
	    Cipher dcipher = Cipher.getInstance(algo);
	    
	    dcipher.init(Cipher.DECRYPT_MODE, k);
	
	    byte[] utf8;
	    Base64.Decoder decoder = Base64.getMimeDecoder();
	    // The MIME decoder skips line separators and other non-Base64 characters, so line-wrapped
	    // ciphertext still decodes.
	    byte[] dec = decoder.decode(szStr);
	    utf8 = dcipher.doFinal(dec); 
	    return new String(utf8, "UTF8");
	    
	}


private static final Key getKey(String filePath, String algo){
		
		try { 
			// addProvider leaves the provider list unchanged when the provider is already
			// installed, so repeated calls are harmless.
			Security.addProvider(Security.getProvider("SunJCE")); 
		       return readKey(filePath, algo);

		 }catch (Exception ex) {
		  	Trace.out("Exception during encoding:"+ex);
		 }

		 return null;
}

	
	
	 private static Key readKey(String fileName, String algo) throws Exception{
        Key key = null;
        FileInputStream fis = new FileInputStream(fileName);

        // The buffer size comes from available(), the byte count the stream reports as readable
        // without blocking, and the file is then read with a single read call.
        int len = fis.available();
      
        byte[] buffer = new byte[len];
        fis.read(buffer);
        fis.close();
        
		// DESKeySpec takes the first 8 bytes of the buffer as key material and throws
		// InvalidKeyException if fewer than 8 are present.
		KeySpec keyspec = new DESKeySpec(buffer);
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(algo);
    	key = keyFactory.generateSecret(keyspec);       

        Trace.out("KeySpec Object Info: ");
        Trace.out("Saved File = " + fileName );
        Trace.out("Length = " + buffer.length);
	    Trace.out("toString = " + keyspec.toString());

        Trace.out("SecretKey Object Info: ");
        Trace.out("Algorithm = " + key.getAlgorithm());
	    Trace.out("toString = " + key.toString());

	    return key;
   	 }

   	 public static final String decode(String szStr){
      try { 
      	
        byte[] dec;

        Base64.Decoder decoder = Base64.getMimeDecoder();
        // Unlike decryptText, this step only decodes Base64 and uses no key.
        dec = decoder.decode(szStr);

        String str = new String(dec,"UTF8"); 
        // the decoded value may be a password, so only its length is traced
        Trace.out("Decode String length="+str.length());
        return str;
        
      }catch (Exception ex) {
	      Trace.out("Exception during encoding:"+ex);
      }
	  return null;
     }

}
