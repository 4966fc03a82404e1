/*
 * Models only the path regeocode, addressComponent, city. Nothing here sets a field, so each
 * getter returns null unless a parser filled it; check each level before reading the next.
 */
package com.dorrolor.zgsc.bean;

/**
 * Reply of the Amap reverse geocoder.
 */
public class AmapLocationEntity {
    private RegeocodeBean regeocode;

    public RegeocodeBean getRegeocode() {
        return regeocode;
    }

    public static class RegeocodeBean {
        private AddressComponent addressComponent;

        public AddressComponent getAddressComponent() {
            return addressComponent;
        }

        public static class AddressComponent {
            private String city;

            public String getCity() {
                return city;
            }
        }
    }
}
