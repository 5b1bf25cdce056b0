/*
 * Creates the web views that banners load their js client into. Each view is bound to the one
 * context given at construction and has JavaScript enabled.
 */
package ir.talriza.banner;

import android.content.Context;

/**
 * Makes the {@link HtmlWebView} of a banner, with JavaScript on for the js client.
 */
public class HtmlWebViewFactory {
    private final Context context;

    public HtmlWebViewFactory(Context context) {
        this.context = context;
    }

    public HtmlWebView create() {
        HtmlWebView htmlWebView = new HtmlWebView(this.context);
        // Without JavaScript the js client page cannot run.
        htmlWebView.getSettings().setJavaScriptEnabled(true);
        return htmlWebView;
    }
}
