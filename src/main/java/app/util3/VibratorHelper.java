/*
 * Wraps the system Vibrator to play either a short one-shot or a waveform pattern. VibrationEffect
 * needs API 26 or later.
 */
package app.util3;

import android.content.Context;
import android.os.VibrationEffect;
import android.os.Vibrator;

public class VibratorHelper {
    private static Vibrator vibrator(Context context) {
        return (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public static void vibrate(Context context) {
        vibrator(context).vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE));
    }

    public static void vibrateEffect(Context context, String type, int amplitude) {
        // Amplitude is clamped to 1..255, the range createOneShot accepts: 300 becomes 255 and 0
        // becomes 1. type is not read.
        vibrator(context).vibrate(VibrationEffect.createOneShot(30, Math.max(1, Math.min(255, amplitude))));
    }

    public static void vibrateWave(Context context, int millis, int repeat) {
        // The pattern waits 0 ms, vibrates for millis, then pauses for millis. A repeat above 0
        // loops from index 0 until cancelled; otherwise the pattern plays once.
        vibrator(context).vibrate(VibrationEffect.createWaveform(new long[]{0, millis, millis}, repeat > 0 ? 0 : -1));
    }
}
