/*
 * Runs a paged walkthrough: subclasses add SlidePage objects with addSlide, and a ViewPager shows
 * one inflated layout per page above a dot strip and skip, next and done buttons. onCreate finds
 * these views and finishes the activity if any is missing. onStart attaches the adapter, dots,
 * listeners and page transformer, then runs the page-selected handler for page 0. That handler
 * asks the page being left, through canAdvance or canGoBack, whether the move is allowed, and
 * snaps the pager back if it is refused. currentView and previousPosition are shared by the
 * adapter, the handler and subclasses.
 */
package torviria.slide;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.torviria.bmr.R;

import java.util.ArrayList;
import java.util.List;

import util.ActivityUi;

public class SlideActivity extends AppCompatActivity {
    private ViewPager pager = null;
    private LinearLayout dotsContainer = null;
    /**
     * One dot per slide, rebuilt by setupDots at each onStart; the array index matches the pager
     * position.
     */
    private TextView[] dots = null;
    private List<SlidePage> slides = new ArrayList<>();
    private ButtonHolder buttons;
    /**
     * View of the selected page, or of an off-screen page while its onShow runs; null until a page
     * view exists.
     */
    private View currentView = null;
    // Starts at 0 to match the onPageSelected(0) call made in onStart, and is reset there, since
    // setting the adapter puts the pager back on page 0.
    private int previousPosition = 0;
    public enum PageTransition {
        FLOW,
        DEPTH,
        ZOOM,
        SLIDE_OVER,
        FADE;
    }
    private ViewPager.PageTransformer pageTransformer = new SlideTransformer(PageTransition.DEPTH);

    /**
     * Positions are relative to the screen: 0 is centered, -1 one page to the left, 1 one page to
     * the right. DEPTH, ZOOM and SLIDE_OVER compute alpha, scale and translation and write them at
     * the end; outside their ranges the defaults 1, 1 and 0 are written, undoing any earlier
     * effect on that view. FADE and FLOW set their own properties and return early.
     */
    private class SlideTransformer implements ViewPager.PageTransformer {
        private final PageTransition transition;

        SlideTransformer(PageTransition transition) {
            this.transition = transition;
        }
        @Override
        public void transformPage(View page, float position) {
            float alpha = 1.0f;
            float scale = 1.0f;
            float translation_x = 0;
            switch (transition) {
                case DEPTH:
                    // Only the page entering from the right changes. At position 0.5, scale is
                    // 0.75 + 0.5 * 0.25 = 0.875, alpha is 0.5 and translation is minus half the
                    // width, which cancels the pager's scroll so the page stays in place while it
                    // grows and fades in.
                    if (position > 0 && position < 1) {
                        // Fade the page and scale it down
                        scale = 0.75f + (1.0f - Math.abs(position)) * 0.25f;
                        translation_x = -position * page.getWidth();
                        alpha = 1.0f - position;
                    }
                    break;
                case ZOOM:
                    if (position >= -1.0f && position <= 1.0f) {
                        // Scale shrinks with distance from the center but never drops below 0.85,
                        // so position 0.5 already reaches the floor. Alpha maps scale 0.85..1 onto
                        // 0.5..1: position -0.1 gives scale 0.9 and alpha 0.5 + (0.05 / 0.15) *
                        // 0.5, about 0.67.
                        scale = Math.max(0.85f, 1.0f - Math.abs(position));

                        float vertMargin = page.getHeight() * (1.0f - scale) / 2;
                        float horizMargin = page.getWidth() * (1.0f - scale) / 2;
                        translation_x = position < 0 ? (horizMargin - vertMargin / 2) : (-horizMargin + vertMargin / 2);

                        alpha = 0.5f + (scale - 0.85f) / (1f - 0.85f) * 0.5f;
                    }
                    break;
                case FADE:
                    // Off-screen pages become invisible and unclickable, and only an exactly
                    // centered page becomes clickable again; partly visible pages keep their
                    // clickability.
                    if (position <= -1.0f || position >= 1.0f) {
                        page.setAlpha(0.0f);
                        page.setClickable(false);
                    }
                    else if( position == 0.0f )
                    {
                        page.setAlpha(1.0f);
                        page.setClickable(true);
                    }
                    else
                    {
                        page.setAlpha(1.0f - Math.abs(position));
                    }
                    return;
                case FLOW:
                    // Rotates about the vertical axis by 30 degrees per page of offset, for
                    // example -30 at position 1, leaving alpha, scale and translation untouched.
                    page.setRotationY(30 * -position);
                    return;
                case SLIDE_OVER:
                    // Only the page leaving to the left changes. At position -0.5, scale is 0.85 +
                    // 0.5 * 0.15 = 0.925, alpha is max(0.35, 0.5) = 0.5 and translation is half
                    // the width, which holds the page still so the next page slides over it. The
                    // case then falls into default, which only breaks.
                    if (position < 0 && position > -1.0f) {
                        scale = 0.85f + Math.abs(Math.abs(position) - 1) * (1f - 0.85f);
                        alpha = Math.max(0.35f, 1 - Math.abs(position));

                        float needed_translation_x = -page.getWidth() * position;
                        if (needed_translation_x > -page.getWidth()) {
                            translation_x = needed_translation_x;
                        }
                    }
                default:
                    break;
            }
            page.setAlpha(alpha);
            page.setTranslationX(translation_x);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }

