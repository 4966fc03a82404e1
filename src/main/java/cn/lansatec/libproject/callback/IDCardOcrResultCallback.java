package cn.lansatec.libproject.callback;

import android.app.Activity;
import android.graphics.Bitmap;

import org.json.JSONObject;

/**
 * <p>
 * 身份证OCR结果码回调,包含了正反面结果码和正反面抠图
 */
public interface IDCardOcrResultCallback {
    /**
     * @param frontRet  正面身份证OCR结果，用于判断每一个字段识别成功状态，包括：ID Name Sex Nation CertType Birth Address AuthDate ValidDate
     *                  ID：公民身份证号码
     *                  Name：姓名
     *                  Sex：性别
     *                  Nation：名族
     *                  CertType：证件类型
     *                  Birth：出生日期
     *                  Address：住址
     *                  AuthDate：签发机关
     *                  ValidDate：有效期
     * @param backRet   反面身份证OCR结果，用于判断每一个字段识别成功状态，包括：CertType AuthDate ValidDate
     *                  CertType：证件类型
     *                  AuthDate：签发机关
     *                  ValidDate：有效期
     * @param frontCrop 正面身份证抠图
     * @param backCrop  反面身份证抠图
     * @param ctx       上下文
     */
    void onIDCardOcrDetFinished(JSONObject frontRet, JSONObject backRet,
                                Bitmap frontCrop, Bitmap backCrop, Activity ctx);
}
