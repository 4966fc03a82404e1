/*
 * Holds the relative endpoint path for each backend call or H5 page, set through the constructor
 * and read from the public url field. Paths carry no host or leading slash, so they have to be
 * joined to a base address before use. Most point at REST services under services/rest, split into
 * token, scca/app and c/app groups. A few are JSP pages or short paths outside services/rest.
 */
package cn.com.torromex.sccaauthsdk.conf;

/**
 * 各个业务的 url 接口
 */
public enum RequestUrlConfig {
    //change password
    H5_ORG_CHANGEPASSWORD_URL("portal/newOrg/changeManagerPassH5_Step1_V1.jsp"),
    /**
     * Points at the personal account deletion page, not at a separate logout endpoint.
     */
    H5_LOGOUT_URL("portal/newPerson/personDeleteH5_Step1_V1.jsp"),
    H5_PERSON_CHANGE_PHONE_URL("portal/newPerson/changePersonPhoneH5_Step1_V1.jsp"),
    H5_ORG_CHANGE_PHONE_URL("portal/newOrg/changeManagerPhoneH5_Step1_V1.jsp"),
    H5_SIMPLE_PASSWORD_CHANGE_URL("portal/newPerson/resetPassH5_Step1_V1.jsp"),
    COMPANY_CHANGE_AUTHEN_LEVEL_URL("services/rest/scca/app/companyChangeAuthenLevel"),
    AUTHEN_FACE_SUCCESS_PHOTO("services/rest/token/authenFaceSuccessOnlyPersonPhoto"),
    NATIONAL_FACE_AUTH_URL("services/rest/scca/app/nationImmiFaceSdk"),
    /**
     * A bare single-segment path with no services/rest prefix.
     */
    SAVE_NODE_AUDIT_URL("saveNodeAudit"),
    SEARCH_ENC_ORG("services/rest/scca/app/searchCompanyByFullForPasswordReset"),
    SEARCH_ENC_USER("services/rest/scca/app/searchNodeEncInfoByUserNameIdNumberEmail"),

