/*
 * Passes the time chosen in the stop-time picker on to its ScheduleFragment.
 */
package app.listeners;

import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

public final class StopTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final ScheduleFragment owner;

    public StopTimeSetListener(ScheduleFragment scheduleFragment) {
        this.owner = scheduleFragment;
    }

    @Override
    public final void onTimeSet(TimePickerDialog timePicker, int hour, int minute, int second) {
        ScheduleFragment.handleUpdateStopTime(this.owner, timePicker, hour, minute, second);
    }
}
