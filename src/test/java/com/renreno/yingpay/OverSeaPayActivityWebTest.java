/*
 * Tests OverSeaPayActivityWeb under Robolectric. Before each test, the activity is built and
 * resumed with a fixed order in the PAY_KEY extra. The tests check the URL that its WebView loads,
 * how pay results and the back key end the pay, and the SSL-error dialog. Pay results are read
 * back from the YingSDK log tag, where YingSDK.onPayResult logs each code.
 */
package com.renreno.yingpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.renreno.lordofthrones.gp.R;
import com.renreno.yingpay.paybean.OverSeaPayParam;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OverSeaPayActivityWebTest {
    private OverSeaPayActivityWeb activity;
    private WebView webView;

    @Before
    public void start() {
        OverSeaPayParam order = new OverSeaPayParam();
        order.user_id = "u1";
        order.server_id = "1";
        order.app_id = "10001";
        order.product_id = "p1";
        order.amount = 99;
        order.currency = "USD";
        order.trade_no = "o1";
        order.subject = "Gems";
        order.body = "Gems";
        order.timestamp = "1000";
        order.nonce_str = "1000123";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OverSeaPayActivityWeb.class).putExtra("PAY_KEY", order);
        activity = Robolectric.buildActivity(OverSeaPayActivityWeb.class, intent).setup().get();
        webView = activity.findViewById(R.id.pay_webview);
    }

    /**
     * Gives the newest message under the YingSDK tag and throws if nothing has been logged there.
     */
    private static String lastPayResult() {
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("YingSDK");
        return items.get(items.size() - 1).msg;
    }

    @Test
    public void loadsTheH5PayPageWithTheSignedOrder() {
        // The expected query lists the order's fields sorted by name, adds platform=android, and
        // puts sign last.
        assertEquals("http://localhost:8080/oversea/h5pay?amount=99&app_id=10001&body=Gems&currency=USD"
                        + "&nonce_str=1000123&platform=android&product_id=p1&server_id=1&subject=Gems&timestamp=1000"
                        + "&trade_no=o1&user_id=u1&sign=6419b8227324e63f450a6142e9513263",
                shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void payResultsGoToTheSdkAndCloseTheScreen() {
        // A result with no Intent must leave the screen open.
        activity.onActivityResult(1, 0, null);
        assertFalse(activity.isFinishing());
        // Each pair holds a pay_result extra and the code expected in the log: 'FAIL' in capitals
        // and an unknown value both count as a failure.
        String[][] cases = {{"success", "YEC_SUCCESS"}, {"FAIL", "YEC_PAY_FAILED"}, {"cancel", "YEC_PAY_USER_CANCEL"}, {"other", "YEC_PAY_FAILED"}};
        for (String[] each : cases) {
            // Result code 0 is Activity.RESULT_CANCELED, yet the pay_result extra still decides
            // the outcome.
            activity.onActivityResult(1, 0, new Intent().putExtra("pay_result", each[0]));
            assertEquals("onPayResult " + each[1], lastPayResult());
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backGoesBackInThePageElseFinishesThePay() {
        // A key other than back must not end the pay; the check looks only at the newest YingSDK
        // log.
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse("other keys end no pay", lastPayResult().startsWith("onPayResult"));
        // With page history, back is consumed, calls goBack once and keeps the screen open.
        shadowOf(webView).setCanGoBack(true);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        // Without history, back ends the pay as YEC_PAY_FINISH.
        shadowOf(webView).setCanGoBack(false);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("onPayResult YEC_PAY_FINISH", lastPayResult());
    }

    @Test
    public void anSslErrorCancelsTheLoadWhicheverButtonIsTapped() {
        final StringBuilder answers = new StringBuilder();
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                answers.append("proceed;");
            }

            @Override
            public void cancel() {
                answers.append("cancel;");
            }
        };
        // Calls the WebView client's SSL hook directly with no SslError; each call is followed by
        // a tap on the newest dialog.
        shadowOf(webView).getWebViewClient().onReceivedSslError(webView, handler, null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(webView).getWebViewClient().onReceivedSslError(webView, handler, null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs any work posted by the clicks before the answers are compared.
        shadowOf(Looper.getMainLooper()).idle();
        // Both the positive and the negative button must end in cancel, never in proceed.
        assertEquals("cancel;cancel;", answers.toString());
    }
}
