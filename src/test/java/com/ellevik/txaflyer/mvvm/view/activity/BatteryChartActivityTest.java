/*
 * Writes battery logs with SettingModel, opens BatteryChartActivity, picks a log in its chooser
 * popup and checks the chart it draws. RxJava's io scheduler is swapped for the trampoline so file
 * work runs on the calling thread. The default time zone is set to UTC so the time labels come out
 * the same on any host, and both settings are restored after each test. The view model factory's
 * static instance is cleared first, so each test's view model gets that test's Application.
 * openChooser builds a new activity each time, and row finds popup rows by file name.
 */
package com.ellevik.txaflyer.mvvm.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.arch.lifecycle.ViewModelProvider;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ellevik.txaflyer.R;
import com.ellevik.txaflyer.bean.SaveBatteryInfo;
import com.ellevik.txaflyer.mvvm.model.SettingModel;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

/** Battery logs as SettingModel writes them, chosen in the popup and drawn in the chart. */
@RunWith(RobolectricTestRunner.class)
public class BatteryChartActivityTest {
    private final TimeZone zone = TimeZone.getDefault();
    private ActivityController<BatteryChartActivity> controller;
    private BatteryChartActivity activity;

    @Before
    public void setUp() throws ReflectiveOperationException {
        // lifecycle 1.1.1 keeps its view model factory, and with it the first test's Application
        // (and cache folder), in a static field.
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        // The field is private, so reflection has to open it before setting it to null.
        factory.setAccessible(true);
        factory.set(null, null);
        // With UTC, the x-axis labels computed from sample times do not depend on the host's zone.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // File work runs in line, so a test only has to idle the main looper.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        // Also clears any error handler a test has set.
        RxJavaPlugins.reset();
        TimeZone.setDefault(zone);
    }

    @Test
    public void chosenLogBecomesThreeLines() throws IOException {
        // The first log gets two samples and the second gets one. The chart checks below read the
        // fields as voltage, current and remaining capacity, followed by a time in milliseconds.
        File first = writeLog(1_600_000_000_000L, new SaveBatteryInfo(50400, 1200, 90, 90_000L),
                new SaveBatteryInfo(50100, 1500, 89, 3_725_000L));
        File second = writeLog(1_600_000_001_000L, new SaveBatteryInfo(48000, 300, 70, 0L));
        Dialog popup = openChooser();

        RecyclerView list = popup.findViewById(R.id.recycler_view);
        // One row per log file.
        assertEquals(2, list.getChildCount());
        // row throws if the first log is missing from the list.
        row(list, first.getName());

        // Clicking a row twice clears the choice again: confirming then only toasts.
        click(row(list, second.getName()));
        click(row(list, second.getName()));
        click(popup.findViewById(R.id.confirm_btn));
        // With no choice made, confirm shows the file_is_null toast and leaves the popup open.
        assertEquals(activity.getString(R.string.file_is_null), ShadowToast.getTextOfLatestToast());
        assertTrue(popup.isShowing());

        click(row(list, first.getName()));
        click(popup.findViewById(R.id.confirm_btn));
        // A chosen file closes the popup, and its name appears in the title view.
        assertFalse(popup.isShowing());
        assertEquals(first.getName(), ((TextView) activity.findViewById(R.id.file_name_tv)).getText().toString());
        LineChart chart = activity.findViewById(R.id.line_chart);
        List<ILineDataSet> sets = chart.getData().getDataSets();
        String[] labels = {activity.getString(R.string.voltage), activity.getString(R.string.current),
                activity.getString(R.string.remaining_capacity)};
        float[][] values = {{50400, 50100}, {1200, 1500}, {90, 89}};
        assertEquals(3, sets.size());
        for (int s = 0; s < 3; s++) {
            assertEquals(labels[s], sets.get(s).getLabel());
            assertEquals(2, sets.get(s).getEntryCount());
            for (int i = 0; i < 2; i++) {
                // Entries sit at x = sample index 0 and 1, not at their times; the times only feed
                // the axis labels.
                assertEquals(i, sets.get(s).getEntryForIndex(i).getX(), 0f);
                assertEquals(values[s][i], sets.get(s).getEntryForIndex(i).getY(), 0f);
            }
        }
        XAxis xAxis = chart.getXAxis();
        // 90 000 ms is 1 min 30 s, giving 01:30. 3 725 000 ms is 1 h 2 min 5 s and shows as 02:05,
        // so hours are not part of the label.
        assertEquals("01:30", xAxis.getValueFormatter().getFormattedValue(0f, xAxis));
        assertEquals("02:05", xAxis.getValueFormatter().getFormattedValue(1f, xAxis));

        controller.recreate(); // a rotation: the kept view model hands its lists to the new screen
        LineChart redrawn = controller.get().findViewById(R.id.line_chart);
        assertEquals(3, redrawn.getData().getDataSets().size());
    }

    @Test
    public void unwritableAndUnreadableLogsEndQuietly() throws IOException {
        List<Throwable> undelivered = new ArrayList<>();
        // Errors RxJava cannot hand to a subscriber would be collected here.
        RxJavaPlugins.setErrorHandler(undelivered::add);
        // The stream is closed before use, so saveBatteryData's write cannot succeed.
        FileOutputStream closed = new FileOutputStream(writeLog(1_600_000_000_000L));
        closed.close();
        new SettingModel().saveBatteryData(new SaveBatteryInfo(50400, 1200, 90, 0L), closed);
        File bad = writeLog(1_600_000_001_000L);
        // The file holds lines that are not samples.
        Files.write(bad.toPath(), Arrays.asList("not a sample", "nor this"));
        Dialog popup = openChooser();
        click(row(popup.findViewById(R.id.recycler_view), bad.getName()));
        click(popup.findViewById(R.id.confirm_btn));
        // Neither the failed write nor the unreadable file produced an undelivered error, and the
        // chart was given no data.
        assertEquals(0, undelivered.size());
        assertNull(((LineChart) activity.findViewById(R.id.line_chart)).getData());
    }

    @Test
    public void noLogFolderToasts() {
        // With no log written, the chooser shows the battery_file_is_null toast and lists nothing.
        Dialog popup = openChooser();
        assertEquals(activity.getString(R.string.battery_file_is_null), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) popup.findViewById(R.id.recycler_view)).getChildCount());
        assertNull(((LineChart) activity.findViewById(R.id.line_chart)).getData());
    }

    private File writeLog(long created, SaveBatteryInfo... samples) throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        SettingModel model = new SettingModel();
        // Each log gets its own creation time; the two logs in a test are one second apart.
        File file = model.createBatteryFile(app, created);
        // The file is opened in append mode, so samples follow whatever it already holds.
        try (FileOutputStream out = new FileOutputStream(file, true)) {
            for (SaveBatteryInfo sample : samples) {
                model.saveBatteryData(sample, out);
            }
        }
        return file;
    }

    private Dialog openChooser() {
        // setup runs the activity through its start-up lifecycle; clicking the file name view then
        // opens the chooser.
        controller = Robolectric.buildActivity(BatteryChartActivity.class).setup();
        activity = controller.get();
        click(activity.findViewById(R.id.file_name_tv));
        // The chooser is the latest dialog shown.
        return ShadowDialog.getLatestDialog();
    }

    private static TextView row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = (TextView) list.getChildAt(i);
            if (row.getText().toString().equals(name)) {
                return row;
            }
        }
        // A missing row fails the test, naming the row it looked for.
        throw new AssertionError("no row " + name);
    }

    private static void click(View view) {
        view.performClick();
        // 100 ms of looper time lets work posted by the click run before the next step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
