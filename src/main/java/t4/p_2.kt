/*
 * Finds the first character of k at or after startIndex, returning (index, 1) or null; l makes the
 * match ignore case.
 */
package t4

class p_2(
    @JvmField val k: CharArray,
    @JvmField val l: Boolean,
) : (CharSequence, Int) -> Pair<Int, Int>? {

    override fun invoke(input: CharSequence, startIndex: Int): Pair<Int, Int>? {
        val index = input.indexOfAny(k, startIndex, l)
        return if (index >= 0) Pair(index, 1) else null
    }
}
