/*
 * Calls an OpenAI-style provider through one shared OkHttpClient: listModels reads the /models
 * list, and test sends one chat message and returns the reply text. Both block the calling thread,
 * send the key as a Bearer token and throw on a non-2xx status.
 */
package unnamed

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/** Talks to a provider's OpenAI-style API at the base URL the settings hold. */
class ReplyProvider {
    companion object : Testable {
        private val client = OkHttpClient()

        /** The models the provider lists at {baseUrl}/models, as (id, label). */
        fun listModels(baseUrl: String, apiKey: String): List<AiModelOption> {
            // trimEnd('/') keeps a base ending in /v1/ from giving /v1//models; it becomes
            // /v1/models.
            val request = Request.Builder().url("${baseUrl.trimEnd('/')}/models")
                .header("Authorization", "Bearer $apiKey").build()
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) error("HTTP ${response.code}")
                // Models without a name use their id as label; a body lacking the data array
                // throws here.
                return JsonParser.parseString(response.body!!.string()).asJsonObject.getAsJsonArray("data")
                    .map { it.asJsonObject }
                    .map { AiModelOption(it["id"].asString, it["name"]?.asString ?: it["id"].asString) }
            }
        }

        /**
         * The provider argument is ignored; the check is a single "ping" user message, and the
         * first choice's message content is returned.
         */
        override val test: (AiProvider, String, String, String) -> String = { _, baseUrl, apiKey, model ->
            val body = JsonObject().apply {
                addProperty("model", model)
                add("messages", JsonParser.parseString("""[{"role":"user","content":"ping"}]"""))
            }
            val request = Request.Builder().url("${baseUrl.trimEnd('/')}/chat/completions")
                .header("Authorization", "Bearer $apiKey")
                .post(body.toString().toRequestBody("application/json".toMediaType())).build()
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) error("HTTP ${response.code}")
                JsonParser.parseString(response.body!!.string()).asJsonObject.getAsJsonArray("choices")[0]
                    .asJsonObject.getAsJsonObject("message")["content"].asString
            }
        }
    }
}

/** A model the provider offers: [id] is stored, [label] is shown. */
data class AiModelOption(val id: String, val label: String)
