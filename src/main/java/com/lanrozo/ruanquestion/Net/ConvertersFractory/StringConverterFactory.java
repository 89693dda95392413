/*
 * Retrofit converter factory that claims only the exact type String. It is registered first in
 * RetrofitServiceManager, so String responses never reach the JSON converters.
 */
package com.lanrozo.ruanquestion.Net.ConvertersFractory;

import com.lanrozo.ruanquestion.Net.Converters.StringConverter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 返回类型为 String 时原样返回响应体，其它类型交给后面的转换器。
 */
public class StringConverterFactory extends Converter.Factory {

    public static StringConverterFactory create() {
        return new StringConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (type == String.class) {
            return StringConverter.INSTANCE;
        }
        // Returning null tells Retrofit to try the next factory.
        return null;
    }
}
