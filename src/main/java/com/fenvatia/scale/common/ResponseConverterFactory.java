/*
 * Retrofit converter factory that checks each reply's status block before typed parsing and writes
 * request bodies with fastjson. The response converter reads the body text once and parses it
 * loosely to look at result.code. It throws HttpResultError for any nonzero code and otherwise
 * parses the same text again into the call's declared type.
 */
package com.fenvatia.scale.common;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Reads answers with fastjson; an envelope whose result.code is not 0 becomes an HttpResultError
 * with the server's code and msg.
 */
public class ResponseConverterFactory extends Converter.Factory {

    private final Retrofit2ConverterFactory fastJson = Retrofit2ConverterFactory.create();

    public static ResponseConverterFactory create() {
        return new ResponseConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
        // This never returns null, so it accepts every response type offered to it.
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody body) throws java.io.IOException {
                // The body can be read only once, so the text is kept for both parses.
                String json = body.string();
                Object parsed = JSON.parse(json);
                // A top-level array or scalar has no envelope and skips the check.
                if (parsed instanceof JSONObject) {
                    JSONObject result = ((JSONObject) parsed).getJSONObject("result");
                    // A missing code reads as 0 and passes, as does a missing result.
                    if (result != null && result.getIntValue("code") != 0) {
                        throw new HttpResultError(result.getIntValue("code"), result.getString("msg"));
                    }
                }
                // the models name their JSON keys on private fields (@JSONField)
                return JSON.parseObject(json, type, Feature.SupportNonPublicField);
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return fastJson.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
