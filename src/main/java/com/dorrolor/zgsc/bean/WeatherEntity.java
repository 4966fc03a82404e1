package com.dorrolor.zgsc.bean;

/**
 * Weather from the app's own backend.
 */
public class WeatherEntity extends RootEntity {
}
