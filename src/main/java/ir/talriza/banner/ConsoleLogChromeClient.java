package ir.talriza.banner;

import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import ir.talriza.core.Constant;

import java.util.Locale;

final class ConsoleLogChromeClient extends WebChromeClient {
    final AdadBannerAd banner;

    ConsoleLogChromeClient(AdadBannerAd banner) {
        this.banner = banner;
    }

    @Override
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        Log.d(
                Constant.ADAD_BANNER_LOG_TAG,
                String.format(Locale.ENGLISH,
                        "%sline %d: %s", "console",
                        consoleMessage.lineNumber(),
                        consoleMessage.message()));
        // Returning true marks the message as handled by this client.
        return true;
    }
}
