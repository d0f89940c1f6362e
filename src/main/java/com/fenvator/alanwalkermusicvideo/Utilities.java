package com.fenvator.alanwalkermusicvideo;

public class Utilities {

    public Utilities() {
    }

    // Convert ms to string

    public String milliSecondsToTimer(long milliseconds) {
        // Formats as [h:]m:ss, with only the seconds zero-padded. 125000 gives "2:05" and 3725000
        // gives "1:2:05".
        String finalTimerString = "";
        String secondsString;

        // Convert total duration into time
        int hours = (int) (milliseconds / (1000*60*60));
        int minutes = (int) (milliseconds % (1000*60*60)) / (1000*60);
        int seconds = (int) ((milliseconds % (1000*60*60)) % (1000*60) / 1000);

        // Add hours if there
        if(hours > 0) {
            finalTimerString = hours + ":";
        }

        // Prepend 0 to seconds if it is one digit
        if(seconds < 10) {
            secondsString = "0" + seconds;
        } else {
            secondsString = "" + seconds;
        }

        finalTimerString = finalTimerString + minutes + ":" + secondsString;

        // return timer string
        return finalTimerString;
    }

    // Get progress in percentage

    public int getProgressPercentage(long currentDuration, long totalDuration) {
        // Both values are cut to whole seconds before dividing. 30500 out of 120000 gives 30/120,
        // which is 25. A total under 1000 ms divides by zero: 0/0 is NaN and becomes 0, and x/0 is
        // Infinity and becomes Integer.MAX_VALUE.
        Double percentage;

        long currentSeconds = (int) (currentDuration / 1000);
        long totalSeconds = (int) (totalDuration / 1000);

        // Calculate percentage
        double perct = (double) currentSeconds / totalSeconds;
        percentage = perct * 100;

        // return percentage
        return percentage.intValue();
    }

    // Convert progress percentage to a position in ms
    public int progressToTimer(int progress, int totalDuration) {
        // The result is always a whole number of seconds. Progress 50 with 215500 ms uses 215 s,
        // gives 107.5, truncates to 107 and returns 107000.
        int currentDuration = 0;
        totalDuration = totalDuration / 1000;
        double db = (double) progress / 100;
        currentDuration = (int) (db * totalDuration);

        // return current duration in milliseconds
        return currentDuration * 1000;
    }
}
