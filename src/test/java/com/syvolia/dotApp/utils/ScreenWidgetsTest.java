/*
 * Runs three Robolectric tests on app widgets: DotProgressView's measuring and drawing,
 * FrameAnimator's frame order, and the toast a screen shows. Drawing is checked through a Canvas
 * subclass that records the text and circle radii it is given, without drawing them, rather than
 * by reading pixels. The animator test waits in real time and drains the main looper so the queued
 * frame changes run. The toast test builds MainActivity and takes its first fragment as a
 * BaseFragment.
 */
package com.syvolia.dotApp.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvolia.dotApp.R;
import com.syvolia.dotApp.view.MainActivity;
import com.syvolia.dotApp.widget.DotProgressView;
import com.syvolia.dotApp.widget.FrameAnimator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The progress view, the frame animator and a screen's toast. */
@RunWith(RobolectricTestRunner.class)
public class ScreenWidgetsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void progressViewIsSquareAndDrawsItsDotsAndPercentage() {
        DotProgressView view = new DotProgressView(context);
        view.setProgress(0.3f);
        // The spec offers 200 wide by 400 high, both exact; the assertions expect the view to
        // measure square at 200, the width.
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        assertEquals(200, view.getMeasuredWidth());
        assertEquals(200, view.getMeasuredHeight());
        // Laid out at the measured size before drawing, as a parent would do.
        view.layout(0, 0, 200, 200);

        final List<String> texts = new ArrayList<>();
        final List<Float> radii = new ArrayList<>();
        // An anonymous Canvas over a real bitmap whose drawText and drawCircle only record their
        // arguments; other draw calls still reach the bitmap.
        view.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }

            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                radii.add(radius);
            }
        });
        // A progress of 0.3 is expected to show as the single text "30%".
        assertEquals(List.of("30%"), texts);
        // 0.3 of 50 dots is 15, so the test expects the circle at index 15 to have radius 8 and
        // the one before it, at index 14, radius 4.
        assertEquals(50, radii.size());
        assertEquals(8f, radii.get(15), 0f);
        assertEquals(4f, radii.get(14), 0f);
    }

    @Test
    public void frameAnimatorShowsItsFramesInOrder() throws InterruptedException {
        final List<Integer> shown = new ArrayList<>();
        // The ImageView records each resource id instead of loading it, so the made-up ids 11, 22
        // and 33 need no real drawables.
        ImageView image = new ImageView(context) {
            @Override
            public void setImageResource(int resId) {
                shown.add(resId);
            }
        };
        int[] frames = {11, 22, 33};
        FrameAnimator animator = new FrameAnimator(image, frames);
        animator.start();
        // The animator's timer runs in real time: wait for four frames, however busy the machine.
        for (int i = 0; i < 500 && shown.size() < 4; i++) {
            Thread.sleep(20);
            // idle() runs the tasks queued on Robolectric's paused main looper, where the frame
            // changes are expected to land; 500 rounds of 20 ms cap the wait at about ten seconds.
            shadowOf(Looper.getMainLooper()).idle();
        }
        animator.stop();
        // Idling after stop also runs any frames already queued, so more than four may be
        // recorded; the checks below allow for that.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(true, shown.size() >= 4);
        // Each recorded id must be frames[i % 3], so the sequence 11, 22, 33, 11, … wraps back to
        // the first frame after the last.
        for (int i = 0; i < shown.size(); i++) {
            assertEquals(frames[i % 3], (int) shown.get(i));
        }
    }

    @Test
    public void screenToastShowsItsText() {
        // setup() takes the activity through create, start and resume, so its fragment manager
        // already holds the first screen.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BaseFragment screen = (BaseFragment) activity.getSupportFragmentManager().getFragments().get(0);
        screen.showToast("Watch connected");
        // ShadowToast keeps the last toast shown; the message is read from the TextView with id
        // R.id.text in that toast's custom view.
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.text);
        assertEquals("Watch connected", text.getText().toString());
    }
}
