/*
 * Retrofit converter that decodes an OkHttp ResponseBody into an object through the given Gson
 * TypeAdapter. The read reuses Gson's reader settings via newJsonReader.
 */
package unnamed;

import retrofit2.Converter;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

import okhttp3.ResponseBody;

public final class GsonResponseBodyConverter implements Converter {
  public final Gson gson;
  public final TypeAdapter adapter;

  public GsonResponseBodyConverter(Gson gson, TypeAdapter adapter) {
    this.gson = gson;
    this.adapter = adapter;
  }

  @Override
  public Object convert(Object value) throws IOException {
    // Any value that is not a ResponseBody fails here with a ClassCastException.
    return readBody((ResponseBody) value);
  }

  public Object readBody(ResponseBody value) throws IOException {
    JsonReader jsonReader = gson.newJsonReader(value.charStream());
    try {
      Object result = adapter.read(jsonReader);
      // A body with content after the first value, such as "{}{}", is rejected instead of silently
      // ignoring the rest.
      if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
        throw new JsonIOException("JSON document was not fully consumed.");
      }
      return result;
    } finally {
      // The body is closed on success and also when reading or the trailing check throws.
      value.close();
    }
  }
}
