/*
 * Receives the result of a material date-time picker TimePickerDialog and passes the picker, hour,
 * minute and second to ScheduleFragment.handleUpdateStartTime.
 */
package app.listeners;

import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

/**
 * Forwards the picked start time to the owning ScheduleFragment; seconds are passed along but never
 * used.
 */
public final class StartTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    /**
     * Set once, so the picked time always lands in this fragment.
     */
    public final ScheduleFragment owner;

    public StartTimeSetListener(ScheduleFragment scheduleFragment) {
        this.owner = scheduleFragment;
    }

    @Override
    public final void onTimeSet(TimePickerDialog timePicker, int hour, int minute, int second) {
        // No conversion happens here; the handler receives the picker's values exactly as
        // reported.
        ScheduleFragment.handleUpdateStartTime(this.owner, timePicker, hour, minute, second);
    }
}
