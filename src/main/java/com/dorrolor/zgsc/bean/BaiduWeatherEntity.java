package com.dorrolor.zgsc.bean;

/**
 * Reply of the Baidu weather service.
 */
public class BaiduWeatherEntity {
}
