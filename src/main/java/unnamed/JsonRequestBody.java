/*
 * OkHttp request body that serializes its value only when written. contentType reports a shared
 * media type. writeTo passes the sink, the Gson instance, the adapter and the value to
 * JsonRequestSupport.writeJson.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

public final class JsonRequestBody extends RequestBody {
   public final TypeAdapter adapter;
   public final Gson gson;
   public final Object value;

   public JsonRequestBody(Gson gson, TypeAdapter adapter, Object value) {
      this.gson = gson;
      this.adapter = adapter;
      this.value = value;
   }

   @Override
   public MediaType contentType() {
      return JsonRequestSupport.MEDIA_TYPE;
   }

   @Override
   public void writeTo(BufferedSink bufferedSink) throws IOException {
      // This runs on every call, so the value is serialized again each time the body is written.
      JsonRequestSupport.writeJson(bufferedSink, this.gson, this.adapter, this.value);
   }
}
