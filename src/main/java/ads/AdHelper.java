/*
 * Builds one ad slot that stacks Admob, Audience Network and a self-hosted "private" network
 * banner in the same spot, then decides at run time which one becomes visible. Callers run
 * initialize first, which reads resource strings into the static AdConfig flags, then
 * createAdView, whose result must be attached to the activity, and then updateAds, which looks the
 * views up by id on that activity. For the private network, updateAds starts five AsyncTask
 * downloads that share static flags in PrivateAds. Each download ends in showAdIfLoaded, which
 * shows the private ad once all five parts succeed, or switches the slot to Admob if any part
 * fails.
 */
package ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.torviria.bmr.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

public class AdHelper {
    /**
     * Returns a full-size transparent RelativeLayout holding one child per enabled network, each
     * created invisible, so nothing shows until updateAds or a download callback makes one
     * visible. The enabled flags are set by initialize, so calling this first yields an empty
     * layout. The adType argument does not change what is built.
     */
    public static View createAdView(Activity activity, AdType adType, int margin, boolean toBottom) {
        // Relative layout
        RelativeLayout relativeLayout = new RelativeLayout (activity);
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeLayout.setLayoutParams(relativeLayoutParams);
        relativeLayout.setBackgroundColor(Color.TRANSPARENT);
        // One LayoutParams object is shared by every child, so all enabled ad views occupy the
        // same position and overlap.
        RelativeLayout.LayoutParams layoutParams = createLayoutParams(activity, margin, toBottom);
        // Admob
        if (AdConfig.AdmobConfig.enabled) {
            com.google.android.gms.ads.AdSize adSize = com.google.android.gms.ads.AdSize.BANNER;
            com.google.android.gms.ads.AdView android_ad_view = new com.google.android.gms.ads.AdView(activity);
            android_ad_view.setId(R.id.ad_google);
            android_ad_view.setLayoutParams(layoutParams);
            // The Mobile Ads SDK needs the ad unit id and size set before loadAd is called, and
            // sendAdmobRequest calls loadAd later.
            android_ad_view.setAdUnitId(AdConfig.AdmobConfig.bannerId);
            android_ad_view.setAdSize(adSize);
            android_ad_view.setBackgroundColor(Color.TRANSPARENT);
            relativeLayout.addView(android_ad_view);
            // Hidden until the private ad fails or is closed, because Admob is only made visible
            // and requested from showAdIfLoaded or CloseListener.
            relativeLayout.findViewById(R.id.ad_google).setVisibility(View.INVISIBLE);
            Log.println(Log.INFO, activity.getLocalClassName(), "Admob View inflated");
        }
        // Audience network
        if (AdConfig.AudienceConfig.enabled) {
            AdSize adSize = AdSize.BANNER_HEIGHT_50;
            // The placement id comes from AdConfig, so the Audience view is built for whatever id
            // the resources held at initialize time.
            AdView audience_ad_view = new AdView(activity, AdConfig.AudienceConfig.placementId, adSize);
            audience_ad_view.setId(R.id.ad_facebook);
            audience_ad_view.setLayoutParams(layoutParams);
            audience_ad_view.setBackgroundColor(Color.TRANSPARENT);
            relativeLayout.addView(audience_ad_view);
            relativeLayout.findViewById(R.id.ad_facebook).setVisibility(View.INVISIBLE);
            Log.println(Log.INFO, activity.getLocalClassName(), "Audience Network View inflated");
        }
        // Private network
        if (AdConfig.PrivateConfig.enabled) {
            // Inflated with a null parent, so the layout's own root params are dropped and the
            // shared params are set explicitly on the next lines.
            View private_ad_view = activity.getLayoutInflater().inflate(R.layout.ad_private_layout, null);
            private_ad_view.setId(R.id.ad_private);
            private_ad_view.setLayoutParams(layoutParams);
            private_ad_view.setBackgroundColor(Color.TRANSPARENT);
            // Tapping the icon, title, explanation or price opens the store page of the package
            // name that PackageDownloader fetched.
            private_ad_view.findViewById(R.id.ad_icon).setOnClickListener(new PrivateAds.MarketClickListener(activity));
            private_ad_view.findViewById(R.id.ad_title).setOnClickListener(new PrivateAds.MarketClickListener(activity));
            private_ad_view.findViewById(R.id.ad_explanation).setOnClickListener(new PrivateAds.MarketClickListener(activity));
            TextView textPrice = private_ad_view.findViewById(R.id.ad_price);
            textPrice.setOnClickListener(new PrivateAds.MarketClickListener(activity));
            // Makes the price text blink: alpha runs 0.1 to 1.0 in 100 ms, then back, forever,
            // after a 20 ms start offset.
            Animation animation = new AlphaAnimation(0.1f, 1.0f);
            animation.setDuration(100);
            animation.setStartOffset(20);
            animation.setRepeatMode(Animation.REVERSE);
            animation.setRepeatCount(Animation.INFINITE);
            textPrice.startAnimation(animation);
            // The close button hides the private ad and hands the slot to Admob when Admob is
            // enabled.
            private_ad_view.findViewById(R.id.ad_close).setOnClickListener(new PrivateAds.CloseListener(activity));
            relativeLayout.addView(private_ad_view);
            relativeLayout.findViewById(R.id.ad_private).setVisibility(View.INVISIBLE);
            Log.println(Log.INFO, activity.getLocalClassName(), "Private Network View inflated");
        }
        return relativeLayout;
    }

