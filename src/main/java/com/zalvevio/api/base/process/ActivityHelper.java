/*
 * Builds a short status text from an activity's progress and current activity name.
 */
package com.zalvevio.api.base.process;

public final class ActivityHelper {

    private ActivityHelper() {
    }

    public static String getStatusDescription(Activity activity) {
        if (activity == null) return "";
        if (activity instanceof ProgressMeasurer) return ((ProgressMeasurer) activity).getStatusDescription();
        double progress = activity.getProgress();
        String current = activity.getCurrentActivity();
        // Truncates to whole percent: 0.456 gives "45%"; zero, negative or NaN progress gives no
        // percent, so the result is "45% Aligning" or just "Aligning".
        String percent = progress > 0 && !Double.isNaN(progress) ? ((int) (progress * 100)) + "%" : "";
        if (current == null) return percent;
        return percent.length() == 0 ? current : percent + " " + current;
    }
}
