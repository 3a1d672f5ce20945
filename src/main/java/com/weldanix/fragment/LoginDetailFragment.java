/*
 * Shows one registration, looked up by the number passed in the "login_number" argument. onCreate
 * reads that number and sizes the QR code from the screen; onCreateView binds the views and then
 * starts an asynchronous HTTP request. The response is parsed from JSON into a RegistrationResult.
 * If the request succeeds, the details and a QR code of the number are shown; otherwise the
 * not-found layout is shown. The scroll view, the details container and the not-found layout are
 * switched together to move between these states. showShare separately opens a system share
 * chooser with plain text.
 */
package com.weldanix.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.weldanix.activity.R;
import com.weldanix.appconfig.AppPackage;
import com.weldanix.appconfig.Theme;
import com.weldanix.bean.RegistrationResult;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.weldanix.qrcode.QRCodeEncoder;
import com.weldanix.tool.GsonUtil;
import com.weldanix.tool.LogTool;
import com.weldanix.tool.Tool;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

public class LoginDetailFragment extends Fragment {

    private final static String TAG = "LoginDetailFragment";

    private View contentView;

    private RelativeLayout containerLayout;

    private RelativeLayout notFoundLayout;

    private TextView groupText;
    private TextView name;
    private TextView number;
    private TextView registerTime;
    private TextView registerStatusText;

    private ImageView qrCodeView;

    /**
     * Stays null when the argument is absent; in that case no request is made and no QR size is
     * computed.
     */
    private String searchNumber;

    /**
     * Holds the last parsed response and is replaced each time a request succeeds.
     */
    private RegistrationResult result;

    private ScrollView scrollView;

    /**
     * Edge length of the QR code in pixels, seven eighths of the shorter screen side; it stays
     * zero if no number argument was given.
     */
    private int smallerDimension;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments().containsKey("login_number")) {
            searchNumber = getArguments().getString("login_number");
            calculateSmallerDimension();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_login_detail, container, false);

        scrollView = (ScrollView) contentView.findViewById(R.id.scrollView);

        notFoundLayout = (RelativeLayout) contentView.findViewById(R.id.notFoundLayout);

        containerLayout = (RelativeLayout) contentView.findViewById(R.id.textContainerLayout);

        groupText = (TextView) contentView.findViewById(R.id.category);
        name = (TextView) contentView.findViewById(R.id.name);
        number = (TextView) contentView.findViewById(R.id.number);
        registerTime = (TextView) contentView.findViewById(R.id.registerTime);
        registerStatusText = (TextView) contentView.findViewById(R.id.registerStatusText);

        qrCodeView = (ImageView) contentView.findViewById(R.id.qrCodeView);

        // The request starts only after every view is bound, because its callbacks change the
        // visibility and text of those views.
        if (searchNumber != null) {
            getCompetitionResults(searchNumber);
        }

        return contentView;
    }

    public void getCompetitionResults(String number) {
        StringBuilder request = new StringBuilder("http://www.eventhub.example/api/v1/getRegistration");
        // The token is the MD5 of the app id, the number, the literal "0" and the API key joined
        // in that order.
        String token = Tool.md5(AppPackage.getId() + number + "0" + AppPackage.getApiKey());
        // The path is /en/{app id}/{number}/0/{token}. Only the number is URI-encoded; the other
        // segments are appended as they are.
        request.append("/").append("en").append("/").append(AppPackage.getId()).append("/").append(Uri.encode(number))
                .append("/").append("0").append("/").append(token);
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(request.toString(), null, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // Hides the scroll view while loading only when the details container is not GONE,
                // so a not-found screen from an earlier result stays visible.
                if (containerLayout.getVisibility() != View.GONE) {
                    scrollView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess(String content) {
                // A null body is ignored, which leaves the views in whatever state onStart put
                // them.
                if (content != null) {
                    result = (RegistrationResult) GsonUtil.getInstance().convertJsonStringToObject(content, RegistrationResult.class);
                    // The server's success flag picks the branch; a success with no data still
                    // goes to showResult, which then changes nothing.
                    if (result.isSuccess()) {
                        showResult(result);
                    } else {
                        scrollView.setVisibility(View.VISIBLE);
                        containerLayout.setVisibility(View.GONE);
                        notFoundLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // Logs only when a body came back, but always switches to the not-found state.
                if (content != null) {
                    LogTool.getInstance().LogError(TAG, "error : " + error.toString() + " content : " + content);
                }
                scrollView.setVisibility(View.VISIBLE);
                containerLayout.setVisibility(View.GONE);
                notFoundLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Returns false and leaves all visibility unchanged when there is no result or no data.
     */
    private boolean showResult(RegistrationResult result) {
        if (result != null && result.getData() != null) {
            scrollView.setVisibility(View.VISIBLE);
            notFoundLayout.setVisibility(View.GONE);
            containerLayout.setVisibility(View.VISIBLE);
            groupText.setText(result.getData().getGroup());
            name.setText(result.getData().getName());
            number.setText(result.getData().getBIB());
            number.setTextColor(Theme.getMainColor());
            registerTime.setText(result.getData().getRegisteDate());
            registerStatusText.setText(result.getData().getStatus());

            // The QR code encodes searchNumber, not the BIB returned in the response.
            generateQRCodeView();
            return true;
        }
        return false;
    }


    private void calculateSmallerDimension() {
        WindowManager manager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        // Takes the shorter screen side, so the code fits in either orientation; for example,
        // 1080x1920 gives 1080, and the next line turns it into 1080 * 7 / 8 = 945 pixels.
        smallerDimension = width < height ? width : height;
        smallerDimension = smallerDimension * 7 / 8;
    }

    private void generateQRCodeView() {
        try {
            // If encoding fails with WriterException or IllegalArgumentException, the error is
            // logged and the image view is left unchanged.
            QRCodeEncoder qrCodeEncoder = new QRCodeEncoder(searchNumber, null, "TEXT_TYPE", BarcodeFormat.QR_CODE.toString(), smallerDimension);
            Bitmap bitmap = qrCodeEncoder.encodeAsBitmap();
            qrCodeView.setImageBitmap(bitmap);
        } catch (WriterException e) {
            Log.e(TAG, "Could not encode barcode", e);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "Could not encode barcode", e);
        }
    }

    public void showShare() {
        // Builds a plain-text send intent and wraps it in a chooser; FLAG_ACTIVITY_NEW_TASK is set
        // on the inner intent, not on the chooser.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share));
        intent.putExtra(Intent.EXTRA_TEXT, "你好 ");
        intent.putExtra(Intent.EXTRA_TITLE, "我是标题");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(intent, getString(R.string.abc_activity_chooser_view_see_all)));
    }

}
