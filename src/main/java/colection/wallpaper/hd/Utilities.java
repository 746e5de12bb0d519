package colection.wallpaper.hd;

/**
 * Time and progress conversions for the player screens' time labels and seek bar.
 */
public class Utilities {

    /**
     * Milliseconds as "m:ss", with hours in front when there are any ("h:mm:ss").
     */
    public String milliSecondsToTimer(long milliseconds) {
        long totalSeconds = milliseconds / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format("%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format("%d:%02d", minutes, seconds);
    }

    /**
     * Share of total that current stands for, 0 to 100; 0 while the total is not known yet.
     */
    public int getProgressPercentage(long currentDuration, long totalDuration) {
        if (totalDuration <= 0) {
            return 0;
        }
        return (int) (currentDuration * 100 / totalDuration);
    }

    /**
     * The milliseconds that a 0 to 100 progress stands for in a clip of totalDuration.
     */
    public int progressToTimer(int progress, int totalDuration) {
        return (int) ((long) progress * totalDuration / 100);
    }
}
