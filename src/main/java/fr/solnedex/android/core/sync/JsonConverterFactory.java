/*
 * Retrofit converter factory: every request body, whatever its type, goes through
 * JsonRequestConverter, and responses are decoded by a Jackson converter. Because a converter is
 * always returned, an unsupported body type fails only at conversion time.
 */
package fr.solnedex.android.core.sync;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class JsonConverterFactory extends Converter.Factory {

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        return new JsonRequestConverter();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit){
        // A new Jackson factory is created on each lookup and does the type-specific decoding.
        return JacksonConverterFactory.create().responseBodyConverter(type, annotations, retrofit);
    }
}
