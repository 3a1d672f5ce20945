/*
 * Tests the registration lookup screen, which gets its number from the "login_number" extra. A
 * known number fills the detail fields, draws the number as a QR code and offers a share action.
 * An unknown number, or a request that gets no answer, shows the not-found layout. The lookup ends
 * asynchronously, so each test first waits for a view that changes when it is done.
 */
package com.weldanix.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldanix.AppTestCase;
import com.weldanix.activity.LoginDetailActivity;
import com.weldanix.activity.R;
import com.weldanix.appconfig.Theme;
import com.weldanix.stub.Server;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class LoginDetailFragmentTest extends AppTestCase {

    private LoginDetailActivity lookUp(String number) {
        Intent intent = new Intent(app, LoginDetailActivity.class).putExtra("login_number", number);
        return Robolectric.buildActivity(LoginDetailActivity.class, intent).setup().get();
    }

    private static String text(View root, int id) {
        // This throws ClassCastException if the id does not belong to a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void knownNumberShowsItsRegistrationAndQrCodeAndShares() throws Exception {
        LoginDetailActivity activity = lookUp("A1001");
        final View root = activity.findViewById(android.R.id.content);
        // The number field stays empty until the result is shown, so non-empty text marks the
        // lookup as done.
        waitFor(() -> text(root, R.id.number).length() > 0);

        assertEquals("全程马拉松", text(root, R.id.category));
        assertEquals("李雷", text(root, R.id.name));
        assertEquals("A1001", text(root, R.id.number));
        assertEquals(Theme.getMainColor(), ((TextView) root.findViewById(R.id.number)).getCurrentTextColor());
        assertEquals("2014-09-01", text(root, R.id.registerTime));
        assertEquals("报名成功", text(root, R.id.registerStatusText));
        assertEquals(View.VISIBLE, root.findViewById(R.id.scrollView).getVisibility());

        // The QR image is decoded back to text. Its ARGB pixels feed zxing's RGBLuminanceSource,
        // and HybridBinarizer turns them black and white. QRCodeReader throws NotFoundException if
        // no code is found, so an unreadable image fails by exception rather than by the
        // assertion.
        Bitmap qr = ((BitmapDrawable) ((ImageView) root.findViewById(R.id.qrCodeView)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
        assertEquals("A1001", new QRCodeReader().decode(image).getText());

        // Clicking menu item id 0 is expected to start the share chooser, a plain-text ACTION_SEND
        // carried in EXTRA_INTENT.
        shadowOf(activity).clickMenuItem(0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
    }

    @Test
    public void unknownNumberWithASpaceShowsNotFound() {
        // A number with a space must still finish the lookup with not-found and not crash the
        // screen.
        final View root = lookUp("Z 9999").findViewById(android.R.id.content);

        waitFor(() -> root.findViewById(R.id.notFoundLayout).getVisibility() == View.VISIBLE);

        // The details give way to the not-found view, while the scroll view itself stays visible.
        assertEquals(View.GONE, root.findViewById(R.id.textContainerLayout).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.scrollView).getVisibility());
    }

    @Test
    public void requestThatGetsNoResponseShowsNotFound() throws Exception {
        Server.stop();
        // With Server stopped, a socket on local port 80 accepts each connection and closes it at
        // once, so the request connects but gets no response. Ports below 1024 often need
        // privileges, and the constructor throws BindException without them.
        try (ServerSocket dropping = new ServerSocket(80, 50, InetAddress.getByName("127.0.0.1"))) {
            new Thread(() -> {
                try {
                    while (true) {
                        // Closing the server socket at the end of the try block makes accept
                        // throw, and the empty catch ends the thread.
                        dropping.accept().close();
                    }
                } catch (IOException closed) {
                }
            }).start();
            final View root = lookUp("A1001").findViewById(android.R.id.content);

            // The scroll view becomes visible once the lookup ends either way, so the not-found
            // check follows it.
            waitFor(() -> root.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, root.findViewById(R.id.notFoundLayout).getVisibility());
        }
    }
}
