/*
 * The hold before a non-immediate tune: how long to wait from now, and the elapsedRealtime before
 * which it may not start.
 */
package tv.fenmelio.android

data class TuneDelay(val delayMs: Long, val notBefore: Long)
