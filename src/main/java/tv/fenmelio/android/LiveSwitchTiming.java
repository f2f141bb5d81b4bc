/*
 * An immutable pair of millisecond values with value equality: two instances are equal only when
 * both fields match.
 */
package tv.fenmelio.android;

public final class LiveSwitchTiming {
    public final long delayMs;
    public final long settleNotBeforeMs;

    public LiveSwitchTiming(long delayMs, long settleNotBeforeMs) {
        this.delayMs = delayMs;
        this.settleNotBeforeMs = settleNotBeforeMs;
    }

    @Override
    public final int hashCode() {
        // Each long is folded by XOR of its high and low 32 bits, as Long.hashCode does. The first
        // result is multiplied by 31 before the second is added, so equal instances always hash
        // alike.
        return (int) (delayMs ^ delayMs >>> 32) * 31 + (int) (settleNotBeforeMs >>> 32 ^ settleNotBeforeMs);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LiveSwitchTiming)) {
            return false;
        }
        LiveSwitchTiming other = (LiveSwitchTiming) o;
        if (delayMs != other.delayMs) {
            return false;
        }
        return settleNotBeforeMs == other.settleNotBeforeMs;
    }

    @Override
    public final String toString() {
        return "LiveSwitchTiming(delayMs=" + delayMs + ", settleNotBeforeMs=" + settleNotBeforeMs + ")";
    }
}
