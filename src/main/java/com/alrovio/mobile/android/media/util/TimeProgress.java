package com.alrovio.mobile.android.media.util;

public class TimeProgress {
    /**
     * Function to convert milliseconds time to Timer Format
     * [Hours:]Minutes:Seconds
     */
	public static String milliSecondsToTimer(long milliseconds){
        // Minutes are not zero-padded, so 3,725,000 ms gives "1:2:05" and 65,000 ms gives "1:05".
        String finalTimerString = "";
        String secondsString = "";
      
        // Convert total duration into time
        int hours = (int)( milliseconds / (1000*60*60));
        int minutes = (int)(milliseconds % (1000*60*60)) / (1000*60);
        int seconds = (int) ((milliseconds % (1000*60*60)) % (1000*60) / 1000);
        
        // Add hours if there
        if(hours > 0){
            finalTimerString = hours + ":";
        }
       
        // Prepending 0 to seconds if it is one digit
        if(seconds < 10){ 
            secondsString = "0" + seconds;
        }else{
            secondsString = "" + seconds;
        }
        
        finalTimerString = finalTimerString + minutes + ":" + secondsString;
        
        // return timer string
        return finalTimerString;
    }

    /**
     * The duration is cut to whole seconds first, so the result is a multiple of 1000; 50% of
     * 125,500 ms gives 62,000.
     */
    public static int progressToTimer(int progress, int totalDuration) {
        int currentDuration = 0;
        totalDuration = totalDuration / 1000;
        currentDuration = (int) ((((double)progress) / 100) * totalDuration);

        // return current duration in milliseconds
        return currentDuration * 1000;
    }

    /**
     * 30,000 of 120,000 ms gives 25. A totalDuration of 0 gives Infinity or NaN, which the cast
     * turns into Integer.MAX_VALUE or 0.
     */
    public static int getProgressPercentage(long currentDuration, long totalDuration){
        float percentage;
         
        float currentSeconds = currentDuration / 1000.0F;
        float totalSeconds = totalDuration / 1000.0F;
         
        // calculating percentage
        percentage = currentSeconds / totalSeconds * 100.0F;
         
        // return percentage
        return (int) percentage;
    }
}
