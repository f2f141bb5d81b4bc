/*
 * Supplies decoder lists. It starts from the list returned by S1.x_2.e and, only for mime types
 * where B1.O_2.o is true, removes entries by their a_3 name against excludedPrefixes. The reduced
 * list is used only when it is non-empty and at least one kept entry has g set; in every other
 * case the original list from S1.x_2.e comes back unchanged.
 */
package tv.fenmelio.android

object FilteredDecoderSelector : S1.s {
    val excludedPrefixes = a4.q_2.d0(arrayOf<String>("omx.allwinner.", "omx.rk.", "omx.rockchip."))

    @Throws(S1.u_2::class)
    override fun a(mimeType: String, requiresSecureDecoder: Boolean, requiresTunnelingDecoder: Boolean): List<S1.o_2> {
        var mediaCodecInfos = S1.x_2.e(mimeType, requiresSecureDecoder, requiresTunnelingDecoder)
        val local: Q.O0_2 = PlaybackUtils.cache
        if (!B1.O_2.o(mimeType)) {
            return mediaCodecInfos
        }
        // Drops decoders whose names start with an excluded prefix
        val filtered = ArrayList<S1.o_2>()
        for (codecInfo in mediaCodecInfos) {
            val name = codecInfo.a_3
            if (!excludedPrefixes.isNotEmpty()) {
                filtered.add(codecInfo)
                continue
            }
            var skip = false
            for (prefix in excludedPrefixes) {
                val startsWithPrefix = t4.o_2.K(name, prefix, true)
                if (startsWithPrefix) {
                    skip = true
                    break
                }
            }
            if (!skip) {
                filtered.add(codecInfo)
            }
        }
        // For example, if every decoder name starts with omx.rk., nothing is kept and the full
        // original list is returned.
        if (filtered.isEmpty()) {
            return mediaCodecInfos
        }
        val hasHardware = filtered.any { it.g }
        if (!hasHardware) {
            return mediaCodecInfos
        }
        // The kept entries are returned through a4.p_2.E0 together with
        // WatchProgressComparator(1), rather than as the plain filtered list.
        return a4.p_2.E0(filtered, WatchProgressComparator(1))
    }
}