    FETCH_TOKEN_URL("services/rest/scca/app/getTokenByJwt"),
    BUSINESS_CHECK_URL("services/rest/scca/app/companyRealAuthenNew"),
    PASSPORT_AUTH_URL("services/rest/scca/app/registHMTPassByPeople"),
    OFFLINE_REGISTER_URL("services/rest/scca/app/registCompanyByPeopleV2"),
    REMOVE_PERSON_ACCOUNT_URL("services/rest/token/manageNodeSdk"),
    REMOVE_ORG_ACCOUNT_URL("services/rest/token/manageCompanySdk"),
    /**
     * Uses the services/rest/c/app prefix, shared only with FETCH_BUSINESS_CODE_URL below.
     */
    BUSINESS_LOGIN_URL("services/rest/c/app/auth/businessLicenseCodeLogon"),
    FETCH_BUSINESS_CODE_URL("services/rest/c/app/auth/enrollBusinessLicenseCode"),
    ALIPAY_LOGIN_URL("services/rest/scca/app/alipayLogonByAuthCodeSdk"),
    FETCH_COUNTRY_LIST_URL("services/rest/scca/app/ganCountryDictionary"),
    TELCOM_AUTH_URL("services/rest/scca/app/phoneNumberRealAuthenSdk"),
    BANK_AUTH_URL("services/rest/scca/app/bankCardAuthenNew"),
    DRIVER_AUTH_URL("services/rest/scca/app/drivingLicenseRealAuthenNew"),
    SB_AUTH_URL("services/rest/scca/app/socialSecurityNumberRealAuthenNew"),
    GJJ_AREA_CODE_URL("services/rest/scca/app/getProvidentFundCenters"),
    GJJ_AUTH_URL("services/rest/scca/app/accumulationFundRealAuthenNew"),
    PERSON_USER_SEARCH_URL("services/rest/scca/app/userSearch"),
    /**
     * Differs from PERSON_FACE_AUTH_URL and AUTHEN_FACE_SUCCESS_PHOTO, which use other
     * authenFaceSuccess paths.
     */
    PERSON_FACE_CHECK_URL("services/rest/token/authenFaceSuccessNew"),
    PERSON_CHANGE_PASSWORD("services/rest/scca/app/changePersonPassword"),
    /**
     * Shares its path with PHONE_SMS_CODE_SEND, so editing one leaves the other on the old path.
     */
    PHONE_SMS_CODE_VALIDATE_URL("services/rest/scca/app/sendOrAuthSms"),
    PHONE_SMS_CODE_SEND("services/rest/scca/app/sendOrAuthSms"),
    PHONE_SMS_CODE_SEND_LOGIN_URL("services/rest/scca/app/userRegisterBySms"),
    PERSON_ACCOUNT_LOGIN_URL("services/rest/scca/app/userLogon"),
    PERSON_RESET_PASSWORD_URL("services/rest/scca/app/restPasswordSdk"),
    PERSON_REGISTER_URL("services/rest/scca/app/saveUserRegisterSMSV2"),
    QUERY_ORG_INFO_URL("services/rest/scca/app/genCompanyLogonInfo"),
    ORG_ACCOUNT_LOGIN_URL("services/rest/scca/app/verifyPasswordForAndSnoCompanyManager"),
    ORG_CHANGE_PASSWORD_URL("services/rest/scca/app/changeManagerPassword"),
    /**
     * Same path as ORG_SMS_LOGIN_URL, so sending the login code and logging in use one endpoint.
     */
    ORG_LOGIN_SENDSMS_URL("services/rest/scca/app/managerLogonBySms"),
    ORG_SMS_LOGIN_URL("services/rest/scca/app/managerLogonBySms"),
    ORG_SEARCH_COMPANY_URL("services/rest/scca/app/searchCompany"),
    ORG_SEARCH_COMPANY_MANAGER("services/rest/scca/app/searchCompanyManager"),
    ORG_REGISTER_COMPANY_URL("services/rest/scca/app/saveCompanyRegisterSmsWithFaceSdk"),
    /**
     * Same path as PERSON_FACE_LOGIN_URL; the two constants must be edited together to stay in
     * step.
     */
    PERSON_FACE_LOGIN_GET_UUID_URL("services/rest/scca/app/authenFaceLogonSdk"),
    PERSON_FACE_LOGIN_URL("services/rest/scca/app/authenFaceLogonSdk"),
    ORG_RESET_PASSWORD_URL("services/rest/scca/app/restManagerPasswordSdk"),
    PERSON_BASE_AUTH_URL("services/rest/scca/app/publicRealAuthenByAll"),

    //base face
    PERSON_FACE_AUTH_URL("services/rest/token/authenFaceSuccessSdk"),
    REFRESH_JWT_TOKEN_URL("services/rest/scca/app/refreshJwtToken"),
    /**
     * Unsuffixed counterpart of the registCompanyByPeopleV2 path used by OFFLINE_REGISTER_URL.
     */
    REGIST_COMPANY_BY_PEOPLE("services/rest/scca/app/registCompanyByPeople"),

    ESSC_AUTHEN("services/rest/token/esscAuthen"),

    //获取授权信息
    ESSC_AUTH_INFO("services/rest/token/getEsscAuthInfo"),

    ESSC_BIND_AUTH("services/rest/token/esscBindAuthen"),

    /**
     * Under faceAuthQR rather than services/rest, like ORG_FACE_SCANQR_OVER below.
     */
    ORG_FACE_SCANQR("faceAuthQR/scanQR"),

    ORG_FACE_SCANQR_OVER("faceAuthQR/qRScanOver"),

    //法人注册时激活码激活获取公司信息
    GET_ORG_COMPANY_INFO("services/rest/scca/app/genCompanyActivationInfo"),

    AUTHENFACE_IMG_UPLOAD("services/rest/token/authenFaceImgUpload");

    /**
     * Each constant's path is fixed here when the enum class loads.
     */
    RequestUrlConfig(String url) {
        this.url = url;
    }

    /**
     * Read directly because there is no getter; the constant's name() is not the path.
     */
    public String url;
}
