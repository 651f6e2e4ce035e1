/*
 * Turns a Retrofit response body into an object by streaming its characters through the type's
 * Gson adapter.
 */
package app.network.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Converter;

/**
 * ResponseBody -> adapter 로 Parse 처리 후 Object 형태로 변환
 */
final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody responseBody) throws IOException {

        JsonReader jsonReader = gson.newJsonReader(responseBody.charStream());
        // The finally block closes the body whether parsing succeeds or throws, so the response is
        // released either way.
        try {
            // Parse 처리 ->
            return adapter.read(jsonReader);
        } finally {
            responseBody.close();
        }
    }

}
