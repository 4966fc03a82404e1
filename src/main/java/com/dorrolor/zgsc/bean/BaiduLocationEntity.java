package com.dorrolor.zgsc.bean;

/**
 * Reply of the Baidu geocoder.
 */
public class BaiduLocationEntity {
}
