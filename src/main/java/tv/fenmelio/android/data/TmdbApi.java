/*
 * Declares the TMDB lookups: title search for movies and TV, plus credits and videos for a given
 * movie or TV id. Every call sends the key as the api_key query value and ends with a typed
 * continuation.
 */
package tv.fenmelio.android.data;

import kotlin.coroutines.Continuation;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

interface TmdbApi {
    /**
     * The int id fills the {id} placeholder, so a TV id must go to the tv/ variants instead.
     */
    @GET("movie/{id}/credits")
    Object movieCredits(
            @Path("id") int id, @Query("api_key") String apiKey, Continuation<? super TmdbCreditsResponse> continuation);

    @GET("movie/{id}/videos")
    Object movieVideos(
            @Path("id") int id, @Query("api_key") String apiKey, Continuation<? super TmdbVideosResponse> continuation);

    /**
     * include_adult is passed through as given, so the caller decides whether adult titles may
     * appear.
     */
    @GET("search/movie")
    Object searchMovie(
            @Query("api_key") String apiKey, @Query("query") String query, @Query("include_adult") boolean includeAdult, Continuation<? super TmdbSearchResponse> continuation);

    @GET("search/tv")
    Object searchTv(
            @Query("api_key") String apiKey, @Query("query") String query, @Query("include_adult") boolean includeAdult, Continuation<? super TmdbSearchResponse> continuation);

    @GET("tv/{id}/credits")
    Object tvCredits(
            @Path("id") int id, @Query("api_key") String apiKey, Continuation<? super TmdbCreditsResponse> continuation);

    @GET("tv/{id}/videos")
    Object tvVideos(
            @Path("id") int id, @Query("api_key") String apiKey, Continuation<? super TmdbVideosResponse> continuation);
}
