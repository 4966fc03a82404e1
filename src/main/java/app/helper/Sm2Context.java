/*
 * Builds, from six hex constants, the prime field, curve coefficients, group order and base point
 * of a prime-field elliptic curve. It wires them into a Bouncy Castle domain-parameter object and
 * a key-pair generator seeded from a new SecureRandom. The constructor works in dependency order:
 * numbers, then field elements, curve, base point, domain parameters and finally the generator, so
 * each public final field is set once.
 */
package app.helper;

import java.math.BigInteger;
import java.security.SecureRandom;

import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.math.ec.ECCurve;
import org.bouncycastle.math.ec.ECFieldElement;
import org.bouncycastle.math.ec.ECPoint;

public class Sm2Context {

  /**
   * The constructor reads these by position: 0 prime, 1 coefficient a, 2 coefficient b, 3 order, 4
   * base x, 5 base y, so reordering the entries changes which value each field gets.
   */
  public static String[] hexConstants = {
          "FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFF",
          "FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFC",
          "28E9FA9E9D9F5E344D5A9E4BCF6509A7F39789F515AB8F92DDBCBD414D940E93",
          "FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFF7203DF6B21C6052B53BBF40939D54123",
          "32C4AE2C1F1981195F9904466A39C9948FE30BBFF2660BE1715A4589334C74C7",
          "BC3736A2F4F6779C59BDCEE36B692153D0A9877CC62A474002DF32E52139F0A0"
  };

  // 密钥字对生成器
  public final ECKeyPairGenerator keyPairGenerator;
  // 秘钥域参数
  public final ECDomainParameters keyParams;
  // 基点
  public final ECPoint domainParams;
  // 基础椭圆曲线
  public final ECCurve curve;
  // 基点X坐标
  public final BigInteger baseX;
  // 基点Y坐标
  public final BigInteger baseY;
  // 基点坐标的域元素
  public final ECFieldElement baseXElement;
  public final ECFieldElement baseYElement;
  // 基础椭圆曲线的比例因子
  public final BigInteger curveA;
  // 基础椭圆曲线的常量系数
  public final BigInteger curveB;
  // 基础椭圆曲线的有限域大素数
  public final BigInteger prime;
  // 基础椭圆曲线的阶
  public final BigInteger order;

  /**
   * Same as calling the constructor, so each call parses the constants again and builds a new
   * generator with its own random source.
   */
  public static Sm2Context newInstance() {
    return new Sm2Context();
  }

  public Sm2Context() {
    // 基础椭圆曲线的有限域大素数
    prime = new BigInteger(Sm2Context.hexConstants[0], 16);
    // 基础椭圆曲线的比例因子
    curveA = new BigInteger(Sm2Context.hexConstants[1], 16);
    // 基础椭圆曲线的常量系数
    curveB = new BigInteger(Sm2Context.hexConstants[2], 16);
    // 基础椭圆曲线的阶
    order = new BigInteger(Sm2Context.hexConstants[3], 16);
    // 基点X坐标
    baseX = new BigInteger(Sm2Context.hexConstants[4], 16);
    // 基点Y坐标
    baseY = new BigInteger(Sm2Context.hexConstants[5], 16);
    // 构造基点坐标的域元素
    baseXElement = new ECFieldElement.Fp(prime, baseX);
    // Both coordinates are field elements over the prime parsed first, which is why the prime must
    // be set before them.
    baseYElement = new ECFieldElement.Fp(prime, baseY);
    // 构造基础椭圆曲线
    curve = new ECCurve.Fp(prime, curveA, curveB);
    // 构造基点
    domainParams = new ECPoint.Fp(curve, baseXElement, baseYElement);
    // 秘钥域参数
    keyParams = new ECDomainParameters(curve, domainParams, order);
    // 密钥域参数携带密钥生成随机数
    ECKeyGenerationParameters keyGeneratorParams = new ECKeyGenerationParameters(keyParams, new SecureRandom());
    // 密钥字对生成器
    keyPairGenerator = new ECKeyPairGenerator();
    // Without init the generator has no domain or random source, so this must run before any
    // generateKeyPair call; callers always receive it already initialised.
    keyPairGenerator.init(keyGeneratorParams);
  }
}
