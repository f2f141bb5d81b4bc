/*
 * Declares the three calls made to the subtitle service: log in, search and download. Each call
 * takes a typed continuation as its last argument.
 */
package tv.fenmelio.android.data;

/**
 * Retrofit service for the OpenSubtitles.com REST API.
 */
interface OpenSubtitlesApi {

    /**
     * Sends an OpenSubtitlesLoginRequest body under a fixed application/json Content-Type header
     * and yields an OpenSubtitlesLoginResponse.
     */
    @a5.o_2("login")
    @a5.k_2("Content-Type: application/json")
    Object login(@a5.a_2 OpenSubtitlesLoginRequest body, d4.c_2<? super OpenSubtitlesLoginResponse> continuation);

    /**
     * Every filter is optional; pass {@code null} to omit a query parameter.
     */
    @a5.f_2("subtitles")
    Object searchSubtitles(
            @a5.t_2("tmdb_id") Integer tmdbId,
            @a5.t_2("parent_tmdb_id") Integer parentTmdbId,
            @a5.t_2("query") String query,
            @a5.t_2("year") Integer year,
            @a5.t_2("season_number") Integer seasonNumber,
            @a5.t_2("episode_number") Integer episodeNumber,
            @a5.t_2("type") String type,
            @a5.t_2("languages") String languages,
            d4.c_2<? super OpenSubtitlesSearchResponse> continuation);

    /**
     * Takes an OpenSubtitlesDownloadRequest body with the same JSON header as login and yields an
     * OpenSubtitlesDownloadResponse.
     */
    @a5.o_2("download")
    @a5.k_2("Content-Type: application/json")
    Object download(@a5.a_2 OpenSubtitlesDownloadRequest body, d4.c_2<? super OpenSubtitlesDownloadResponse> continuation);
}
