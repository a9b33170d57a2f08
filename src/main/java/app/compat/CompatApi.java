/*
 * Static helpers that put newer platform builder and view calls behind plain methods. They build
 * WindowInsets with chosen system-gesture, tappable, system-window and stable insets. They also
 * build Wi-Fi network suggestions with an SSID and a WPA2 or WPA3 passphrase or enterprise config,
 * and save a CoordinatorLayout's attribute data. Callers get a builder from
 * newWindowInsetsBuilder, newWindowInsetsBuilderFrom or newWifiSuggestionBuilder, apply settings
 * to that same builder, and then build it themselves. No state is kept here.
 */
package app.compat;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Insets;
import android.net.wifi.WifiEnterpriseConfig;
import android.net.wifi.WifiNetworkSuggestion;
import android.util.AttributeSet;
import android.view.WindowInsets;

import androidx.coordinatorlayout.R;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

public abstract class CompatApi {
    public static void applySystemGestureInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setSystemGestureInsets(insets);
    }

    public static void applyMandatorySystemGestureInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setMandatorySystemGestureInsets(insets);
    }

    public static void applyTappableElementInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setTappableElementInsets(insets);
    }

    public static WifiNetworkSuggestion.Builder newWifiSuggestionBuilder() {
        return new WifiNetworkSuggestion.Builder();
    }

    /**
     * Starts from a copy of every inset in windowInsets, so only the insets applied afterwards
     * differ from the source.
     */
    public static WindowInsets.Builder newWindowInsetsBuilderFrom(WindowInsets windowInsets) {
        return new WindowInsets.Builder(windowInsets);
    }

    public static void applyWpa2EnterpriseConfig(WifiNetworkSuggestion.Builder builder, WifiEnterpriseConfig wifiEnterpriseConfig) {
        builder.setWpa2EnterpriseConfig(wifiEnterpriseConfig);
    }

    public static void applySsid(WifiNetworkSuggestion.Builder builder, String ssid) {
        builder.setSsid(ssid);
    }

    public static void applySystemWindowInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setSystemWindowInsets(insets);
    }

    public static void saveAttributeData(CoordinatorLayout coordinatorLayout, Context context, int[] attrs, AttributeSet attributeSet, TypedArray typedArray) {
        // Records attrs, attributeSet and typedArray for the view's styleable attributes, naming
        // layout_anchor as the default style attribute and 0 as no default style resource.
        coordinatorLayout.saveAttributeDataForStyleable(context, attrs, attributeSet, typedArray, R.attr.layout_anchor, 0);
    }

    public static void applyWpa3EnterpriseConfig(WifiNetworkSuggestion.Builder builder, WifiEnterpriseConfig wifiEnterpriseConfig) {
        builder.setWpa3EnterpriseConfig(wifiEnterpriseConfig);
    }

    public static void applyWpa2Passphrase(WifiNetworkSuggestion.Builder builder, String passphrase) {
        builder.setWpa2Passphrase(passphrase);
    }

    public static void applyStableInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setStableInsets(insets);
    }

    public static void applyWpa3Passphrase(WifiNetworkSuggestion.Builder builder, String passphrase) {
        builder.setWpa3Passphrase(passphrase);
    }

    public static WindowInsets.Builder newWindowInsetsBuilder() {
        return new WindowInsets.Builder();
    }

    public static void doNothing() {
    }
}
