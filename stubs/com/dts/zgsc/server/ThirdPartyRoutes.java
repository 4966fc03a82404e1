// Replacement server: the weather, geocoding and IP-location services the app calls (Amap
// restapi.amap.com, Baidu api.map.baidu.com, QQ wis.qq.com), in the services' own answer forms,
// computed from stubs/server-data/weather.json (cities with their place and weather).
package com.dts.zgsc.server;

import static com.dts.zgsc.server.NewsRoutes.map;
import static com.dts.zgsc.server.NewsRoutes.str;

import com.dts.zgsc.server.ReplacementServer.Req;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class ThirdPartyRoutes {

    private ThirdPartyRoutes() {
    }

    static double dbl(Object o) {
        return o instanceof Number ? ((Number) o).doubleValue() : Double.parseDouble(str(o));
    }

    /** The city named (with or without its "市") or coded by this text, or null. */
    static Map<String, Object> city(ReplacementServer s, String nameOrCode) {
        String key = nameOrCode.trim().replaceAll("市$", "");
        for (Map<String, Object> c : s.list("weather")) {
            if (!key.isEmpty() && (key.equals(c.get("city")) || key.equals(c.get("adcode")))) return c;
        }
        return null;
    }

    /**
     * The city nearest to "a,b" (longitude first where LNG_FIRST, as Amap reads it; latitude first
     * as Baidu reads it), or null for an unreadable location.
     */
    static Map<String, Object> nearest(ReplacementServer s, String location, boolean lngFirst) {
        String[] p = location.split(",");
        if (p.length != 2) return null;
        double a, b;
        try {
            a = Double.parseDouble(p[0].trim());
            b = Double.parseDouble(p[1].trim());
        } catch (NumberFormatException e) {
            return null;
        }
        double lat = lngFirst ? b : a, lng = lngFirst ? a : b;
        Map<String, Object> best = null;
        double bestD = Double.MAX_VALUE;
        for (Map<String, Object> c : s.list("weather")) {
            // Nearness here is the squared difference in degrees, with no allowance for the
            // earth's curve, and the answer is a city of the data file rather than the street
            // address that a real reverse geocoder gives for the point.
            double d = Math.pow(dbl(c.get("lat")) - lat, 2) + Math.pow(dbl(c.get("lng")) - lng, 2);
            if (d < bestD) {
                bestD = d;
                best = c;
            }
        }
        return best;
    }

    /** This machine has no public address: IP location answers the first city of the data file. */
    static Map<String, Object> here(ReplacementServer s) {
        return s.list("weather").get(0);
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static void register(ReplacementServer s) {
        // The key parameter is ignored here, though Amap's web services refuse a request without a
        // valid key; wind and humidity are fixed, and the report time is the current time rather
        // than an observation time.
        s.route("v3/weather/weatherInfo", r -> {
            Map<String, Object> c = city(s, r.get("city", ""));
            List<Object> lives = new ArrayList<>();
            if (c != null) {
                lives.add(map("province", c.get("province"), "city", c.get("city") + "市", "adcode", c.get("adcode"),
                        "weather", c.get("weather"), "temperature", c.get("temperature"), "winddirection", "北",
                        "windpower", "≤3", "humidity", "70", "reporttime", today()));
            }
            return map("status", "1", "count", String.valueOf(lives.size()), "info", "OK", "infocode", "10000", "lives", lives);
        });
        s.route("v3/geocode/regeo", r -> {
            Map<String, Object> c = nearest(s, r.get("location", ""), true);
            if (c == null) return map("status", "0", "info", "INVALID_PARAMS", "infocode", "20000");
            return map("status", "1", "info", "OK", "infocode", "10000", "regeocode", map(
                    "formatted_address", c.get("province") + "" + c.get("city") + "市",
                    "addressComponent", map("country", "中国", "province", c.get("province"), "city", c.get("city") + "市",
                            "adcode", c.get("adcode"))));
        });
        // Every request gets the data file's first city, unlike Amap's IP location, which places
        // the caller's address or the ip parameter.
        s.route("v3/ip", r -> {
            Map<String, Object> c = here(s);
            double lat = dbl(c.get("lat")), lng = dbl(c.get("lng"));
            return map("status", "1", "info", "OK", "infocode", "10000", "province", c.get("province"),
                    "city", c.get("city") + "市", "adcode", c.get("adcode"),
                    "rectangle", String.format("%.6f,%.6f;%.6f,%.6f", lng - 0.2, lat - 0.2, lng + 0.2, lat + 0.2));
        });
        s.route("telematics/v3/weather", r -> {
            Map<String, Object> c = city(s, r.get("location", ""));
            if (c == null) return map("error", -3, "status", "No result available", "date", today().substring(0, 10));
            return map("error", 0, "status", "success", "date", today().substring(0, 10), "results", List.of(map(
                    "currentCity", c.get("city"), "weather_data", List.of(map("date", today().substring(0, 10),
                            "weather", c.get("weather"), "wind", "微风", "temperature", c.get("temperature") + "℃")))));
        });
        s.route("geocoder", r -> {
            // Baidu also reads location as latitude then longitude, but where Baidu returns the
            // queried point as result.location, this stub returns the matched city's point.
            Map<String, Object> c = nearest(s, r.get("location", ""), false);
            if (c == null) return map("status", "INVALID_PARAMETERS");
            return map("status", "OK", "result", map("location", map("lat", c.get("lat"), "lng", c.get("lng")),
                    "formatted_address", c.get("province") + "" + c.get("city") + "市",
                    "addressComponent", map("province", c.get("province"), "city", c.get("city") + "市")));
        });
        s.route("location/ip", r -> {
            Map<String, Object> c = here(s);
            String address = c.get("province") + "" + c.get("city") + "市";
            return map("status", 0, "address", "CN|" + c.get("province") + "|" + c.get("city"), "content", map(
                    "address", address, "address_detail", map("province", c.get("province"), "city", c.get("city") + "市"),
                    "point", map("x", String.valueOf(c.get("lng")), "y", String.valueOf(c.get("lat")))));
        });
        s.route("weather/common", r -> qqWeather(s, r));
    }

    /** QQ weather: weather_type names the parts wanted, separated by "|" (observe, forecast_24h). */
    static Object qqWeather(ReplacementServer s, Req r) {
        Map<String, Object> c = city(s, r.get("city", ""));
        if (c == null) return map("status", 400, "message", "city not found", "data", map());
        Map<String, Object> data = map();
        for (String part : r.get("weather_type", "observe").split("\\|")) {
            if ("observe".equals(part)) {
                data.put("observe", map("weather", c.get("weather"), "degree", c.get("temperature"),
                        "update_time", today().replaceAll("[^0-9]", "").substring(0, 12)));
            } else if ("forecast_24h".equals(part)) {
                data.put("forecast_24h", map("0", map("time", today().substring(0, 10), "day_weather", c.get("weather"),
                        "night_weather", c.get("weather"), "max_degree", c.get("temperature"),
                        "min_degree", String.valueOf(Integer.parseInt(str(c.get("temperature"))) - 5))));
            }
        }
        return map("status", 200, "message", "OK", "data", data);
    }
}
