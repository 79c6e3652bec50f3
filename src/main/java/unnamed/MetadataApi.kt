package unnamed

import retrofit2.http.GET
import retrofit2.http.Query

/** The online metadata service (Deezer's API) as AppModule's Retrofit makes it. */
interface MetadataApi {
    /** Deezer's track search; [query] as `artist:"NAME"` finds the artist's tracks. */
    @GET("search")
    suspend fun searchTracks(@Query("q") query: String): DeezerSearchResponse
}
