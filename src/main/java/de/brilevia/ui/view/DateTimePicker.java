/*
 * Offers a two-step chooser: a date dialog, then optionally a time dialog, both working on one
 * shared Date field. show fills in date, min and max defaults and opens the date dialog, whose
 * allowed days come from SimpleDateRangeLimiter, applying the bounds plus an optional validator
 * callback. The onDateSet callback decides whether the time dialog follows, onDateTimeRange can
 * bound and preset the time, and onDateTimeSet receives the final value. The date is changed in
 * place through the deprecated Date setters, so every callback sees the same object.
 */
package de.brilevia.ui.view;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateUtils;
import android.view.ViewGroup;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.date.DateRangeLimiter;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import de.brilevia.app.AppContext;
import de.brilevia.core.F;
import de.brilevia.teccat.core.R;
import de.brilevia.ui.view.generic.StatelessController;

import java.util.Calendar;
import java.util.Date;

public class DateTimePicker extends StatelessController {

    public DateTimePicker(AppContext app, ViewGroup parent) {
        super(app, parent);
    }

    @Override
    protected void onDestroy() {

    }

    /**
     * Optional per-day filter used by the range limiter; a null result from it counts as valid.
     */
    public void setOnDateValidate(F.Function<Date, Boolean> onDateValidate) {
        this.onDateValidate = onDateValidate;
    }

    /**
     * Optional callback that returns the allowed time window for a chosen day; only a two-element
     * array (start, end) is used.
     */
    public void setOnDateTimeRange(F.Function<Date, Date[]> onDateTimeRange) {
        this.onDateTimeRange = onDateTimeRange;
    }

    /**
     * Receives the chosen date; only a true result opens the time dialog, so with no callback the
     * flow ends after the date.
     */
    public void setOnDateSet(F.Function<Date, Boolean> onDateSet) {
        this.onDateSet = onDateSet;
    }

    /**
     * Receives the date after hours and minutes are set; if it is null the time choice is not
     * written to the date at all.
     */
    public void setOnDateTimeSet(F.Function<Date, Boolean> onDateTimeSet) {
        this.onDateTimeSet = onDateTimeSet;
    }

    /**
     * The tag is stored on the container under controller_tag, not on this object.
     */
    public Object getTag() {
        return container.getTag(R.id.controller_tag);
    }

    public void setTag(Object tag) {
        container.setTag(R.id.controller_tag, tag);
    }

    F.Function<Date, Boolean> onDateValidate;
    F.Function<Date, Date[]> onDateTimeRange;
    F.Function<Date, Boolean> onDateSet;
    F.Function<Date, Boolean> onDateTimeSet;

    @Override
    public void refresh() {

    }

    /**
     * Working state for the current dialogs; show replaces all three before each run, and the date
     * is mutated by both dialog listeners.
     */
    Date date;
    Date minDate;
    Date maxDate;

    /**
     * The range runs from this moment up to the same day two months later.
     */
    public void show(Date date) {
        Date dtNow = Calendar.getInstance().getTime();
        // The deprecated month is zero-based, as F.getDate takes it, so this is two months ahead
        // of now.
        Date maxDate = F.getDate(dtNow.getYear() + 1900, dtNow.getMonth() + 2,  dtNow.getDate());
        this.show(date, dtNow, maxDate);
    }

    public void show(Date date, Date minDate, Date maxDate) {

        // A null date starts the picker at the current moment; otherwise the given Date object
        // itself is stored and later edited.
        if (date != null)
            this.date = date;
        else
            this.date = new Date();

        if (minDate != null)
            this.minDate = minDate;
        else {
            // A null minimum becomes the Unix epoch, which leaves practically no lower bound.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(0);
            this.minDate = calendar.getTime();
        }

        if (maxDate != null)
            this.maxDate = maxDate;
        else {
            // A null maximum becomes ten years after the chosen start date.
            Calendar calendar = F.getDateCalendar(this.date);
            calendar.add(Calendar.YEAR, 10);
            this.maxDate = calendar.getTime();
        }

        showDatePicker();
    }

    /**
     * Wraps the optional validator so the limiter always has a function; it returns null when no
     * validator is set.
     */
    F.Function<Date, Boolean> isDateValid = new F.Function<Date, Boolean>() {
        @Override
        public Boolean perform(Date date) {
            if (onDateValidate != null)
                return onDateValidate.perform(date);

            return null;
        }
    };

    /**
     * Wraps the optional range callback the same way, returning null when none is set.
     */
    F.Function<Date, Date[]> getDateTimeRange = new F.Function<Date, Date[]>() {
        @Override
        public Date[] perform(Date date) {
            if (onDateTimeRange != null)
                return onDateTimeRange.perform(date);

            return null;
        }
    };

