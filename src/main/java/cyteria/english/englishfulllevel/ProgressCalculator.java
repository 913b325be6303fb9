package cyteria.english.englishfulllevel;

/**
 * The Class ProgressCalculator
 */
public class ProgressCalculator {

	/**
	 * Progress to position.
	 *
	 * @param progressPercentage the progress percentage
	 * @param totalDuration the total duration in milliseconds
	 * @return the position in milliseconds
	 */
    public int progressToPosition(int progressPercentage, int totalDuration){
	   	int currentPosition = 0;


	   	// The duration is cut to whole seconds and the result is rescaled by 1000 after
	   	// truncation. Example: 50 percent of 7500 gives 7 then 3 then 3000.
	   	int totalSeconds = totalDuration / 1000;
	   	currentPosition = (int) ((double) progressPercentage / 100 * totalSeconds) * 1000;

	   	return currentPosition;
	   }

	/**
	 * Percent complete.
	 *
	 * @param currentDuration the current duration
	 * @param totalDuration the total duration
	 * @return the int
	 */
    public int percentComplete(long currentDuration, long totalDuration){
	        Double percentage = 0.0;

	        // Both values are cut to whole seconds first; a total under 1000 ms divides by zero,
	        // giving Infinity or NaN, which intValue turns into max int or 0.
	        int currentSeconds = (int) (currentDuration / 1000);
	        int totalSeconds = (int) (totalDuration / 1000);

	        // calculating percentage
	        percentage =(((double)currentSeconds/totalSeconds)*100);

	        return percentage.intValue();// returns progress %
	}

	/**
	 * Format time.
	 *
	 * @param milliseconds the milliseconds
	 * @return the string
	 */
    public String formatTime(long milliseconds) {
            String value = "";
            int totalHours = (int) (milliseconds / (1000 * 60 * 60));
            // Minutes and seconds are the remainder within the hour: 3725000 ms gives 1:2:05, with
            // minutes never zero-padded.
            int totalMinutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
            int remainingSeconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
            if(totalHours > 0)
                value =  totalHours + ":";
            //If remainingSeconds is less than 10 ,so add 0 before seconds
            return value + totalMinutes + ":" + (remainingSeconds < 10 ? "0" + remainingSeconds : remainingSeconds);
        }
}
