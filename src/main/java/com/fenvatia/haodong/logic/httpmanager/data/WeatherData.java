/*
 * Holds weather returned by the server and packs it into a byte frame through getBytes. The body
 * starts with a one-byte forecast count, then one record per ForecastBean, then a fixed "01" tail,
 * all built as text from ByteUtils conversions. getHeard then puts a five-byte header carrying the
 * body length in front. The forecast list must be set before getBytes is called.
 */
package com.fenvatia.haodong.logic.httpmanager.data;

import com.jalrarel.main.ByteUtils;
import com.fenvatia.scale.common.LogUtils.Logger;

import java.io.Serializable;
import java.util.List;

public class WeatherData implements Serializable {
    private String cityName = "深圳";
    private String aqi = "";

    /**
     * Must be non-null before getBytes, which calls size() on it without a check; the count is
     * written as a single byte.
     */
    private List<ForecastBean> forecast;

    public byte[] getBytes() {
        StringBuffer stringBuffer = new StringBuffer();

        stringBuffer.append(ByteUtils.byteToStr(new byte[]{ByteUtils.intToByte(forecast.size())}));

        for (ForecastBean forecastBean : forecast) {
            StringBuffer forecastBufer = new StringBuffer();
            // Every record carries the same cityName, so its encoded bytes are rebuilt inside the
            // loop.
            byte[] bytes = ByteUtils.intTobyteArr(forecastBean.dayTime, 4);
            byte[] cityBytes = ByteUtils.hex2byte2(ByteUtils.bin2hex(cityName));

            byte[] descBytes = ByteUtils.hex2byte2(ByteUtils.bin2hex(forecastBean.weatherDesc));

            // A null airquality is replaced by an empty string, and the bean passed in keeps that
            // change.
            if (forecastBean.airquality == null) {
                forecastBean.airquality = "";
            }

            // The WeatherData-level aqi is encoded, not the bean's; appending "" turns a null aqi
            // into the text "null".
            byte[] aqiBytes = ByteUtils.hex2byte2(ByteUtils.bin2hex(aqi + ""));

            // Record layout: dayTime (4 bytes), city length (1), city, the constant 24, max and
            // min temperature (1 each), description length (1), description, aqi length (1), aqi.
            // Each length is the byte count of the encoded text.
            forecastBufer.append(ByteUtils.byteToStr(new byte[]{bytes[0], bytes[1], bytes[2], bytes[3], ByteUtils.intToByte(cityBytes.length)}))
                    .append(ByteUtils.byteToStr(cityBytes))
                    .append(ByteUtils.byteToStr(new byte[]{ByteUtils.intToByte(24),
                            ByteUtils.intToByte(forecastBean.maxtemperature),
                            ByteUtils.intToByte(forecastBean.mintemperature), ByteUtils.intToByte(descBytes.length)}))

                    .append(ByteUtils.byteToStr(descBytes))
                    .append(ByteUtils.byteToStr(new byte[]{ByteUtils.intToByte(aqiBytes.length)}))
                    .append(ByteUtils.byteToStr(aqiBytes));

            // Only the last two of the four bytes of weatherCode close the record.
            byte[] tempbyte = ByteUtils.intTobyteArr(forecastBean.weatherCode, 4);
            forecastBufer.append(ByteUtils.byteToStr(new byte[]{tempbyte[2], tempbyte[3]}));

            stringBuffer.append(forecastBufer.toString());
        }

        // The trailing "01" is appended before the length is taken, so it counts toward the header
        // length.
        stringBuffer.append("01");

        Logger.log("mtk1", "send weather data:" + stringBuffer.toString());

        // Halving the text length treats it as two characters per byte; for example, a
        // 40-character body passes 20 to getHeard.
        return ByteUtils.toByteArray(getHeard(stringBuffer.length() / 2) + stringBuffer.toString());
    }

    /**
     * The header writes len + 3 into its two middle bytes, taken from the last two of the four
     * bytes that intTobyteArr returns. For len 20 the value encoded is 23.
     */
    private String getHeard(int len) {
        byte[] bytes = new byte[5];
        bytes[0] = 13;
        bytes[1] = 29;

        byte[] bytes1 = ByteUtils.intTobyteArr(len + 3, 4);

        bytes[2] = bytes1[2];
        bytes[3] = bytes1[3];
        bytes[4] = 19;
        return ByteUtils.byteToStr(bytes);
    }

    public String getAqi() {
        return aqi;
    }

    public void setAqi(String aqi) {
        this.aqi = aqi;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public List<ForecastBean> getForecast() {
        return forecast;
    }

    public void setForecast(List<ForecastBean> forecast) {
        this.forecast = forecast;
    }

    public static class ForecastBean implements Serializable {
        private int dayTime;
        private String airquality;
        private int maxtemperature;
        private int mintemperature;
        private int weatherCode;
        private String weatherDesc;
        private int aqi;

        public int getDayTime() {
            return dayTime;
        }

        public void setDayTime(int dayTime) {
            this.dayTime = dayTime;
        }

        public String getAirquality() {
            return airquality;
        }

        public void setAirquality(String airquality) {
            this.airquality = airquality;
        }

        public int getMaxtemperature() {
            return maxtemperature;
        }

        public void setMaxtemperature(int maxtemperature) {
            this.maxtemperature = maxtemperature;
        }

        public int getMintemperature() {
            return mintemperature;
        }

        public void setMintemperature(int mintemperature) {
            this.mintemperature = mintemperature;
        }

        public int getWeatherCode() {
            return weatherCode;
        }

        public void setWeatherCode(int weatherCode) {
            this.weatherCode = weatherCode;
        }

        public String getWeatherDesc() {
            return weatherDesc;
        }

        public void setWeatherDesc(String weatherDesc) {
            this.weatherDesc = weatherDesc;
        }

        public int getAqi() {
            return aqi;
        }

        public void setAqi(int aqi) {
            this.aqi = aqi;
        }
    }
}
