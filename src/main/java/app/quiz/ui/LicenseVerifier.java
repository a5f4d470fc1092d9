/*
 * Checks a signed purchase string against an RSA public key. verifyPurchase returns false when any
 * of its three strings is null or empty. Otherwise it parses the Base64 X.509 key with
 * parsePublicKey and hands it to verifySignature, which decodes the signature and checks it with
 * SHA1withRSA over the data's bytes. A key that decodes but is not a valid key spec raises
 * IOException, while an undecodable signature or a rejected key yields false. A missing algorithm
 * becomes a RuntimeException.
 */
package app.quiz.ui;

import android.text.TextUtils;
import android.util.Base64;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public abstract class LicenseVerifier {
    public static PublicKey parsePublicKey(String publicKey) throws IOException {
        try {
            // Bad Base64 here throws IllegalArgumentException, which is not caught and so escapes
            // unchanged.
            byte[] decodedKey = Base64.decode(publicKey, Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            return (PublicKey) keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e) {
            String msg = "Invalid key specification: " + e;
            throw new IOException(msg);
        }
    }
    
    public static boolean verifySignature(PublicKey publicKey, String purchaseData, String signature) {
        Signature sig;
        byte[] sigBytes;
        
        try {
            sigBytes = Base64.decode(signature, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return false;
        }
        
        try {
            sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(publicKey);
            // getBytes uses the platform default charset, so the signature must have been made
            // over exactly those bytes.
            sig.update(purchaseData.getBytes());
            
            if (!sig.verify(sigBytes)) {
                return false;
            }
            
            return true;
        } 
        catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } 
        catch (InvalidKeyException | SignatureException e) {
            return false;
        }
    }
    
    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) throws IOException {
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PublicKey)
                || TextUtils.isEmpty(signature)) {
            return false;
        }
        
        PublicKey publicKey = parsePublicKey(base64PublicKey);
        return verifySignature(publicKey, signedData, signature);
    }
}
