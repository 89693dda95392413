/*
 * Retrofit converter that returns the response body unchanged as a String, read in full by
 * ResponseBody.string(); INSTANCE is one shared, stateless object.
 */
package com.lanrozo.ruanquestion.Net.Converters;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class StringConverter implements Converter<ResponseBody, String> {
    public static final StringConverter INSTANCE = new StringConverter();

    @Override
    public String convert(ResponseBody value) throws IOException {
        return value.string();
    }
}
