/*
 * One entry of IptvPlayerManager's ordered fallback list: a stream URL and its kind. Equal by both,
 * so an attempt can be recognised again in the playlist and in a request token.
 */
package tv.fenmelio.android

data class SourceAttempt(val url: String, val type: StreamType)