    void showDatePicker() {
        DatePickerDialog dateDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
                date.setYear(year - 1900);
                date.setMonth(monthOfYear);
                date.setDate(dayOfMonth);

                if (onDateSet != null) {
                    // A null result counts as false, so the time dialog opens only on an explicit
                    // true.
                    boolean handleAsCompleted = F.defaultIfNull(onDateSet.perform(date), false);
                    if (handleAsCompleted)
                        showTimePicker();
                }
            }
        }, date.getYear() + 1900, date.getMonth(), date.getDate());

        // The limiter keeps references to min, max and the validator wrapper, so later changes to
        // the callbacks are seen by it.
        dateDialog.setDateRangeLimiter(new SimpleDateRangeLimiter(date, minDate, maxDate, isDateValid));
        // The dialog closes itself when the activity pauses instead of being kept alive across it.
        dateDialog.dismissOnPause(true);
        dateDialog.show(getActivity().getFragmentManager(), DatePickerDialog.class.getName());
    }

    @SuppressWarnings("deprecation")
    void showTimePicker() {
        Date timeRange[] = null;
        if (getDateTimeRange != null) {
            timeRange = getDateTimeRange.perform(date);
            // A missing or malformed range leaves the date's time unchanged and sets no min or max
            // time.
            if (timeRange != null && timeRange.length == 2) {

                // On a day other than today the preset time is the window start; today it rounds
                // up to the next half hour, e.g. 14:10 becomes 14:30 and 14:45 becomes 15:00.
                if (!F.equalsDate(date, new Date())) {
                    Date start = timeRange[0];
                    date.setHours(start.getHours());
                    date.setMinutes(start.getMinutes());
                }
                else if (date.getMinutes() <= 30) {
                    date.setMinutes(30);
                }
                else {
                    // Date is lenient, so at 23:45 setting hour 24 rolls over to midnight of the
                    // next day.
                    date.setHours(date.getHours() + 1);
                    date.setMinutes(0);
                }
            }
        }

        TimePickerDialog timeDialog = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                                                                       @SuppressWarnings("deprecation")
                                                                       @Override
                                                                       public void onTimeSet(TimePickerDialog timeDialog, int hour, int minute, int second) {
                                                                           if (onDateTimeSet != null) {
                                                                               date.setHours(hour);
                                                                               date.setMinutes(minute);
                                                                               if (onDateTimeSet != null)
                                                                                   onDateTimeSet.perform(date);
                                                                           }
                                                                       }
                                                                   }
                , date.getHours(), date.getMinutes(), true);
        timeDialog.dismissOnPause(true);

        // Hour steps of 1, minute steps of 30 and second steps of 60 leave only full and half
        // hours selectable.
        timeDialog.setTimeInterval(1, 30, 60);
        if (timeRange != null && timeRange.length == 2) {
            Date start = timeRange[0];
            timeDialog.setMinTime(start.getHours(), start.getMinutes(), 0);
            Date end = timeRange[1];
            // the last selectable slot starts 30 minutes before the end of the range
            end = new Date(end.getTime() - (30 * DateUtils.MINUTE_IN_MILLIS));

            timeDialog.setMaxTime(end.getHours(), end.getMinutes(), 0);
        }

        timeDialog.show(getActivity().getFragmentManager(), TimePickerDialog.class.getName());
    }



    /**
     * Limits the date dialog to days from start to end, inclusive by calendar day, and then to
     * days the validator accepts. The bounds are copied into Calendars at construction.
     */
    static class SimpleDateRangeLimiter implements DateRangeLimiter {
        /**
         * The Parcel round trip carries no state: writeToParcel writes nothing and the Parcel
         * constructor reads nothing.
         */
        public static final Parcelable.Creator<SimpleDateRangeLimiter> CREATOR = new Parcelable.Creator<SimpleDateRangeLimiter>() {
            @Override
            public SimpleDateRangeLimiter createFromParcel(Parcel in) {
                return new SimpleDateRangeLimiter(in);
            }

            @Override
            public SimpleDateRangeLimiter[] newArray(int size) {
                return new SimpleDateRangeLimiter[size];
            }
        };

        Calendar start;
        Calendar end;
        Date date;
        F.Function<Date, Boolean> isDateValid;

        SimpleDateRangeLimiter(Date currentDate, Date start, Date end, F.Function<Date, Boolean> isDateValid) {
            this.date = currentDate;
            this.start = F.getDateCalendar(start);
            this.end = F.getDateCalendar(end);
            this.isDateValid = isDateValid;
        }

        @Override
        public int getMinYear() {
            return getStartDate().get(Calendar.YEAR);
        }

        @Override
        public int getMaxYear() {
            return getEndDate().get(Calendar.YEAR);
        }

        @Override
        public Calendar getStartDate() {
            return start;
        }

        @Override
        public Calendar getEndDate() {
            return end;
        }

        @Override
        public boolean isOutOfRange(int year, int month, int day) {
            // Month is zero-based here, as both the library and setToNearestDate pass
            // Calendar.MONTH values.
            Date selectedDate = F.getDate(year, month, day);

            // The strict comparison alone would reject the bound days themselves, because start
            // and end carry a time of day; e.g. midnight today is before a start of today at
            // 10:00.
            boolean valid = selectedDate.before(getEndDate().getTime())
                    && selectedDate.after(getStartDate().getTime());
            // Same-day matches with either bound are therefore accepted explicitly, which makes
            // both bounds inclusive by day.
            if (!valid)
                valid = F.equalsDate(selectedDate, getStartDate().getTime()) ||
                        F.equalsDate(selectedDate, getEndDate().getTime());

            if (valid)
                valid = F.defaultIfNull(isDateValid != null ? isDateValid.perform(selectedDate) : null, true);

            return !valid;
        }

        @Override
        public Calendar setToNearestDate(Calendar day) {
            // Try for the next 7 days
            for (int i = 0; i <= 7; i++) {
                int year = day.get(Calendar.YEAR);
                int month = day.get(Calendar.MONTH);
                int dayOfMonth = day.get(Calendar.DAY_OF_MONTH);

                if (isOutOfRange(year, month, dayOfMonth)) {
                    day.add(Calendar.DATE, 1);
                } else {
                    // Return because we found a valid day within the allowed range
                    return day;
                }
            }
            return day;
        }

        protected SimpleDateRangeLimiter(Parcel in) {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

    }
}
