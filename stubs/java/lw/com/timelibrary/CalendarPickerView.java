// Stand-in for lw.com.timelibrary.CalendarPickerView, a month-view day picker that no registry
// serves, built on the platform's CalendarView: the days between min and max can be picked.
package lw.com.timelibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CalendarView;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class CalendarPickerView extends CalendarView {
    private long selected;

    public CalendarPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // getDate() keeps the date last set, so the day the user taps is kept here.
        setOnDateChangeListener((view, year, month, day) ->
                selected = new GregorianCalendar(year, month, day).getTimeInMillis());
    }

    /** Days from minDate's day on, up to maxDate, can be picked. */
    public FluentInitializer init(Date minDate, Date maxDate) {
        Calendar day = Calendar.getInstance();
        day.setTime(minDate);
        setMinDate(new GregorianCalendar(day.get(Calendar.YEAR), day.get(Calendar.MONTH),
                day.get(Calendar.DAY_OF_MONTH)).getTimeInMillis());
        setMaxDate(maxDate.getTime());
        return new FluentInitializer();
    }

    public Date getSelectedDate() {
        return new Date(selected);
    }

    public class FluentInitializer {
        public FluentInitializer withSelectedDate(Date date) {
            setDate(date.getTime());
            selected = getDate();
            return this;
        }
    }
}
