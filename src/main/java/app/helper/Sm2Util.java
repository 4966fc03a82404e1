/*
 * Encrypts and decrypts hex text with an elliptic-curve key pair and generates such pairs, taking
 * curve parameters from Sm2Context and the stream and digest work from Sm2Cipher. Encrypt returns
 * one hex string made of the encoded temporary point, then a 32-byte digest from doFinal, then the
 * ciphertext. Decrypt splits a string at those same fixed offsets, reruns the cipher with the
 * private key and throws if the recomputed digest differs. Each call builds a fresh context.
 */
package app.helper;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.math.ec.ECPoint;

public class Sm2Util {

  public static final String PUBLIC_KEY_LABEL = "public_key";
  public static final String PRIVATE_KEY_LABEL = "private_key";
  /**
   * Fixed 65-byte encoded point that UserSync uses as the key for uploads; 65 bytes is also the
   * point length decrypt expects at the start of a cipher string.
   */
  public static final byte[] DEFAULT_PUBLIC_KEY = HexCodec.hexToBytes(
          "042C82CEA211241BBD6223C0562583A34ED7E6A8ACFE894A0621B2EAF2221E91C15159477B1FDFE53BB04035BE462626C42DBB9D5EF0258B112BC040FA80F16256");

  public static String decrypt(String hexedPrivateKey, String hexedCipher) throws IOException {
    if (hexedPrivateKey == null || hexedPrivateKey.equals("") || hexedCipher == null || hexedCipher.equals("")) {
      return null;
    }
    byte[] cipherBuffer = HexCodec.hexToBytes(hexedCipher);
    byte[] privateKeyBuffer = HexCodec.hexToBytes(hexedPrivateKey);
    // The first 130 hex characters are the 65-byte point that encrypt writes first; an input
    // shorter than 130 + 64 characters makes substring throw.
    byte[] publicKeyBuffer = HexCodec.hexToBytes(hexedCipher.substring(0, 130));
    // Bytes left after the point and digest, e.g. a 100-byte cipher gives 100 - 65 - 32 = 3
    // message bytes, read from hex offset 194 to 200.
    int lengthOfMessage = cipherBuffer.length - 65 - 32;
    byte[] digestBuffer = HexCodec.hexToBytes(hexedCipher.substring(130, 130 + 32 * 2));
    byte[] messageBuffer = HexCodec.hexToBytes(hexedCipher.substring(130 + 32 * 2, 130 + 32 * 2 + lengthOfMessage * 2));

    Sm2Context context = Sm2Context.newInstance();
    BigInteger privateKeyNumber = new BigInteger(1, privateKeyBuffer);
    ECPoint publicKeyPoint = context.curve.decodePoint(publicKeyBuffer);

    Sm2Cipher sm2Cipher = new Sm2Cipher();
    sm2Cipher.initDecrypt(privateKeyNumber, publicKeyPoint);
    sm2Cipher.decrypt(messageBuffer);
    byte[] computedDigest = new byte[32];
    sm2Cipher.doFinal(computedDigest);
    // isEqual compares the whole arrays instead of stopping at the first differing byte.
    if (!MessageDigest.isEqual(computedDigest, digestBuffer)) {
      throw new IOException("Cipher digest does not match");
    }
    return new String(messageBuffer);
  }

  public static String encrypt(byte[] publicKeyBytes, byte[] message) throws IOException {
    if (publicKeyBytes == null || publicKeyBytes.length == 0 || message == null || message.length == 0) {
      return null;
    }
    // The cipher is given a copy, so the caller's array is left as it was passed in.
    byte[] messageCopy = new byte[message.length];
    System.arraycopy(message, 0, messageCopy, 0, message.length);
    Sm2Cipher sm2Cipher = new Sm2Cipher();
    Sm2Context context = Sm2Context.newInstance();
    ECPoint userPublicKeyPoint = context.curve.decodePoint(publicKeyBytes);
    ECPoint temporaryPublicKeyPoint = sm2Cipher.initEncrypt(context, userPublicKeyPoint);
    sm2Cipher.encrypt(messageCopy);
    byte[] digestBytes = new byte[32];
    sm2Cipher.doFinal(digestBytes);
    byte[] temporaryPublicKey = temporaryPublicKeyPoint.getEncoded();
    StringBuffer stringBuffer = new StringBuffer();
    return stringBuffer.append(HexCodec.bytesToHex(temporaryPublicKey)).append(HexCodec.bytesToHex(digestBytes))
            .append(HexCodec.bytesToHex(messageCopy)).toString();
  }

  public static Map<String, String> generateKeyPair() {
    Sm2Context context = Sm2Context.newInstance();
    AsymmetricCipherKeyPair keyPair = null;
    while (true) {
      keyPair = context.keyPairGenerator.generateKeyPair();
      // toByteArray adds a sign byte when the top bit is set and drops leading zeros, so a key
      // whose top byte is 0x9A gives 33 bytes and one below 2^248 gives 31 or fewer; only 32-byte
      // results pass, so the private hex is always 64 characters.
      if (((ECPrivateKeyParameters) keyPair.getPrivate()).getD().toByteArray().length != 32) {
        // 产生的秘钥不是32个字节，需要重来。
      } else {
        break;
      }
    }
    ECPrivateKeyParameters privateKeyParams = (ECPrivateKeyParameters) keyPair.getPrivate();
    ECPublicKeyParameters publicKeyParams = (ECPublicKeyParameters) keyPair.getPublic();
    BigInteger privateKey = privateKeyParams.getD();
    // 获得公钥点
    ECPoint baseCurvePoint = publicKeyParams.getQ();
    // 公钥点使用非压缩格式保存，前面补上头缀04
    String publicKey = HexCodec.bytesToHex(baseCurvePoint.getEncoded());
    String privateKeyBuffer = HexCodec.bytesToHex(privateKey.toByteArray());
    Map<String, String> keyPairMap = new HashMap<String, String>();
    keyPairMap.put(PUBLIC_KEY_LABEL, publicKey);
    keyPairMap.put(PRIVATE_KEY_LABEL, privateKeyBuffer);
    return keyPairMap;
  }

  public static void main(String[] arguments) throws Exception {
  }
}