    /**
     * The pager adapter, which provides the pages to the view pager widget.
     */
    private PagerAdapter adapter = new PagerAdapter() {
        // Inflates and returns the page view for the given position in the View Pager
        @Override
        public Object instantiateItem(ViewGroup parent, int position) {
            SlidePage page = slides.get(position);
            // The view is inflated unattached and then added here, because a PagerAdapter must add
            // its page view to the container itself.
            View content = getLayoutInflater().inflate(page.getLayoutId(), parent, false);
            // The view ID is set to the pager position so that the page-change handler can find
            // the view with pager.findViewById(indexOfSlide(page)).
            content.setId(position);
            parent.addView(content);
            Log.println(Log.INFO, getLocalClassName(), "instantiateItem: created new item [ID: "+content.getId()+"]");

            // The first page gets its show and select events once created
            if (position == 0 && position == pager.getCurrentItem()) {
                // First view created, update the first view variables

                if (page != null) {
                    // The onPageSelected(0) call in onStart has equal previous and new positions,
                    // so it calls no page hook; page 0 therefore gets its onShow and onSelected
                    // here, once its view exists.
                    Log.println(Log.INFO, getLocalClassName(), "instantiateItem: First view update");
                    currentView = content;
                    page.onShow();
                    page.onSelected();
                }
            }
            else if (position != pager.getCurrentItem() && page != null) {
                // For an off-screen neighbour, currentView points at the new view only while
                // onShow runs, so getCurrentView() inside onShow returns that page's view. A
                // current page other than 0 gets no call here; its onSelected comes from the
                // page-change handler.
                View old_view = currentView;
                currentView = content;
                page.onShow();
                currentView = old_view;
            }

            return content;
        }

        // Returns the number of pages in the view pager
        @Override
        public int getCount() {
            return slides.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup parent, int position, Object object) {
            View content = ((View)object);
            parent.removeView(content);
            Log.println(Log.INFO, getLocalClassName(), "destroyItem: destroy old item [ID: "+content.getId()+"]");
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        // Moves back one page; it does nothing on page 0, where the button is also hidden.
        private void onSkipClicked(View view) {
            // Skip button clicked
            int pos = pager.getCurrentItem() - 1;
            if (pos < 0)
                return;

            // setCurrentItem triggers onPageSelected, where canGoBack of the current page can
            // still refuse the move and snap the pager back.
            pager.setCurrentItem(pos);
        }

        private void onNextClicked(View view) {
            // Next button clicked
            int pos = pager.getCurrentItem() + 1;
            if (pos >= slides.size())
                return;

            pager.setCurrentItem(pos);
        }

        private void onDoneClicked(View view) {
            // Done button clicked
            SlidePage page = slides.get(pager.getCurrentItem());
            // Finishing requires the current page's canAdvance, the same check that gates moving
            // forward.
            if (page == null || !page.canAdvance())
                return;

            onFinished();
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ButtonPageSkip:
                    onSkipClicked(view);
                    break;

                case R.id.ButtonPageNext:
                    onNextClicked(view);
                    break;

                case R.id.ButtonPageGotIt:
                    onDoneClicked(view);
                    break;
            }
        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Leave empty (unused)
        }

        @Override
        public void onPageSelected(int position) {
            // Update the dots (color and focus)
            ActivityUi.refresh(SlideActivity.this, pager.getRootView());
            updateDots(position);

            // With three slides, position 0 shows only next, while position 2 shows skip and done
            // and hides next. With a single slide, position 0 shows only done.
            Button back = buttons.skipButton;
            if (position > 0)
                back.setVisibility(View.VISIBLE);
            else
                back.setVisibility(View.GONE);

            if (position < slides.size() - 1)
                buttons.nextButton.setVisibility(View.VISIBLE);
            else
                buttons.nextButton.setVisibility(View.GONE);

            if (position == slides.size() - 1)
                buttons.doneButton.setVisibility(View.VISIBLE);
            else
                buttons.doneButton.setVisibility(View.GONE);

            SlidePage previousPage, currentPage;

            // previousPosition is the last accepted position, so comparing it with position
            // separates a backward move from a forward one. Equal values, as in the first call
            // from onStart or the call caused by a snap-back, only refresh the dots and buttons
            // above.
            if (previousPosition > position)
            {
                // The user returned to a previous page
                previousPage = slides.get(previousPosition);
                currentPage = slides.get(position);

                // A refusal returns before previousPosition is updated, so it still names the page
                // being left and the snap-back call compares as equal.
                if (previousPage == null || !previousPage.canGoBack()) {
                    // Ignore return
                    pager.setCurrentItem(previousPosition);
                    Log.println(Log.INFO, getLocalClassName(), "onPageSelected: return skipped, listener in position "+previousPosition+" ignore return to position "+position);
                    return;
                }
                else if (currentPage == null) {
                    Log.println(Log.INFO, getLocalClassName(), "onPageSelected: return failed, not found slide after position "+previousPosition+" in position "+position);
                }
                else {
                    // Allow to return and update the view
                    int viewId = indexOfSlide(currentPage);
                    // indexOfSlide matches by reference and returns the first match, so a page
                    // object added twice resolves to the view at its first position.
                    currentView = pager.findViewById(viewId);
                    currentPage.onSelected();
                    SlideActivity.this.onReturned();
                    Log.println(Log.INFO, getLocalClassName(), "onPageSelected: return from position "+previousPosition+" to position "+position);
                }
            }
            else if (previousPosition < position)
            {
                // The user jumped to a next page
                previousPage = slides.get(previousPosition);
                currentPage = slides.get(position);

                // Only the page being left is asked, even when setCurrentItem skips several pages
                // at once; pages in between are not consulted.
                if (previousPage == null || !previousPage.canAdvance()) {
                    // Ignore jump
                    pager.setCurrentItem(previousPosition);
                    Log.println(Log.INFO, getLocalClassName(), "onPageSelected: jump skipped, listener in position "+previousPosition+" ignore jump to position "+position);
                    return;
                }
                else if (currentPage == null) {
                    Log.println(Log.INFO, getLocalClassName(), "onPageSelected: jump failed, not found slide next position "+previousPosition+" to position "+position);
                }
                else {
                    // Allow the jump and update the view
                    int viewId = indexOfSlide(currentPage);
                    currentView = pager.findViewById(viewId);
                    currentPage.onSelected();
                    SlideActivity.this.onJumped();
                    Log.println(Log.INFO, getLocalClassName(), "onPageSelected: jump the slide from position "+previousPosition+" to position "+position);
                }
            }

            previousPosition = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Leave it empty (unused)
        }
    };