    /**
     * Builds full-width, content-height params pinned to the top or bottom edge, with the margin
     * given in dp and converted to pixels.
     */
    private static RelativeLayout.LayoutParams createLayoutParams(Activity activity, int margin, boolean toBottom) {
        // Get the density
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            display.getMetrics(metrics);
        }
        // Set the view
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        if (toBottom) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // The dp margin is scaled by screen density and rounded; for example margin 8 at
            // density 2.75 gives 22 pixels.
            layoutParams.bottomMargin = Math.round(margin * metrics.density);
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.topMargin = Math.round(margin * metrics.density);
        }
        return layoutParams;
    }

    /**
     * Each network is enabled only when its resource id is non-empty, because loadConfig first
     * resets every enabled flag to false. The private network additionally needs a connected Wi-Fi
     * or mobile network at this moment, so starting offline leaves it disabled for the session
     * until initialize runs again.
     */
    public static void initialize(final Activity activity) {
        AdConfig.loadConfig(activity);
        // Enable or disable the google ads
        if (!AdConfig.AdmobConfig.appId.isEmpty()) {
            // Application context is passed so the SDK does not hold on to the activity.
            MobileAds.initialize(activity.getApplicationContext(), AdConfig.AdmobConfig.appId);
            AdConfig.AdmobConfig.enabled = true;
            Log.println(Log.INFO, activity.getLocalClassName(), "Google Mobile Ads SDK initialised running in version \"" + MobileAds.getVersionString() + "\"" +
                "\nGoogle application ID: \"" + AdConfig.AdmobConfig.appId + "\"" +
                "\nGoogle Banner ID: \"" + AdConfig.AdmobConfig.bannerId + "\"");
        }
        if (!AdConfig.AudienceConfig.placementId.isEmpty()) {
            AudienceNetworkAds.initialize(activity.getApplicationContext());
            AdConfig.AudienceConfig.enabled = true;
            Log.println(Log.INFO, activity.getLocalClassName(), "Audience Network Ads SDK initialised running in version \"5.6.0-beta\"" +
                "\nAudience Network placement ID: \"" + AdConfig.AudienceConfig.placementId + "\"");
        }
        if (!AdConfig.PrivateConfig.host.isEmpty() && isNetworkAvailable(activity)) {
            AdConfig.PrivateConfig.enabled = true;
            Log.println(Log.INFO, activity.getLocalClassName(), "Private Network SDK initialised" +
                "\nHost: \"" + AdConfig.PrivateConfig.host + "\"");
        }
    }

    /**
     * Returns true when any network reported as type WIFI or MOBILE is connected; other network
     * types and a missing ConnectivityManager both give false.
     */
    private static boolean isNetworkAvailable(final Activity activity) {
        boolean network_wifi = false;
        boolean network_mobile = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            for (NetworkInfo networkInfo : connectivityManager.getAllNetworkInfo()) {
                if (networkInfo.getTypeName().equalsIgnoreCase("WIFI")) {
                    if (networkInfo.isConnected()) network_wifi = true;
                }
                if (networkInfo.getTypeName().equalsIgnoreCase("MOBILE")) {
                    if (networkInfo.isConnected()) network_mobile = true;
                }
            }
        }
        return network_wifi || network_mobile;
    }

    /**
     * Starts one refresh cycle on views found by id in the activity, so the layout from
     * createAdView must already be in that activity's view tree; a missing id would make
     * findViewById return null here. Every enabled view is hidden first, so the slot stays empty
     * until a network reports success or the private load falls back to Admob.
     */
    public static void updateAds(final Activity activity) {
        Log.println(Log.INFO, activity.getLocalClassName(), "Update ads");
        if (AdConfig.AdmobConfig.enabled) {
            com.google.android.gms.ads.AdView android_ad_view = activity.findViewById(R.id.ad_google);
            // Admob is only hidden here; its request is sent later, from showAdIfLoaded or
            // CloseListener.
            android_ad_view.setVisibility(View.INVISIBLE);
        }
        if (AdConfig.AudienceConfig.enabled) {
            AdView audience_ad_view = activity.findViewById(R.id.ad_facebook);
            audience_ad_view.setVisibility(View.INVISIBLE);
            AdRequester.sendAudienceRequest(audience_ad_view);
        }
        if (AdConfig.PrivateConfig.enabled) {
            View private_ad_view = activity.findViewById(R.id.ad_private);
            private_ad_view.setVisibility(View.INVISIBLE);
            // The private request resets the shared load flags and starts the downloads; see
            // loadPrivateAd.
            AdRequester.sendPrivateRequest(activity, private_ad_view);
        }
    }

    public enum AdType {
        Banner
    }

    /**
     * The ad system config
     */
    protected static class AdConfig {
        /**
         * Copies ids from string and integer resources into the static config and clears every
         * enabled flag, so initialize is the only place that turns a network on.
         */
        static void loadConfig(Activity activity) {
            // Admob ads
            AdmobConfig.appId = activity.getResources().getString(R.string.ad_google_application_id);
            AdmobConfig.bannerId = activity.getResources().getString(R.string.ad_google_banner_id);
            AdmobConfig.enabled = false;
            // Audience Network
            AudienceConfig.placementId = activity.getResources().getString(R.string.ad_audience_network_placement_id);
            AudienceConfig.enabled = false;
            // Private network
            PrivateConfig.host = activity.getResources().getString(R.string.ad_private_host);
            PrivateConfig.protocol = activity.getResources().getString(R.string.ad_private_host_protocol);
            // Protocol, host and port are combined later with a per-part path to form each
            // download URL.
            PrivateConfig.port = activity.getResources().getInteger(R.integer.ad_private_host_port);
            PrivateConfig.enabled = false;
        }

        /**
         * Static holders: values live for the process and are shared by every activity that uses
         * this class.
         */
        static class AdmobConfig {
            static String appId;
            static String bannerId;
            static boolean enabled;
        }

        static class AudienceConfig {
            static String placementId;
            static boolean enabled;
        }

        static class PrivateConfig {
            static String host;
            static String protocol;
            static int port;
            static boolean enabled;
        }

    }

    /**
     * The ad requester
     */
    protected static class AdRequester {
        /**
         * Attaches the shared Admob listener and loads a banner into the given view. The two
         * hashed ids are registered with addTestDevice, so devices matching them receive test ads
         * instead of live ones.
         */
        static void sendAdmobRequest(com.google.android.gms.ads.AdView view) {
            view.setAdListener(AdListeners.admobListener);
            // Add test devices
            AdRequest.Builder adRequest = new AdRequest.Builder();
            adRequest.addTestDevice("0C1F34AC9F1F8CC3CF8D0E65F9CC1171");
            adRequest.addTestDevice("2D0F5031272F2E610ADB538404B0A726");
            view.loadAd(adRequest.build());
            Log.i("Ads-Admob", "Send ad request to the Admob");
        }

        static void sendAudienceRequest(AdView view) {
            // Only logs the placement id for the given view.
            Log.i("Ads-AudienceNetwork", "Send ad request to the Audience Network (" + view.getPlacementId() + ")");
        }

        static void sendPrivateRequest(final Activity activity, View view) {
            // Delegates to PrivateAds, whose callbacks decide whether the private ad or Admob ends
            // up visible.
            PrivateAds.loadPrivateAd(activity, view);
            Log.i("Ads-PrivateNetwork", "Send ad request to the Private Network");
        }

    }

    /**
     * The ad listeners
     */
    static class AdListeners {
        // Audience network
        static {
            new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.i("Ads-AudienceNetwork", "Error (" + ad.getPlacementId() + ") - " + adError.getErrorMessage());
                }

                public void onAdLoaded(Ad ad) {
                    Log.i("Ads-AudienceNetwork", "Loaded (" + ad.getPlacementId() + ")");
                }

                public void onAdClicked(Ad ad) {
                    Log.i("Ads-AudienceNetwork", "Clicked (" + ad.getPlacementId() + ")");
                }

                public void onLoggingImpression(Ad ad) {
                    Log.i("Ads-AudienceNetwork", "Logging impression (" + ad.getPlacementId() + ")");
                }
            };
        }
        // Admob ads
        static com.google.android.gms.ads.AdListener admobListener = new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Internal errors and invalid requests share one message; any code not matched
                // below is logged with its number.
                if (errorCode == AdRequest.ERROR_CODE_INTERNAL_ERROR || errorCode == AdRequest.ERROR_CODE_INVALID_REQUEST) {
                    Log.i("Ads-Admob", "Ad request failed. Something happened internally; for instance, an invalid response was received from the ad server");
                } else if (errorCode == AdRequest.ERROR_CODE_NETWORK_ERROR) {
                    Log.i("Ads-Admob", "Ad request failed. The ad request was unsuccessful due to network connectivity");
                } else if (errorCode == AdRequest.ERROR_CODE_NO_FILL) {
                    Log.i("Ads-Admob", "Ad request failed. The ad request was successful, but no ad was returned due to lack of ad inventory");
                } else {
                    Log.i("Ads-Admob", "Ad request failed (Code: " + errorCode + ")");
                }
            }

            public void onAdClicked() {
                Log.i("Ads-Admob", "A click is recorded for an ad. At the current time, this method is only used with native ads originating from Google in one of the system-defined formats (App Install or Content)");
            }

            public void onAdClosed() {
                Log.i("Ads-Admob", "The user is about to return to the application after clicking on an ad");
            }

            public void onAdImpression() {
                Log.i("Ads-Admob", "An impression is recorded for an ad. At the current time, this method is only used with native ads originating from Google in one of the system-defined formats (App Install or Content)");
            }

            public void onAdLeftApplication() {
                Log.i("Ads-Admob", "Ad leaves the application (e.g., to go to the browser)");
            }

            public void onAdLoaded() {
                Log.i("Ads-Admob", "Ad is received");
            }

            public void onAdOpened() {
                Log.i("Ads-Admob", "Ad opens an overlay that covers the screen");
            }
        };
    }

    /**
     * The private ad system
     */
    protected static class PrivateAds {
        /**
         * Shared state for one private ad load. Each downloader's constructor clears its own
         * loaded flag, loadPrivateAd clears loadFailed, and each onPostExecute sets either its
         * flag or loadFailed. All of these callbacks run on the UI thread under AsyncTask, and
         * showAdIfLoaded reads the flags after every callback.
         */
        private static String packageText = "";
        private static boolean loadFailed = false;
        private static boolean iconLoaded = false;
        private static boolean titleLoaded = false;
        private static boolean explanationLoaded = false;
        private static boolean backgroundLoaded = false;
        private static boolean packageLoaded = false;

        /**
         * Get the loaded package name
         * @return the package name
         */
        static String getPackageText() {
            // Empty until PackageDownloader succeeds, so a store tap before that builds a link
            // with an empty id.
            return PrivateAds.packageText;
        }

        /**
         * Convert to a string
         * @param inputStream the stream to read
         * @return the string
         */
        static String readStream(InputStream inputStream) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // stream as one token; an empty stream gives "".
            Scanner scanner = new Scanner(inputStream).useDelimiter("\\A");
            String text = scanner.hasNext() ? scanner.next() : "";
            // Closing the scanner closes the stream and its connection.
            scanner.close();
            return text;
        }

        /**
         * Show the ad when it is loaded
         * @param activity the main activity
         */
        static void showAdIfLoaded(final Activity activity) {
            // loadFailed is checked first, so one failed part wins even if every other part loads.
            // Each part that fails calls this again, so Admob can be made visible and requested
            // more than once for one private load. With Admob off, a failed load leaves the slot
            // empty.
            if (loadFailed) {
                if (AdConfig.AdmobConfig.enabled) {
                    com.google.android.gms.ads.AdView google_ad_layout = activity.findViewById(R.id.ad_google);
                    google_ad_layout.setVisibility(View.VISIBLE);
                    AdRequester.sendAdmobRequest(google_ad_layout);
                }
            } else if (iconLoaded && titleLoaded && explanationLoaded  && backgroundLoaded && packageLoaded) {
                // The close button hides the inner view, so it is shown again with the container.
                activity.findViewById(R.id.ad_private_view).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.ad_private).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.ad_private).requestFocus();
            }
        }

        /**
         * Resets the failure flag, then, if the device is online, starts five downloads for this
         * app's own package id, one each for icon, title, explanation, background colour and
         * target package name. The final showAdIfLoaded covers the offline case: loadFailed stays
         * true, so Admob is shown at once. When online, the downloader constructors have just
         * cleared every loaded flag, so that call shows nothing and the five callbacks decide the
         * outcome.
         */
        static void loadPrivateAd(final Activity activity, final View view) {
            // Check network is enabled
            loadFailed = true;
            if (isNetworkAvailable(activity)) {
                loadFailed = false;
                String package_id = activity.getApplicationContext().getPackageName();
                Log.i("Ads-PrivateNetwork", "Download: \"" + package_id + "\"");
                ImageView imageView = view.findViewById(R.id.ad_icon);
                // Each request path is the same query with a different trailing key; for package p
                // the icon path is /index.php?package=p&icon.
                new IconDownloader(activity, imageView).execute("/index.php?package=" + package_id + "&icon");
                TextView title = view.findViewById(R.id.ad_title);
                new TitleDownloader(activity, title).execute("/index.php?package=" + package_id + "&title");
                TextView explanation = view.findViewById(R.id.ad_explanation);
                new ExplanationDownloader(activity, explanation).execute("/index.php?package=" + package_id + "&explanation");
                RelativeLayout relativeLayout = view.findViewById(R.id.ad_private_view);
                new BackgroundDownloader(activity, relativeLayout).execute("/index.php?package=" + package_id + "&background");
                new PackageDownloader(activity).execute("/index.php?package=" + package_id + "&package_name");
            }
            showAdIfLoaded(activity);
        }

        /**
         * Private package downloading class
         */
        @SuppressLint("StaticFieldLeak")
        protected static class PackageDownloader extends AsyncTask<String, Void, String> {
            /**
             * Fetches the package name that the store links open; it is stored in the shared
             * packageText field rather than shown in a view.
             */
            private Activity activity;

            PackageDownloader(Activity activity) {
                // Clearing packageText here means a store tap during the download uses an empty
                // id, not the previous ad's package.
                packageLoaded = false;
                packageText = "";
                this.activity = activity;
            }

            @Override
            protected String doInBackground(String... urls) {
                try {
                    URL myUrl = new URL(AdConfig.PrivateConfig.protocol, AdConfig.PrivateConfig.host, AdConfig.PrivateConfig.port, urls[0]);
                    Log.i("Ads-PrivateNetwork", "URL: \"" + myUrl.toString() + "\"");
                    return readStream(myUrl.openStream());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // An I/O failure returns "", which onPostExecute then treats as a failed part.
                return "";
            }

            @Override
            protected void onPostExecute(String result) {
                // Null, empty or one-character responses all count as failure, so a lone character
                // such as "0" also fails.
                if (result == null || result.length() <= 1) {
                    loadFailed = true;
                    Log.i("Ads-PrivateNetwork", "onPostExecute: Download package failed");
                } else {
                    packageLoaded = true;
                    packageText = result;
                }
                showAdIfLoaded(activity);
            }
        }

        /**
         * Private background downloading class
         */
        @SuppressLint("StaticFieldLeak")
        protected static class BackgroundDownloader extends AsyncTask<String, Void, String> {
            private Activity activity;
            private RelativeLayout relativeLayout;

            /**
             * Applies the downloaded text as the private ad's background colour.
             */
            BackgroundDownloader(Activity activity, RelativeLayout relativeLayout) {
                backgroundLoaded = false;
                this.activity = activity;
                this.relativeLayout = relativeLayout;
            }

            @Override
            protected String doInBackground(String... urls) {
                try {
                    URL myUrl = new URL(AdConfig.PrivateConfig.protocol, AdConfig.PrivateConfig.host, AdConfig.PrivateConfig.port, urls[0]);
                    Log.i("Ads-PrivateNetwork", "URL: \"" + myUrl.toString() + "\"");
                    return readStream(myUrl.openStream());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // On an I/O failure this returns white, which is long enough and parses, so a
                // network error here still marks the background loaded and does not by itself
                // trigger the Admob fallback.
                return "#ffffff";
            }

            @Override
            protected void onPostExecute(String result) {
                if (result == null || result.length() <= 1) {
                    loadFailed = true;
                    Log.i("Ads-PrivateNetwork", "onPostExecute: Download background failed");
                } else {
                    try {
                        // Color.parseColor accepts forms such as "#ff0000" or known colour names;
                        // anything else throws, which is caught below and marks the load failed.
                        int bg_color = Color.parseColor(result);
                        relativeLayout.setBackgroundColor(bg_color);
                        backgroundLoaded = true;
                    } catch (IllegalArgumentException e) {
                        loadFailed = true;
                        e.printStackTrace();
                        Log.i("Ads-PrivateNetwork", "onPostExecute: Download background set failed");
                    }
                }
                showAdIfLoaded(activity);
            }
        }

        /**
         * Private explanation downloading class
         */
        @SuppressLint("StaticFieldLeak")
        protected static class ExplanationDownloader extends AsyncTask<String, Void, String> {
            private Activity activity;
            private TextView textView;

            /**
             * Fills the explanation text view with the downloaded text under the same length rule
             * as the other text parts.
             */
            ExplanationDownloader(Activity activity, TextView textView) {
                explanationLoaded = false;
                this.activity = activity;
                this.textView = textView;
            }

            @Override
            protected String doInBackground(String... urls) {
                try {
                    URL myUrl = new URL(AdConfig.PrivateConfig.protocol, AdConfig.PrivateConfig.host, AdConfig.PrivateConfig.port, urls[0]);
                    Log.i("Ads-PrivateNetwork", "URL: \"" + myUrl.toString() + "\"");
                    return readStream(myUrl.openStream());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return "";
            }

            @Override
            protected void onPostExecute(String result) {
                if (result == null || result.length() <= 1) {
                    loadFailed = true;
                    Log.i("Ads-PrivateNetwork", "onPostExecute: Download explanation failed");
                } else {
                    explanationLoaded = true;
                    textView.setText(result);
                }
                showAdIfLoaded(activity);
            }
        }

        /**
         * Private title downloading class
         */
        @SuppressLint("StaticFieldLeak")
        protected static class TitleDownloader extends AsyncTask<String, Void, String> {
            private Activity activity;
            private TextView textView;

            /**
             * Fills the title text view; same one-character failure rule as the other text
             * downloaders.
             */
            TitleDownloader(Activity activity, TextView textView) {
                titleLoaded = false;
                this.activity = activity;
                this.textView = textView;
            }

            @Override
            protected String doInBackground(String... urls) {
                try {
                    URL myUrl = new URL(AdConfig.PrivateConfig.protocol, AdConfig.PrivateConfig.host, AdConfig.PrivateConfig.port, urls[0]);
                    Log.i("Ads-PrivateNetwork", "URL: \"" + myUrl.toString() + "\"");
                    return readStream(myUrl.openStream());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return "";
            }

            @Override
            protected void onPostExecute(String result) {
                if (result == null || result.length() <= 1) {
                    loadFailed = true;
                    Log.i("Ads-PrivateNetwork", "onPostExecute: Download title failed");
                } else {
                    titleLoaded = true;
                    textView.setText(result);
                }
                showAdIfLoaded(activity);
            }
        }

        /**
         * Private icon downloading class
         */
        @SuppressLint("StaticFieldLeak")
        protected static class IconDownloader extends AsyncTask<String, Void, Bitmap> {
            private Activity activity;
            private ImageView imageView;

            /**
             * Downloads and decodes the icon bitmap into the ad's ImageView.
             */
            IconDownloader(Activity activity, ImageView imageView) {
                iconLoaded = false;
                this.activity = activity;
                this.imageView = imageView;
            }

            @Override
            protected Bitmap doInBackground(String... urls) {
                // Stays null on any exception, and BitmapFactory also returns null for data it
                // cannot decode, so both cases reach the failure branch in onPostExecute.
                Bitmap myBitmap = null;
                try {
                    URL url = new URL(AdConfig.PrivateConfig.protocol, AdConfig.PrivateConfig.host, AdConfig.PrivateConfig.port, urls[0]);
                    Log.i("Ads-PrivateNetwork", "URL: \"" + url.toString() + "\"");
                    InputStream in = url.openStream();
                    myBitmap = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return myBitmap;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap != null) {
                    iconLoaded = true;
                    imageView.setImageBitmap(bitmap);
                } else {
                    loadFailed = true;
                    Log.i("Ads-PrivateNetwork", "onPostExecute: Download image failed");
                }
                showAdIfLoaded(activity);
            }
        }

        /**
         * The close button click listener
         */
        public static class CloseListener implements View.OnClickListener {
            private Activity activity;

            /**
             * Holds the activity so the click can look up the ad views by id.
             */
            CloseListener(Activity activity) {
                this.activity = activity;
            }

            @Override
            public void onClick(View v) {
                // This hides the inner ad_private_view, not the outer ad_private container, and
                // then switches the slot to Admob when Admob is on.
                RelativeLayout relativeLayout = activity.findViewById(R.id.ad_private_view);
                // The close button's background is set darker and then back to the light grey that
                // MarketClickListener also uses, all within this one click.
                relativeLayout.findViewById(R.id.ad_close).setBackgroundColor(Color.rgb(100, 100, 100));
                relativeLayout.setVisibility(View.INVISIBLE);
                relativeLayout.findViewById(R.id.ad_close).setBackgroundColor(Color.rgb(200, 200, 200));
                // Add Admob view
                if (AdConfig.AdmobConfig.enabled) {
                    com.google.android.gms.ads.AdView android_ad_view = activity.findViewById(R.id.ad_google);
                    android_ad_view.setVisibility(View.VISIBLE);
                    AdRequester.sendAdmobRequest(android_ad_view);
                }
            }
        }

        /**
         * The download URL click listener
         */
        public static class MarketClickListener implements View.OnClickListener {
            private Activity activity;

            /**
             * Holds the activity for the view lookup and for starting the store intent.
             */
            MarketClickListener(Activity activity) {
                this.activity = activity;
            }

            @Override
            public void onClick(View v) {
                activity.findViewById(R.id.ad_close).setBackgroundColor(Color.rgb(200, 200, 200));
                try {
                    // Tries the store app's market URI first; FLAG_ACTIVITY_NEW_TASK is set
                    // because the intent is started from the base context, not from the activity.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageText()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setPackage("com.android.vending");
                    activity.getBaseContext().startActivity(intent);
                } catch (android.content.ActivityNotFoundException anfe) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageText()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.getBaseContext().startActivity(intent);
                }
            }
        }
    }
}
