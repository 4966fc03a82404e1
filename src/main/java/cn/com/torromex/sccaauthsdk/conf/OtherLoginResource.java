/*
 * Looks up the icon and label resource shown for each alternative login method. Entries sit in two
 * static maps, one for personal and one for organisation logins, both filled once in the static
 * initializer. Callers pass an enum constant's name() string, and both getters are plain map
 * reads, so an unknown or misspelled key returns null instead of throwing.
 */
package cn.com.torromex.sccaauthsdk.conf;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.domain.Resource;

import java.util.HashMap;
import java.util.Map;

public class OtherLoginResource {

    private static Map<String, Resource> otherPersonLoginMap = new HashMap<>();
    private static Map<String, Resource> otherOrgLoginMap = new HashMap<>();

    static {
        otherPersonLoginMap = new HashMap<>();
        // Keys are name() strings, so renaming a PersonLoginType constant changes the key callers
        // must pass; all five constants have an entry.
        otherPersonLoginMap.put(PersonLoginType.ACCOUNT_LOGIN.name(), new Resource(R.drawable.scca_icon_user, R.string.account_login));
        otherPersonLoginMap.put(PersonLoginType.PHONE_SMS_LOGIN.name(), new Resource(R.drawable.scca_icon_message, R.string.sms_login));
        otherPersonLoginMap.put(PersonLoginType.SCAN_FACE_LOGIN.name(), new Resource(R.drawable.scca_icon_scan_face, R.string.scan_face));
        otherPersonLoginMap.put(PersonLoginType.ALIPAY_LOGIN.name(), new Resource(R.drawable.scca_icon_alipay, R.string.alipay_login));
        otherPersonLoginMap.put(PersonLoginType.SBK_LOGIN.name(), new Resource(R.mipmap.icon_social, R.string.sbk_login));

        otherOrgLoginMap = new HashMap<>();
        // Each of the three OrgLoginType constants has an entry, each built from an image resource
        // and a string resource.
        otherOrgLoginMap.put(OrgLoginType.BUSINESS_TYPE_LOGIN.name(), new Resource(R.drawable.scca_icon_licence, R.string.business_license_login));
        otherOrgLoginMap.put(OrgLoginType.ACCOUNT_LOGIN.name(), new Resource(R.drawable.scca_icon_user, R.string.account_login));
        otherOrgLoginMap.put(OrgLoginType.PHONE_SMS_LOGIN.name(), new Resource(R.drawable.scca_icon_message, R.string.sms_login));
    }

    public static Resource getOrgOtherLoginType(String type) {
        return otherOrgLoginMap.get(type);
    }

    public static Resource getPersonOtherLoginType(String type) {
        return otherPersonLoginMap.get(type);
    }
}
