// Stand-in for Minecraft's net.minecraft.Util: only the pool the mod calls.
package net.minecraft;

import java.util.concurrent.Executor;
import java.util.concurrent.ForkJoinPool;

/** The game's shared executors. */
public final class Util {

    public static Executor nonCriticalIoPool() {
        return ForkJoinPool.commonPool();
    }

    private Util() {}
}
