/*
 * Builds the app's endpoint URLs from one configurable base URL and posts face images to the
 * server as encrypted JSON. uploadFace picks a forward route from the faceType parameter, adds the
 * Base64 image and hands the map to postEncrypted, which encrypts the body with a fresh random AES
 * key, RSA-wraps that key and signs the result. The RSA key comes from fetchPublicKey, which fills
 * the shared publicKey field asynchronously; until it arrives, uploads use an inline key and send
 * EncryptFlag 2. Both posting methods call execute(), which blocks the calling thread until the
 * response arrives.
 */
package app.network.api;

import android.text.TextUtils;
import android.util.Base64;

import app.network.api.util.HttpClient;
import app.network.api.Logger;

import com.alibaba.fastjson.JSON;

import essclib.pingan.ai.request.biap.bean.EncryptedRequest;

import hc.mhis.paic.com.essclibrary.util.CryptoUtil;
import hc.mhis.paic.com.essclibrary.util.RandomStrings;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ApiClient {
    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static ApiClient instance;
    /**
     * setBaseUrl must run before any URL getter or request; with a null baseUrl every built URL
     * starts with the text null.
     */
    private        String    baseUrl;
    public static final String DEFAULT_PUBLIC_KEY =
            "USN7fO4i71gjnvqTSZ2S0SOS0W5Gx4JysmtfG051wpFyNVqBmZVzQ6TEY33rx+xaeSFTLLBnu4yp\n"
            + "1H9HVD8MeIPSqQj16YDnD+tbOBVe8KdZgluv0kSfd+IVwVMRbE2HcVtpuQIDAQAB";
    /**
     * Null or empty means not fetched yet or the last fetch failed; fetchPublicKey writes it from
     * OkHttp's callback thread.
     */
    private        String    publicKey;
    /**
     * Its bytes are the last argument of the AES call in postEncrypted; the AES key itself is
     * generated per request.
     */
    private        String    aesKey        = "YOUR_AES_IV_HERE";

    /**
     * Mutates and returns the same map, adding the image under aac201 and the constant JPEG under
     * aae586; Base64.DEFAULT inserts a line break every 76 output characters.
     */
    private HashMap<String, String> putImageParams(HashMap<String, String> parameter, byte[] faceImage) {
        parameter.put("aac201", Base64.encodeToString(faceImage, Base64.DEFAULT));
        parameter.put("aae586", "JPEG");
        return parameter;
    }

    /**
     * The token stays in the JSON body and is also copied into the X-TOKEN header; any failure
     * returns "{}" instead of null.
     */
    private String postJson(String url, String service, HashMap<String, String> parameter) {
        try {
            String requestBody = JSON.toJSONString(parameter);
            RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, requestBody);
            // 日志中不输出 token
            HashMap<String, String> logged = new HashMap<>(parameter);
            logged.remove("token");
            Logger.d("入参", JSON.toJSONString(logged));
            Request request = new Request.Builder()
                    .addHeader("X-TOKEN", parameter.get("token"))
                    .addHeader("SERVICE", service)
                    .url(url)
                    .post(body)
                    .build();
            Response response = HttpClient.getClient().newCall(request).execute();
            return response.body().string();
        } catch (Exception e) {
            return "{}";
        }
    }

    private String postEncrypted(String url, String service, HashMap<String, String> parameter,
            String publicKey, String encryptFlag) {
        try {
            // 随机 AES 密钥经 RSA 公钥加密后放入请求头，请求体用该密钥做 AES 加密
            String key = RandomStrings.randomAlphanumeric(16);
            byte[] keyBytes = key.getBytes();
            byte[] publicKeyBytes = publicKey.getBytes();
            byte[] encryptKey = CryptoUtil.rsaEncrypt(
                    keyBytes,
                    CryptoUtil.decodeKey(publicKeyBytes),
                    true,
                    "RSA/ECB/PKCS1Padding"
            );
            String json = JSON.toJSONString(parameter);
            byte[] jsonBytes = json.getBytes();
            byte[] encryptJson = CryptoUtil.encryptAes(jsonBytes, keyBytes, "AES/CBC/PKCS5Padding",
                    aesKey.getBytes());
            String jsonString = new String(encryptJson);
            EncryptedRequest encryptedRequest = new EncryptedRequest();
            encryptedRequest.setContent(jsonString);
            String requestBody = JSON.toJSONString(encryptedRequest);
            // The hashed text is "business" + encrypted content + "data"; content X gives
            // "businessXdata", whose lowercase hex digest goes in E-SIGN.
            String data = jsonString + "data";
            String business = "business";
            String sign = business + data;
            String signHex = CryptoUtil.digestHex(sign).toLowerCase();
            RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, requestBody);
            Request request = new Request.Builder()
                    .addHeader("X-TOKEN", parameter.get("token"))
                    .addHeader("SERVICE", service)
                    .addHeader("EncryptFlag", encryptFlag)
                    .addHeader("E-CONTENT-PATH", new String(encryptKey))
                    .addHeader("E-SIGN", signHex)
                    .addHeader("Essc-Direct-Invoker", "4")
                    .url(url)
                    .post(body)
                    .build();
            // The body text is returned for any HTTP status code.
            Response response = HttpClient.getClient().newCall(request).execute();
            return response.body().string();
        } catch (Exception e) {
            Logger.d("pass", "faceError：" + e.toString());
        }
        // Reached only after an exception, so callers get "" here, unlike the "{}" from postJson.
        return "";
    }

    /**
     * The lock is taken only while instance is still null; the second check stops two racing
     * threads from each creating a client.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getPublicKey() {
        return publicKey;
    }

    /**
     * With a key already held this only logs. The request is enqueued, so the method returns
     * before publicKey changes and a caller reading it right after still sees it empty.
     */
    public void fetchPublicKey() {
        if (TextUtils.isEmpty(publicKey)) {
            Logger.d("pk", "获取公钥");
            RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, "");
            Request request = new Request.Builder()
                    .url(baseUrl + "/portal/security/getPublicKey")
                    .post(body)
                    .build();
            HttpClient.getClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Resetting to empty keeps the not-fetched state, so the next uploadFace
                    // starts another fetch.
                    publicKey = "";
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        String responseBody = response.body().string();
                        Map map = JSON.parseObject(responseBody, Map.class);
                        // A response without msgCode throws NullPointerException here, which the
                        // catch treats like any other failure; only msgCode 000000 counts as
                        // success, and the key is then read from result.
                        boolean keySuccess = ((String) map.get("msgCode")).equals("000000");
                        if (keySuccess) {
                            publicKey = (String) map.get("result");
                        } else {
                            Logger.d("pass", "key999999");
                            publicKey = "";
                        }
                    } catch (Exception e) {
                        Logger.d("pass", "keyerror");
                        publicKey = "";
                    }
                }
            });
        } else {
            Logger.d("pk", "PK已存在");
        }
    }

    /**
     * Each URL getter appends a fixed path to the baseUrl current at call time.
     */
    public String getFirstMenuInfoUrl() {
        return baseUrl + "/service/indepFirstMenu/info";
    }

    public String getLoginUrl() {
        return baseUrl + "/state/login";
    }

    public String getTokenSignUrl() {
        return baseUrl + "/portal/token/sign";
    }

    public String getEsscAuthInfoUrl() {
        return baseUrl + "/portal/token/getEsscAuthInfo";
    }

    public String getFaceUrl() {
        return baseUrl + "/indep/veriFace";
    }

    public String getVeriSmsUrl() {
        return baseUrl + "/indep/veriSms";
    }

    public String getMainUrl() {
        return baseUrl + "/main";
    }

    public String getPaymentCodeUrl() {
        return baseUrl + "/indep/paymentCode";
    }

    public String getMyCardUrl() {
        return baseUrl + "/service/indepFirstMenu/myCard";
    }

    public String getOverseasExemptionUrl() {
        return baseUrl + "/service/indepFirstMenu/overseasExemption";
    }

    public String getTreatmentCalculationUrl() {
        return baseUrl + "/service/independent/treatmentCalculation";
    }

    public String getFirstMenuTreatmentCalculationUrl() {
        return baseUrl + "/service/indepFirstMenu/treatmentCalculation";
    }

    public String getWorkHallQueryUrl() {
        return baseUrl + "/service/independent/workHallQuery";
    }

    public String getRelationshipMoveUrl() {
        return baseUrl + "/service/indepFirstMenu/relationshipMove";
    }

    public String getRemoteDoctorUrl() {
        return baseUrl + "/service/indepFirstMenu/remoteDoctor";
    }

    public String getFaceVerifyUrl() {
        return baseUrl + "/state/veriFace";
    }

    public String getVeriCodeLoginUrl() {
        return baseUrl + "/state/veriCodeLogin";
    }

    public String getVeriPassWordUrl() {
        return baseUrl + "/indep/veriPassWord";
    }

    public String getPersonalRecordUrl() {
        return baseUrl + "/service/independent/personalRecord";
    }

    public String getRelationAgenciesUrl() {
        return baseUrl + "/service/independent/relationAgencies";
    }

    public String getRelationGuideUrl() {
        return baseUrl + "/service/independent/relationGuide";
    }

    public String getRelationOnlineApplyUrl() {
        return baseUrl + "/service/independent/relationOnlineApply";
    }

    public String getRelationOpenedAreaUrl() {
        return baseUrl + "/service/independent/relationOpenedArea";
    }

    public String getRelationshipProgressUrl() {
        return baseUrl + "/service/independent/relationshipProgress";
    }

    public String getVeriQualificationsUrl() {
        return baseUrl + "/indep/veriQualifications";
    }

    public String getCardStateUrl() {
        return baseUrl + "/service/independent/cardState";
    }

    public String getDoctorCostUrl() {
        return baseUrl + "/service/independent/doctorCost";
    }

    public String getCashierUrl() {
        return baseUrl + "/indep/cashier";
    }

    public String getHospitalSearchUrl() {
        return baseUrl + "/service/independent/hospitalSearch";
    }

    public String getLoseApplyUrl() {
        return baseUrl + "/service/independent/loseApply";
    }

    public String getHandlingAgencyUrl() {
        return baseUrl + "/service/independent/handlingAgency";
    }

    public String getHandlingGuideUrl() {
        return baseUrl + "/service/independent/handlingGuide";
    }

    public String getAuditResultUrl() {
        return baseUrl + "/service/independent/auditResult";
    }

    public String getOpenedAreaUrl() {
        return baseUrl + "/service/independent/openedArea";
    }

    public String getPersonRegisterUrl() {
        return baseUrl + "/service/independent/personRegister";
    }

    public String getAreaOpenedMsgUrl() {
        return baseUrl + "/service/independent/areaOpenedMsg";
    }

    public String getOrCodeUrl() {
        return baseUrl + "/indep/ORCode";
    }

    public String getPersonnelFaceUrl() {
        return baseUrl + "/personnel/veriFace";
    }

    public String getOverseasProofStateUrl() {
        return baseUrl + "/service/independent/overseasProofState";
    }

    public String getCardOpenedRoadUrl() {
        return baseUrl + "/service/independent/cardOpenedRoad";
    }

    public String getCardChannelUrl() {
        return baseUrl + "/service/independent/cardChannel";
    }

    public String uploadFace(HashMap<String, String> parameters, byte[] faceImage) {
        String route;
        String service;
        // A null faceType makes this switch throw NullPointerException, outside the try below.
        // Types 3 and 5 share the auth/face route; any other value goes to photo/valid, and the
        // same path is also sent in the SERVICE header.
        switch (parameters.get("faceType")) {
            case "1":
                route = baseUrl + "/portal/forward?service=ecard/v1/sign/check/photo";
                service = "/ecard/v1/sign/check/photo";
                break;
            case "3":
                route = baseUrl + "/portal/forward?service=ecard/v1/auth/face";
                service = "/ecard/v1/auth/face";
                break;
            case "5":
                route = baseUrl + "/portal/forward?service=ecard/v1/auth/face";
                service = "/ecard/v1/auth/face";
                break;
            default:
                route = baseUrl + "/portal/forward?service=ecard/v1/photo/valid";
                service = "/ecard/v1/photo/valid";
                break;
        }
        // The image entries are added to the caller's own map, which still holds them after the
        // call.
        parameters = putImageParams(parameters, faceImage);
        try {
            if (TextUtils.isEmpty(publicKey)) {
                // 公钥尚未获取：先异步获取，本次使用内置公钥并以 EncryptFlag 2 标记
                Logger.d("pass", "no");
                // The fetch does not block this call; if it fails, publicKey stays empty, so every
                // later upload takes this branch and fetches again.
                fetchPublicKey();
                return postEncrypted(route, service, parameters,
                        "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCFPAl46zbxORotc/trXhbOhBUNVVm+LnCMwRe+USN7fO4i71gjnvqTSZ2S0SOS0W5Gx4JysmtfG051wpFyNVqBmZVzQ6TEY33rx+xaeSFTLLBnu4yp\n1H9HVD8MeIPSqQj16YDnD+tbOBVe8KdZgluv0kSfd+IVwVMRbE2HcVtpuQIDAQAB",
                        "2");
            } else {
                return postEncrypted(route, service, parameters, publicKey, "1");
            }
        } catch (Exception e) {
            Logger.d("pass", "error");
        }
        return "";
    }

}
