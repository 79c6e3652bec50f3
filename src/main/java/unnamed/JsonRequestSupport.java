package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okio.BufferedSink;

/**
 * What JsonRequestBody writes: the value as JSON through Gson, in UTF-8, into the sink (flushed,
 * not closed).
 */
public abstract class JsonRequestSupport {
    public static final MediaType MEDIA_TYPE = MediaType.get("application/json; charset=UTF-8");

    public static void writeJson(BufferedSink sink, Gson gson, TypeAdapter adapter, Object value) throws IOException {
        JsonWriter writer = gson.newJsonWriter(new OutputStreamWriter(sink.outputStream(), StandardCharsets.UTF_8));
        adapter.write(writer, value);
        writer.flush();
    }
}
