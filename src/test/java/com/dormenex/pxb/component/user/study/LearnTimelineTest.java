/*
 * Checks the learning timeline. Records are appended to the stub server's studyRecords, and
 * LearnTimelineActivity is built. The test then reads the day list and the calendar decorators
 * kept in the activity's private fields. Type "1" records count as learning and type "2" as exams.
 * Each test removes the records it appended in a finally block, so the shared data keeps its size
 * for later tests.
 */
package com.dormenex.pxb.component.user.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.dormenex.pxb.component.PxbTestSupport;
import com.dormenex.pxb.component.R;
import com.dormenex.pxb.component.user.study.decorator.ExamDecorator;
import com.dormenex.pxb.component.user.study.decorator.LearnDecorator;
import com.dormenex.pxb.component.user.study.decorator.LearnExamDecorator;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.LocalDate;

import stub.server.StubServer;

/**
 * The learning timeline: the records of the selected day, and a dot on each day of the month
 * with learning or an exam.
 */
@RunWith(RobolectricTestRunner.class)
public class LearnTimelineTest {

    @Rule
    public final PxbTestSupport.Module module = new PxbTestSupport.Module();

    /**
     * Appends one record for user u1. studyTime is set only for type "1" and score only for type
     * "2"; the other property is given a null value.
     */
    private static void addRecord(LocalDate day, String type, String name) {
        JsonObject record = new JsonObject();
        record.addProperty("userId", "u1");
        record.addProperty("date", day.toString());
        record.addProperty("type", type);
        record.addProperty("name", name);
        record.addProperty("studyTime", "1".equals(type) ? "20" : null);
        record.addProperty("score", "2".equals(type) ? "88" : null);
        StubServer.data("pxb").getAsJsonArray("studyRecords").add(record);
    }

    /**
     * getDeclaredField sees only fields declared by the runtime class itself, not those inherited
     * from a superclass.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void todaysRecordsAndTheMonthsDots() throws Exception {
        LocalDate today = LocalDate.now();
        // Picks another day in the same month: day 1, or day 2 when today is day 1. On day 15 it
        // gives day 1, and on day 1 it gives day 2.
        LocalDate other = today.withDayOfMonth(today.getDayOfMonth() == 1 ? 2 : 1);
        JsonArray records = StubServer.data("pxb").getAsJsonArray("studyRecords");
        int before = records.size();
        try {
            addRecord(today, "1", "今天的课程");
            addRecord(other, "2", "本月的考试");

            LearnTimelineActivity activity = Robolectric.buildActivity(LearnTimelineActivity.class).setup().get();
            RecyclerView list = activity.findViewById(R.id.pxb_recycler_view);
            // Only today's record is listed for the selected day. The other day's exam stays out
            // of the list.
            PxbTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
            assertEquals("今天的课程", PxbTestSupport.text(list, 0, R.id.tv_title));

            ExamDecorator exams = (ExamDecorator) field(activity, "mExamDecorator");
            LearnDecorator learning = (LearnDecorator) field(activity, "mLearnDecorator");
            // CalendarDay counts months from zero, so a LocalDate month value of 3 becomes 2 here.
            CalendarDay otherDay = CalendarDay.from(other.getYear(), other.getMonthValue() - 1, other.getDayOfMonth());
            PxbTestSupport.waitFor(() -> exams.shouldDecorate(otherDay));
            // The exam day carries the exam dot but not the learning dot.
            assertTrue(!learning.shouldDecorate(otherDay));
        } finally {
            // Removes only the records appended after the saved size, leaving the original records
            // in place.
            while (records.size() > before) {
                records.remove(records.size() - 1);
            }
        }
    }

    @Test
    public void aDotOfFebruaryEleventhIsNotTakenForDecemberFirst() throws Exception {
        JsonArray records = StubServer.data("pxb").getAsJsonArray("studyRecords");
        int before = records.size();
        try {
            addRecord(LocalDate.of(2021, 2, 11), "1", "二月的课程");
            LearnTimelineActivity activity = Robolectric.buildActivity(LearnTimelineActivity.class).setup().get();
            LearnDecorator learning = (LearnDecorator) field(activity, "mLearnDecorator");
            // mArrayMap is looked up on LearnExamDecorator itself, because field() would search
            // only the runtime class's own declared fields.
            Field map = LearnExamDecorator.class.getDeclaredField("mArrayMap");
            map.setAccessible(true);
            // the month shown first has its dots before February's are asked for
            PxbTestSupport.waitFor(() -> {
                // The lambda cannot throw the checked IllegalAccessException, so it is rethrown as
                // an AssertionError to fail the test.
                try {
                    return map.get(learning) != null;
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            });
            MaterialCalendarView calendar = activity.findViewById(R.id.calendarView);
            // Switches the calendar to the added record's month (month index 1, counting from
            // zero), which makes the decorator take that month's dots.
            calendar.setCurrentDate(CalendarDay.from(2021, 1, 1));

            PxbTestSupport.waitFor(() -> learning.shouldDecorate(CalendarDay.from(2021, 1, 11)));
            // This day uses the same digits as the day checked above, with month and day swapped.
            // The decorator must still tell the two days apart.
            assertFalse(learning.shouldDecorate(CalendarDay.from(2021, 11, 1)));
        } finally {
            while (records.size() > before) {
                records.remove(records.size() - 1);
            }
        }
    }
}
