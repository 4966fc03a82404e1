/*
 * Models each live entry by its weather text and temperature, both kept as strings. lives stays
 * null unless a parser fills it.
 */
package com.dorrolor.zgsc.bean;

import java.util.List;

/**
 * Reply of the Amap live weather service.
 */
public class AmapWeatherEntity {
    private List<Live> lives;

    public List<Live> getLives() {
        return lives;
    }

    public static class Live {
        private String weather;
        private String temperature;

        public String getWeather() {
            return weather;
        }

        public String getTemperature() {
            return temperature;
        }
    }
}
