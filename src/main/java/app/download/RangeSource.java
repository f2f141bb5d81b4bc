/*
 * Declares ranged fetching and chunk loading, each taking a trailing d4.c_2 argument, plus
 * attempt-based delay and offset calculations.
 */
package app.download;

public interface RangeSource {
    Object fetchRange(long start, long end, d4.c_2 continuation);

    long nextDelay(int attempt, long base);

    long computeOffset(int attempt, long base, long previous);

    Object loadChunk(long count, d4.c_2 continuation);
}
