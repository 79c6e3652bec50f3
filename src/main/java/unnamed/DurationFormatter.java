/*
 * Turns millisecond durations into display text: a total for a song list, short and medium
 * localized phrases chosen by which units are nonzero, and a zero-padded clock. The localized
 * methods fetch strings through PixelPlayApplication's application context, so that instance must
 * exist before they are called; formatClock needs only String.format.
 */
package unnamed;

import android.content.Context;

import com.galtaria.mfbyy.PixelPlayApplication;
import com.galtaria.mfbyy.R;
import com.galtaria.mfbyy.data.model.Song;

import java.util.Arrays;
import java.util.List;

public abstract class DurationFormatter {
    private static final String CLOCK_FORMAT_HMS = "%02d:%02d:%02d";
    private static final String CLOCK_FORMAT_MS = "%02d:%02d";

    public static final String formatTotalDuration(List<Song> list) {
        // Sums getDuration over the list as milliseconds; an empty list gives the minutes-only
        // string with 0. Leftover seconds are dropped: 5,430,000 ms gives hours 1 and minutes 30.
        long total = 0;
        for (Song song : list) {
            total += song.getDuration();
        }
        long hours = total / 3600000L;
        long minutes = total / 60000L % 60L;
        Context context = PixelPlayApplication.Companion.getInstance().getApplicationContext();
        if (hours > 0) {
            return context.getString(R.string.duration_hours_minutes_long, new Object[]{Long.valueOf(hours), Long.valueOf(minutes)});
        }
        return context.getString(R.string.duration_minutes_long, new Object[]{Long.valueOf(minutes)});
    }

    public static final String formatDurationShort(long durationMs) {
        // Integer division truncates toward zero, so negative input never yields positive hours or
        // minutes and reaches the seconds string.
        long totalSeconds = durationMs / 1000;
        long totalMinutes = totalSeconds / 60;
        long hours = totalMinutes / 60;
        long minutes = totalMinutes % 60;
        long seconds = totalSeconds % 60;
        Context context = PixelPlayApplication.Companion.getInstance().getApplicationContext();
        // 3,660,000 ms gives hours 1 and minutes 1, so this branch; 7,200,000 ms has minutes 0 and
        // takes the hours-only string. Seconds show only when hours and minutes are both 0, as for
        // 45,000 ms.
        if (hours > 0 && minutes > 0) {
            String string = context.getString(R.string.duration_hours_minutes_short, new Object[]{Long.valueOf(hours), Long.valueOf(minutes)});
            return string;
        }
        if (hours > 0) {
            String string2 = context.getString(R.string.duration_hours_short, new Object[]{Long.valueOf(hours)});
            return string2;
        }
        if (minutes > 0) {
            String string3 = context.getString(R.string.duration_minutes_short, new Object[]{Long.valueOf(minutes)});
            return string3;
        }
        String string4 = context.getString(R.string.duration_seconds_short, new Object[]{Long.valueOf(seconds)});
        return string4;
    }

    public static final String formatDurationMedium(long durationMs) {
        long totalSeconds = durationMs / 1000;
        long totalMinutes = totalSeconds / 60;
        long hours = totalMinutes / 60;
        long minutes = totalMinutes % 60;
        long seconds = totalSeconds % 60;
        Context context = PixelPlayApplication.Companion.getInstance().getApplicationContext();
        // Same unit choice as formatDurationShort, using the medium string resources instead.
        if (hours > 0 && minutes > 0) {
            String string = context.getString(R.string.duration_hours_minutes_medium, new Object[]{Long.valueOf(hours), Long.valueOf(minutes)});
            return string;
        }
        if (hours > 0) {
            String string2 = context.getString(R.string.duration_hours_medium, new Object[]{Long.valueOf(hours)});
            return string2;
        }
        if (minutes > 0) {
            String string3 = context.getString(R.string.duration_minutes_medium, new Object[]{Long.valueOf(minutes)});
            return string3;
        }
        String string4 = context.getString(R.string.duration_seconds_medium, new Object[]{Long.valueOf(seconds)});
        return string4;
    }

    public static final String formatClock(long durationMs) {
        // Zero and negative input both print "00:00".
        if (durationMs <= 0) {
            return "00:00";
        }
        long totalSeconds = durationMs / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        // Hours appear only when nonzero: 3,725,000 ms gives "01:02:05" and 65,000 ms gives
        // "01:05". %02d is a minimum width, so 100 hours prints "100".
        return hours > 0 ? String.format(CLOCK_FORMAT_HMS, Arrays.copyOf(new Object[]{Long.valueOf(hours), Long.valueOf(minutes), Long.valueOf(seconds)}, 3)) : String.format(CLOCK_FORMAT_MS, Arrays.copyOf(new Object[]{Long.valueOf(minutes), Long.valueOf(seconds)}, 2));
    }
}
