/*
 * Tests DateTimePicker's two-step choice: a DatePickerDialog bounded by a range and a validation
 * callback, then a TimePickerDialog bounded by the range that a callback returns for the chosen
 * day. Each dialog is found by its class name as fragment tag after the main looper is idled, so
 * the fragment transaction has run. Fixed days in March 2030 from at() keep the first test
 * independent of today, while the second test checks the default range relative to today.
 */
package de.brilevia.ui.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.brilevia.ui.HomeActivity;

import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class DateTimePickerTest {
	/**
	 * The calendar is cleared first, so seconds and milliseconds are zero and assertEquals can
	 * compare Dates exactly; at(13, 9, 30) is 13 March 2030 at 09:30:00.000 in the default time
	 * zone.
	 */
	static Date at(int day, int hour, int minute) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(2030, Calendar.MARCH, day, hour, minute);
		return calendar.getTime();
	}

	@Test
	public void datesWithinTheRangeThatValidateThenTimesWithinTheDaysRange() {
		HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		DateTimePicker picker = new DateTimePicker(activity.getAppContext(), new FrameLayout(activity));
		Date[] chosen = {null};
		// Date.getDay() gives the weekday with 0 for Sunday, so every Sunday fails validation; 17
		// March 2030 is a Sunday.
		picker.setOnDateValidate(date -> date.getDay() != 0);
		picker.setOnDateSet(date -> true);
		// For any chosen day the allowed times run from 08:00 to 17:00 of that same day; getDate()
		// is the day of the month.
		picker.setOnDateTimeRange(date -> new Date[]{at(date.getDate(), 8, 0), at(date.getDate(), 17, 0)});
		// The listener stores the chosen date, and the non-null assignment makes it return true.
		picker.setOnDateTimeSet(date -> (chosen[0] = date) != null);
		// The picker opens on 12 March, bounded by 11 and 20 March; the checks below show that
		// both bounds are included.
		picker.show(at(12, 0, 0), at(11, 0, 0), at(20, 0, 0));
		shadowOf(Looper.getMainLooper()).idle();

		DatePickerDialog dates = (DatePickerDialog) activity.getFragmentManager().findFragmentByTag(DatePickerDialog.class.getName());
		assertTrue(dates.isOutOfRange(2030, Calendar.MARCH, 10));
		assertFalse(dates.isOutOfRange(2030, Calendar.MARCH, 11));
		assertFalse(dates.isOutOfRange(2030, Calendar.MARCH, 20));
		assertTrue(dates.isOutOfRange(2030, Calendar.MARCH, 21));
		assertTrue("a Sunday does not validate", dates.isOutOfRange(2030, Calendar.MARCH, 17));

		// Calling the date listener directly stands for picking 13 March, a Wednesday, which opens
		// the time dialog.
		dates.getOnDateSetListener().onDateSet(dates, 2030, Calendar.MARCH, 13);
		shadowOf(Looper.getMainLooper()).idle();
		TimePickerDialog times = (TimePickerDialog) activity.getFragmentManager().findFragmentByTag(TimePickerDialog.class.getName());
		assertTrue(times.isOutOfRange(new Timepoint(7, 30)));
		assertFalse(times.isOutOfRange(new Timepoint(8, 0)));
		assertFalse(times.isOutOfRange(new Timepoint(16, 30)));
		// 17:00 itself is out of range while 16:30 is in, so the day's end bound is not offered.
		assertTrue(times.isOutOfRange(new Timepoint(17, 0)));
		// The picked time is combined with the chosen day, giving 13 March 09:30.
		times.getOnTimeSetListener().onTimeSet(times, 9, 30, 0);
		assertEquals(at(13, 9, 30), chosen[0]);
	}

	@Test
	public void withOnlyADateTheRangeEndsTwoMonthsAhead() {
		HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Only a date is given here, so the picker must apply its own default range.
		new DateTimePicker(activity.getAppContext(), new FrameLayout(activity)).show(null);
		shadowOf(Looper.getMainLooper()).idle();

		DatePickerDialog dates = (DatePickerDialog) activity.getFragmentManager().findFragmentByTag(DatePickerDialog.class.getName());
		Calendar day = Calendar.getInstance();
		day.add(Calendar.MONTH, 2);
		// Two months minus three days from today must still be selectable.
		day.add(Calendar.DATE, -3);
		assertFalse(dates.isOutOfRange(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE)));
		// Ten days later, two months plus seven days from today, the day must be out of range.
		day.add(Calendar.DATE, 10);
		assertTrue(dates.isOutOfRange(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE)));
	}
}
