/*
 * Declares the TMDB lookups: title search for movies and TV, plus credits and videos for a given
 * movie or TV id. Every call sends the key as the api_key query value and ends with a typed
 * continuation.
 */
package tv.fenmelio.android.data;

interface TmdbApi {
    /**
     * The int id fills the {id} placeholder, so a TV id must go to the tv/ variants instead.
     */
    @a5.f_2("movie/{id}/credits")
    Object movieCredits(
            @a5.s("id") int id, @a5.t_2("api_key") String apiKey, d4.c_2<? super TmdbCreditsResponse> continuation);

    @a5.f_2("movie/{id}/videos")
    Object movieVideos(
            @a5.s("id") int id, @a5.t_2("api_key") String apiKey, d4.c_2<? super TmdbVideosResponse> continuation);

    /**
     * include_adult is passed through as given, so the caller decides whether adult titles may
     * appear.
     */
    @a5.f_2("search/movie")
    Object searchMovie(
            @a5.t_2("api_key") String apiKey, @a5.t_2("query") String query, @a5.t_2("include_adult") boolean includeAdult, d4.c_2<? super TmdbSearchResponse> continuation);

    @a5.f_2("search/tv")
    Object searchTv(
            @a5.t_2("api_key") String apiKey, @a5.t_2("query") String query, @a5.t_2("include_adult") boolean includeAdult, d4.c_2<? super TmdbSearchResponse> continuation);

    @a5.f_2("tv/{id}/credits")
    Object tvCredits(
            @a5.s("id") int id, @a5.t_2("api_key") String apiKey, d4.c_2<? super TmdbCreditsResponse> continuation);

    @a5.f_2("tv/{id}/videos")
    Object tvVideos(
            @a5.s("id") int id, @a5.t_2("api_key") String apiKey, d4.c_2<? super TmdbVideosResponse> continuation);
}
