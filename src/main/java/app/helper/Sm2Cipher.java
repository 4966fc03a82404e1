package app.helper;

import java.math.BigInteger;

import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.math.ec.ECPoint;

/**
 * SM2 public-key encryption (GM/T 0003.4) in the streaming form Sm2Util uses: C1 = kG is returned
 * by initEncrypt, the message is XORed in place with the SM3 key stream KDF(x2 || y2), and doFinal
 * writes C3 = SM3(x2 || M || y2). One instance serves one message.
 */
public class Sm2Cipher {

    private ECPoint sharedPoint;
    private SM3Digest keyBaseDigest;
    private SM3Digest c3Digest;
    private final byte[] key = new byte[32];
    private int keyOffset;
    private int counter = 1;

    /**
     * Draws an ephemeral key pair from the context's generator, derives the shared point from the
     * receiver's public key and returns the ephemeral public point (C1).
     */
    public ECPoint initEncrypt(Sm2Context context, ECPoint userPublicKey) {
        AsymmetricCipherKeyPair keyPair = context.keyPairGenerator.generateKeyPair();
        BigInteger k = ((ECPrivateKeyParameters) keyPair.getPrivate()).getD();
        ECPoint c1 = ((ECPublicKeyParameters) keyPair.getPublic()).getQ();
        sharedPoint = userPublicKey.multiply(k).normalize();
        reset();
        return c1;
    }

    /** Derives the shared point from the private key and the sender's C1 point. */
    public void initDecrypt(BigInteger privateKey, ECPoint c1) {
        sharedPoint = c1.multiply(privateKey).normalize();
        reset();
    }

    /** Encrypts data in place. */
    public void encrypt(byte[] data) {
        // encrypt hashes before the XOR and decrypt hashes after it, so C3 always covers the
        // plaintext M.
        c3Digest.update(data, 0, data.length);
        xorKeyStream(data);
    }

    /** Decrypts data in place. */
    public void decrypt(byte[] data) {
        xorKeyStream(data);
        c3Digest.update(data, 0, data.length);
    }

    /** Writes the 32-byte C3 digest into c3 and readies the cipher for the same shared point. */
    public void doFinal(byte[] c3) {
        // y2 is appended last, giving SM3(x2 || M || y2). reset() then rebuilds both digests with
        // counter 1, so the same key stream starts again.
        byte[] y = to32Bytes(sharedPoint.getAffineYCoord().toBigInteger());
        c3Digest.update(y, 0, y.length);
        c3Digest.doFinal(c3, 0);
        reset();
    }

    /**
     * The key base holds x2 || y2 for the KDF. The C3 digest starts with x2 only.
     */
    private void reset() {
        keyBaseDigest = new SM3Digest();
        c3Digest = new SM3Digest();
        byte[] x = to32Bytes(sharedPoint.getAffineXCoord().toBigInteger());
        keyBaseDigest.update(x, 0, x.length);
        c3Digest.update(x, 0, x.length);
        byte[] y = to32Bytes(sharedPoint.getAffineYCoord().toBigInteger());
        keyBaseDigest.update(y, 0, y.length);
        counter = 1;
        nextKey();
    }

    private void nextKey() {
        // The base digest is copied so it keeps x2 || y2 for every counter. The counter goes in as
        // 4 big-endian bytes, e.g. 1 becomes 00 00 00 01.
        SM3Digest digest = new SM3Digest(keyBaseDigest);
        digest.update((byte) (counter >> 24));
        digest.update((byte) (counter >> 16));
        digest.update((byte) (counter >> 8));
        digest.update((byte) counter);
        digest.doFinal(key, 0);
        keyOffset = 0;
        counter++;
    }

    private void xorKeyStream(byte[] data) {
        for (int i = 0; i < data.length; i++) {
            // Key blocks are made lazily, 32 bytes each. A 70-byte message uses counters 1, 2 and
            // 3 (32 + 32 + 6 bytes).
            if (keyOffset == key.length) {
                nextKey();
            }
            data[i] ^= key[keyOffset++];
        }
    }

    /** Big-endian, exactly 32 bytes: the sign byte is dropped, short values are left-padded. */
    private static byte[] to32Bytes(BigInteger value) {
        // toByteArray may add a leading zero sign byte (33 bytes), which is dropped. A 31-byte
        // value gets one zero byte in front.
        byte[] raw = value.toByteArray();
        byte[] out = new byte[32];
        int copy = Math.min(raw.length, 32);
        System.arraycopy(raw, raw.length - copy, out, 32 - copy, copy);
        return out;
    }
}