    /**
     * Update the bottom dots (colors and more) to represent the slides state
     * @param position : pager position of the active slide
     */
    private void updateDots(int position) {
        Log.println(Log.INFO, getLocalClassName(), "Update bottom dots in position "+position);
        for (int i = 0; i < dots.length; i++)
            dots[i].setTextColor(getResources().getColor(R.color.view_pager_dot_inactive));
        // A position past the last dot leaves every dot inactive.
        if (dots.length > position)
            dots[position].setTextColor(getResources().getColor(R.color.view_pager_dot_active));
    }

    /**
     * Attach the click listener to the bottom buttons
     */
    private void attachButtonListeners() {
        buttons.skipButton.setOnClickListener(clickListener);
        buttons.nextButton.setOnClickListener(clickListener);
        buttons.doneButton.setOnClickListener(clickListener);
    }

    /**
     * Add new slide page element
     * @param slide the page to add, ignored if null
     */
    protected void addSlide(SlidePage slide) {
        // The dot strip is sized from this list only at onStart, so a slide added later has no dot
        // until the next onStart.
        if (slide != null)
            slides.add(slide);
    }

    /**
     * Create a bottom dots next to the bottom buttons
     */
    private void setupDots() {
        // Clearing first keeps a repeated onStart from stacking duplicate dots. Each dot is a
        // bullet character, and page 0 starts active.
        dotsContainer.removeAllViews();
        dots = new TextView[slides.size()];

        for (int i = 0; i < slides.size(); i++)
        {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(getResources().getColor(R.color.view_pager_dot_inactive));
            dots[i].setBackgroundColor(Color.TRANSPARENT);
            dotsContainer.addView(dots[i]);
        }

        updateDots(0);
    }

