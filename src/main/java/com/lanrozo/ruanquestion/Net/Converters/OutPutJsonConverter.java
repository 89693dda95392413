/*
 * Turns a Retrofit response body into a PutModel by reading the whole body as one string and
 * parsing it with ZwGson.GsonToBean against the raw PutModel class, so the type T is never given
 * to the parser.
 */
package com.lanrozo.ruanquestion.Net.Converters;

import com.lanrozo.ruanquestion.Model.PutModel;
import com.lanrozo.ruanquestion.Util.ZwGson;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * 格式化PutModel 返回String=》PutModel
 */

public class OutPutJsonConverter<T> implements Converter<ResponseBody, PutModel<T>> {
    /**
     * Raw-typed shared instance; the converter holds no state, so one object can serve every call.
     */
    public static final OutPutJsonConverter INSTANCE = new OutPutJsonConverter();

    @Override
    public PutModel<T> convert(ResponseBody value) throws IOException {
        PutModel<T> putModel = ZwGson.GsonToBean(value.string(), PutModel.class);
        return putModel;
    }
}
