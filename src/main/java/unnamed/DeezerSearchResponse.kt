/*
 * Gson maps the "data" list and the "total" count of a search reply onto this class.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class DeezerSearchResponse(
    @SerializedName("data") val data: List<Track> = emptyList(),
    @SerializedName("total") val total: Int = 0
)
