package torviria.slide;

/**
 * Pages are matched by identity. onShow may run each time the pager recreates a view, and
 * SlideActivity never reads the result of onSelected.
 */
public interface SlidePage {

    /**
     * Provide the layout resource id inflated for this page in the androidx pager
     * @return layout resource id
     */
    int getLayoutId();

    /**
     * Selected event triggered by the active page
     * @return true if state update succeeded or no update needed, false otherwise
     */
    boolean onSelected();

    /**
     * Show event triggered when the page view is created while it is not the active page,
     * or when it is the first page and active at creation.
     */
    void onShow();

    /**
     * Informs the SlideActivity if the user can return from this page to a previous one
     * @return true, the user can go back from this page. False otherwise
     */
    boolean canGoBack();

    /**
     * Informs the SlideActivity if the user can jump from this page to the next one
     *
     * @return true, to jump to the next page, false otherwise
     */
    boolean canAdvance();
}
