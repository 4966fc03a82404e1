/*
 * Parcelable holder for nine text fields and one byte array read from an ID card. writeToParcel
 * writes the fields in a fixed order, and the Parcel constructor reads them back in that same
 * order. CREATOR uses that constructor to rebuild instances on the receiving side, so the two
 * lists must stay matched field for field.
 */
package cn.lansatec.jni;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 身份证信息：the fields read from one side of an ID card, and the card image as JPEG.
 */
public class IdCardInfo implements Parcelable {

    private String name;
    private String gender;
    private String race;
    private String id;
    private String birth;
    private String address;
    private String authority;
    private String validdate1;
    private String validdate2;
    /**
     * Image bytes, which may stay null; Bulider.IDCardFlag says whether they are carried here or
     * saved as a file. writeByteArray and createByteArray carry a null array through as null, and
     * writeString and readString do the same for null strings.
     */
    private byte[] jpgdata;

    public IdCardInfo() {
    }

    /**
     * Must read exactly what writeToParcel writes: the nine strings, then the byte array. If a
     * field is added in one place but not the other, every later field is read from the wrong
     * position.
     */
    protected IdCardInfo(Parcel in) {
        name = in.readString();
        gender = in.readString();
        race = in.readString();
        id = in.readString();
        birth = in.readString();
        address = in.readString();
        authority = in.readString();
        validdate1 = in.readString();
        validdate2 = in.readString();
        jpgdata = in.createByteArray();
    }

    /**
     * Parcel finds this through the public static CREATOR field when unmarshalling; newArray only
     * allocates an empty array of the asked size.
     */
    public static final Creator<IdCardInfo> CREATOR = new Creator<IdCardInfo>() {
        @Override
        public IdCardInfo createFromParcel(Parcel in) {
            return new IdCardInfo(in);
        }

        @Override
        public IdCardInfo[] newArray(int size) {
            return new IdCardInfo[size];
        }
    };

    /**
     * The flags are ignored, since every field is written the same way whatever they hold.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(gender);
        dest.writeString(race);
        dest.writeString(id);
        dest.writeString(birth);
        dest.writeString(address);
        dest.writeString(authority);
        dest.writeString(validdate1);
        dest.writeString(validdate2);
        dest.writeByteArray(jpgdata);
    }

    /**
     * 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getRace() {
        return race;
    }

    public void setRace(String race) {
        this.race = race;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAuthority() {
        return authority;
    }

    public void setAuthority(String authority) {
        this.authority = authority;
    }

    public String getValiddate1() {
        return validdate1;
    }

    public void setValiddate1(String validdate1) {
        this.validdate1 = validdate1;
    }

    public String getValiddate2() {
        return validdate2;
    }

    public void setValiddate2(String validdate2) {
        this.validdate2 = validdate2;
    }

    public byte[] getJpgdata() {
        return jpgdata;
    }

    public void setJpgdata(byte[] jpgdata) {
        this.jpgdata = jpgdata;
    }
}
