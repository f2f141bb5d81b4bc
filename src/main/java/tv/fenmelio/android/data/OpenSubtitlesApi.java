/*
 * Declares the three calls made to the subtitle service: log in, search and download. Each call
 * takes a typed continuation as its last argument.
 */
package tv.fenmelio.android.data;

import kotlin.coroutines.Continuation;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit service for the OpenSubtitles.com REST API.
 */
interface OpenSubtitlesApi {

    /**
     * Sends an OpenSubtitlesLoginRequest body under a fixed application/json Content-Type header
     * and yields an OpenSubtitlesLoginResponse.
     */
    @POST("login")
    @Headers("Content-Type: application/json")
    Object login(@Body OpenSubtitlesLoginRequest body, Continuation<? super OpenSubtitlesLoginResponse> continuation);

    /**
     * Every filter is optional; pass {@code null} to omit a query parameter.
     */
    @GET("subtitles")
    Object searchSubtitles(
            @Query("tmdb_id") Integer tmdbId,
            @Query("parent_tmdb_id") Integer parentTmdbId,
            @Query("query") String query,
            @Query("year") Integer year,
            @Query("season_number") Integer seasonNumber,
            @Query("episode_number") Integer episodeNumber,
            @Query("type") String type,
            @Query("languages") String languages,
            Continuation<? super OpenSubtitlesSearchResponse> continuation);

    /**
     * Takes an OpenSubtitlesDownloadRequest body with the same JSON header as login and yields an
     * OpenSubtitlesDownloadResponse.
     */
    @POST("download")
    @Headers("Content-Type: application/json")
    Object download(@Body OpenSubtitlesDownloadRequest body, Continuation<? super OpenSubtitlesDownloadResponse> continuation);
}
