/*
 * WebView subclass that hosts a banner's js client page.
 */
package ir.talriza.banner;

import android.content.Context;
import android.webkit.WebView;

/**
 * The WebView that hosts the js client of a banner.
 */
public class HtmlWebView extends WebView {
    public HtmlWebView(Context context) {
        super(context);
    }
}