    /**
     * Find and returns the index of a given slide element
     * @param slide the page to look for
     * @return index of the slide found, -1 if not found
     */
    protected int indexOfSlide(SlidePage slide) {
        // Compares by reference, not equals; a null slide or one that is not in the list gives -1.
        if (slide != null)
            for (int i = 0; i < slides.size(); i++)
                if (slides.get(i) == slide)
                    return i;
        return -1;
    }

    protected ViewPager getPager() {
        return pager;
    }

    protected View getCurrentView() {
        return currentView;
    }

    /**
     * Looks the buttons up in its constructor, so it must be created after setContentView; a
     * missing ID leaves that field null, which onCreate checks.
     */
    protected class ButtonHolder {
        Button skipButton;
        Button nextButton;
        Button doneButton;

        ButtonHolder() {
            skipButton = findViewById(R.id.ButtonPageSkip);
            nextButton = findViewById(R.id.ButtonPageNext);
            doneButton = findViewById(R.id.ButtonPageGotIt);
        }
    }

    protected Button getDoneButton() {
        return buttons.doneButton;
    }

    protected Button getNextButton() {
        return buttons.nextButton;
    }

    protected Button getSkipButton() {
        return buttons.skipButton;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.println(Log.INFO, getLocalClassName(), "SlideActivity created");
        super.onCreate(savedInstanceState);

        ActivityUi.setUp(this);

        // Retrieve the view pager and dot containers
        setContentView(R.layout.view_pager);
        pager = findViewById(R.id.ViewPager);
        dotsContainer = findViewById(R.id.BarPageDots);
        buttons = new ButtonHolder();

        // Only the first missing view is logged before finishing; the method returns early,
        // skipping finish, only when every view was found.
        if (pager == null)
            Log.println(Log.INFO, getLocalClassName(), "onCreate: fail view pager");
        else if (buttons.skipButton == null)
            Log.println(Log.INFO,getLocalClassName(),  "onCreate(): fail view button skip");
        else if (buttons.nextButton == null)
            Log.println(Log.INFO,getLocalClassName(),  "onCreate(): fail view button next");
        else if (buttons.doneButton == null)
            Log.println(Log.INFO,getLocalClassName(),  "onCreate(): fail view button done");
        else if (dotsContainer == null)
            Log.println(Log.INFO,getLocalClassName(),  "onCreate(): fail view dots");
        else
            return;

        // Finishing from onCreate goes straight to onDestroy, so onStart, which uses these views,
        // does not run.
        finish();
    }

    @Override
    protected void onStart() {
        pager.setAdapter(adapter);
        pager.requestTransparentRegion(pager);
        setupDots();
        attachButtonListeners();
        // Clearing before adding keeps a second onStart from registering the listener twice.
        pager.clearOnPageChangeListeners();
        pager.addOnPageChangeListener(pageChangeListener);
        // Passing true draws pages from last to first, so a left page is drawn over the page to
        // its right during a scroll.
        pager.setPageTransformer(true, pageTransformer);
        super.onStart();

        previousPosition = 0;
        // Sets the initial button visibility, because the pager does not report its starting page
        // as selected; with equal positions, no page hook runs.
        pageChangeListener.onPageSelected(0);
    }

    /********************************************************************************************
     * Event functions interface to implement by the children class
     ********************************************************************************************
     * The user should implement the functions below to support Slide effects
     * NOTE:
     *      onFinished -> triggered when the user click the done button and the page allows advancing
     *      onJumped   -> triggered when the pager moved to a next page and the left page allowed it
     *      onReturned -> triggered when the pager moved to a previous page and the left page allowed it
     **/
    protected void onFinished() { }
    /**
     * These default hooks do nothing. onJumped and onReturned run only after currentView points at
     * the new page's view and that page's onSelected has returned.
     */
    protected void onJumped() { }
    protected void onReturned() { }
}
