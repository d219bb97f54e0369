/*
 * Passes a command array to a native library and relays its finishing callback to one shared
 * static listener.
 */
package com.tordenor.ffmpegdemo;

public class FfmpegKit {

    static {
        System.loadLibrary("ffmpegDemo");
    }

    public static OnExecListener listener;

    public static void exec(String[] cmd, OnExecListener l) {
        listener = l;
        run(cmd);
    }

    public static native int run(String[] cmd);

    public static native String configure();

    // Called from native code when the command finishes
    public static void onExecuted(int ret) {
        // Reading into a local keeps the null check and the call on the same listener even if exec
        // replaces it meanwhile.
        OnExecListener current = listener;
        if (current != null) {
            current.onExecuted(ret);
        }
    }

    public interface OnExecListener {
        void onExecuted(int ret);
    }
}
