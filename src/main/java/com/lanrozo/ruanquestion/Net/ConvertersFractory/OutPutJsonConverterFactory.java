/*
 * Retrofit converter factory that claims one response type and passes on all others by returning
 * null, which makes Retrofit ask the next registered factory.
 */
package com.lanrozo.ruanquestion.Net.ConvertersFractory;

import com.lanrozo.ruanquestion.Model.PutModel;
import com.lanrozo.ruanquestion.Net.Converters.OutPutJsonConverter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 只处理不带泛型的 PutModel；PutModel<X> 交给 Gson 按完整类型解析，data 才是 X。
 */
public class OutPutJsonConverterFactory extends Converter.Factory {

    public static OutPutJsonConverterFactory create() {
        return new OutPutJsonConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The match is by identity with the Class object; a generic PutModel<X> arrives as a
        // ParameterizedType and never matches.
        if (type == PutModel.class) {
            return OutPutJsonConverter.INSTANCE;
        }
        return null;
    }
}
