/*
 * Checks the slide pager that the input screen is built on. The page dots and the skip, next and
 * done buttons track the current page. A two-page test activity counts the jump and return
 * callbacks. Its second page refuses to go back, so a backward move leaves the pager on that page.
 * A restart returns the pager to the first page without counting as a return.
 */
package com.torviria.bmr;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import torviria.slide.SlideActivity;
import torviria.slide.SlidePage;

public class SlideActivityTest extends AppTestBase {

    /**
     * Each expected value is a View visibility constant, such as View.GONE or View.VISIBLE, for
     * the skip, next and done buttons in turn.
     */
    private static void assertButtons(Activity activity, int skip, int next, int done) {
        assertEquals(skip, activity.findViewById(R.id.ButtonPageSkip).getVisibility());
        assertEquals(next, activity.findViewById(R.id.ButtonPageNext).getVisibility());
        assertEquals(done, activity.findViewById(R.id.ButtonPageGotIt).getVisibility());
    }

    /**
     * Exactly one dot, the one at index active, must have the active colour; every other dot must
     * have the inactive colour.
     */
    private static void assertActiveDot(Activity activity, int active) {
        LinearLayout dots = activity.findViewById(R.id.BarPageDots);
        for (int i = 0; i < dots.getChildCount(); i++)
            assertEquals(activity.getColor(i == active ? R.color.view_pager_dot_active : R.color.view_pager_dot_inactive),
                    ((TextView) dots.getChildAt(i)).getCurrentTextColor());
    }

    @Test
    public void dotsAndButtonsFollowThePage() {
        InputActivity input = openInput();
        assertEquals(4, ((LinearLayout) input.findViewById(R.id.BarPageDots)).getChildCount());
        // On the first page there is nothing to skip back from, so only next shows; the last page
        // swaps next for done.
        assertButtons(input, View.GONE, View.VISIBLE, View.GONE);
        assertActiveDot(input, 0);
        click(input, R.id.ButtonPageNext);
        assertButtons(input, View.VISIBLE, View.VISIBLE, View.GONE);
        assertActiveDot(input, 1);
        click(input, R.id.ButtonPageNext);
        click(input, R.id.ButtonPageNext);
        assertButtons(input, View.VISIBLE, View.GONE, View.VISIBLE);
        assertActiveDot(input, 3);
    }

    /**
     * Two pages; the second refuses to go back.
     */
    public static class OneWay extends SlideActivity {
        /**
         * Counts calls to onJumped and onReturned, so the tests can see which page changes the
         * pager reported.
         */
        int jumped;
        int returned;

        /**
         * Each page reuses the intro layout and always allows advancing, so the only difference
         * between the two pages is whether going back is allowed.
         */
        private SlidePage page(final boolean canGoBack) {
            return new SlidePage() {
                public int getLayoutId() {
                    return R.layout.intro_layout;
                }

                public boolean onSelected() {
                    return true;
                }

                public void onShow() {
                }

                public boolean canGoBack() {
                    return canGoBack;
                }

                public boolean canAdvance() {
                    return true;
                }
            };
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Slides are added in order: page 0 allows going back and page 1 does not.
            addSlide(page(true));
            addSlide(page(false));
        }

        @Override
        protected void onJumped() {
            jumped++;
        }

        @Override
        protected void onReturned() {
            returned++;
        }
    }

    @Test
    public void refusedGoBackMovesThePagerBack() {
        OneWay slides = Robolectric.buildActivity(OneWay.class).setup().get();
        click(slides, R.id.ButtonPageNext);
        assertEquals(1, page(slides));
        assertEquals(1, slides.jumped);
        // The skip button tries to move back from page 1; that page's canGoBack returns false, so
        // the pager stays on page 1, no return is counted, and the dots still mark page 1.
        click(slides, R.id.ButtonPageSkip);
        assertEquals(1, page(slides));
        assertEquals(0, slides.returned);
        assertActiveDot(slides, 1);
    }

    @Test
    public void restartShowsTheFirstPageWithoutAReturn() {
        ActivityController<OneWay> controller = Robolectric.buildActivity(OneWay.class).setup();
        OneWay slides = controller.get();
        click(slides, R.id.ButtonPageNext);
        // Takes the activity through a full stop and restart while it is on page 1.
        controller.pause().stop().restart().resume();
        assertEquals(0, page(slides));
        assertEquals(0, slides.returned);
        assertActiveDot(slides, 0);
    }
}
