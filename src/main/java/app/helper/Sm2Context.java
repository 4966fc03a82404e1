package app.helper;

import java.math.BigInteger;
import java.security.SecureRandom;

import g.a.c.b.e_2;
import g.a.c.b.f_2;
import g.a.c.b.h;
import org.bouncycastle.crypto.o0.o;
import org.bouncycastle.crypto.t0.x;
import org.bouncycastle.crypto.t0.y;

public class Sm2Context {

  /**
   * The six values are read by index in the constructor: 0 prime, 1 coefficient a, 2 coefficient
   * b, 3 order, 4 base point X, 5 base point Y. Reordering them changes the curve silently.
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
  public final o keyPairGenerator;
  // 秘钥域参数
  public final x keyParams;
  // 基点
  public final h domainParams;
  // 基础椭圆曲线
  public final e_2 curve;
  // 基点X坐标
  public final BigInteger baseX;
  // 基点Y坐标
  public final BigInteger baseY;
  // 基点坐标的域元素
  public final f_2 baseXElement;
  public final f_2 baseYElement;
  // 基础椭圆曲线的比例因子
  public final BigInteger curveA;
  // 基础椭圆曲线的常量系数
  public final BigInteger curveB;
  // 基础椭圆曲线的有限域大素数
  public final BigInteger prime;
  // 基础椭圆曲线的阶
  public final BigInteger order;

  public static Sm2Context newInstance() {
    return new Sm2Context();
  }

  /**
   * Every instance rebuilds the curve and its own key generator seeded from a fresh SecureRandom,
   * so callers that create one per call pay that setup each time.
   */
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
    baseXElement = new f_2.b(prime, baseX);
    // Both base coordinates are field elements modulo the same prime as the curve; built against
    // another modulus they would not lie on it.
    baseYElement = new f_2.b(prime, baseY);
    // 构造基础椭圆曲线
    curve = new e_2.e_3(prime, curveA, curveB);
    // 构造基点
    domainParams = new h.d_2(curve, baseXElement, baseYElement);
    // 秘钥域参数
    keyParams = new x(curve, domainParams, order);
    // 密钥域参数携带密钥生成随机数
    y keyGeneratorParams = new y(keyParams, new SecureRandom());
    // 密钥字对生成器
    keyPairGenerator = new o();
    // The generator must be initialised with the domain parameters and randomness before any key
    // pair is requested from it.
    keyPairGenerator.a(keyGeneratorParams);
  }
}
