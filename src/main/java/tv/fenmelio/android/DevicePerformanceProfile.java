/*
 * Immutable value holder for a device's memory figures and a low-end flag. Equality, hashing and
 * the text form are all derived from the same three fields.
 */
package tv.fenmelio.android;

import android.app.ActivityManager;
import android.content.Context;

public final class DevicePerformanceProfile {

    public final boolean isLowEnd;
    public final int memoryClassMb;
    public final int totalMemoryMb;

    public DevicePerformanceProfile(int memoryClassMb, int totalMemoryMb, boolean isLowEnd) {
        this.isLowEnd = isLowEnd;
        this.memoryClassMb = memoryClassMb;
        this.totalMemoryMb = totalMemoryMb;
    }

    /** The device's figures from ActivityManager; it is low-end when the system reports low RAM. */
    public static DevicePerformanceProfile of(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(memory);
        return new DevicePerformanceProfile(manager.getMemoryClass(), (int) (memory.totalMem >> 20), manager.isLowRamDevice());
    }

    @Override
    public final int hashCode() {
        // Combines the fields as (flagHash*31 + memoryClassMb)*31 + totalMemoryMb, where true
        // hashes to 1231 and false to 1237 as Boolean.hashCode does. For example, true, 256 and
        // 2048 give (38161+256)*31+2048 = 1192975.
        return Integer.hashCode(this.totalMemoryMb) + ((Integer.hashCode(this.memoryClassMb) + ((this.isLowEnd ? 1231 : 1237) * 31)) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("DevicePerformanceProfile(isLowEnd=");
        sb.append(this.isLowEnd);
        sb.append(", memoryClassMb=");
        sb.append(this.memoryClassMb);
        sb.append(", totalMemoryMb=");
        sb.append(this.totalMemoryMb);
        sb.append(")");
        return sb.toString();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DevicePerformanceProfile)) {
            return false;
        }
        // Instances are equal only when all three fields match, which keeps equals consistent with
        // hashCode since both use the same fields.
        DevicePerformanceProfile devicePerformanceProfile = (DevicePerformanceProfile) obj;
        if (this.isLowEnd != devicePerformanceProfile.isLowEnd) {
            return false;
        }
        if (this.memoryClassMb != devicePerformanceProfile.memoryClassMb) {
            return false;
        }
        return this.totalMemoryMb == devicePerformanceProfile.totalMemoryMb;
    }
}
