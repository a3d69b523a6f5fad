package pl.lornelor.creativitydays;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.net.Socket;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * What a device does around the screens in the tests: the stand-in server of stubs/serve, started
 * unless it already answers, and a screen's start up to its enter transition.
 */
final class Host {
    private static Process standIn;

    static void startStandIn() throws Exception {
        // The screens' AsyncTasks fetch at once; their results then wait only for the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        if (answers()) {
            return;
        }
        standIn = new ProcessBuilder("stubs/serve").inheritIO().start();
        Runtime.getRuntime().addShutdownHook(new Thread(standIn::destroy));
        for (int i = 0; i < 100 && !answers(); i++) {
            Thread.sleep(100);
        }
    }

    static void stopStandIn() throws Exception {
        if (standIn != null) {
            standIn.destroy();
            standIn.waitFor();
            standIn = null;
        }
    }

    private static boolean answers() {
        try (Socket socket = new Socket("127.0.0.1", 8765)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Starts a screen with a "dataType" and, as a device does after the transition, calls onEnterAnimationComplete. */
    static <T extends Activity> T launch(Class<T> screen, int dataType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("dataType", dataType);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        activity.onEnterAnimationComplete();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The row at a position of the screen's list, scrolled into view. */
    static View row(Activity activity, int position) {
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        recycler.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the row at a position of the screen's list and returns the Intent that it started. */
    static Intent tapRow(Activity activity, int position) {
        row(activity, position).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
