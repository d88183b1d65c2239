/*
 * Shows a centered dialog that asks for an email address and sends it to the server. Tapping
 * submit trims the input and checks it in isValidEmail, which shows its own error toast and stops
 * the flow. Only an address that passes reaches submitEmail, which enqueues an UpdateEmailRequest
 * through the shared HttpHelper. Any reply closes the dialog and a success flag adds a success
 * toast, while a failed call leaves it open so the user can try again.
 */
package com.pelnemex.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.misaza.time.wallet.basiclib.http.HttpHelper;
import com.misaza.time.wallet.basiclib.http.response.TimeBasicResponse;
import com.pelnemex.sdk.R;
import com.pelnemex.sdk.http.JsonCallback;
import com.pelnemex.sdk.http.request.UpdateEmailRequest;
import com.pelnemex.sdk.util.ToastUtils;

import java.net.ConnectException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;

public class BindEmailDialog extends Dialog {
    /**
     * Kept so the network callback can build toasts and strings after the constructor has
     * returned.
     */
    private Context context;

    public BindEmailDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.login_email_dialog, null);
        EditText emailTV = view.findViewById(R.id.email_tv);
        setContentView(view);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(layoutParams);
        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false);


        view.findViewById(R.id.cancel_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        view.findViewById(R.id.submit_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = emailTV.getText().toString().trim();
                if (isValidEmail(email)) {
                    submitEmail(email);
                }
            }
        });
    }

    private void submitEmail(String email) {
        // onSuccess means the call returned a parsed body; the body's own isSuccess flag decides
        // the toast, but the dialog closes either way.
        HttpHelper.getInstance().newCall(new UpdateEmailRequest(email)).enqueue(new JsonCallback<TimeBasicResponse>(TimeBasicResponse.class) {
            @Override
            public void onSuccess(TimeBasicResponse basicResponse, Response response, Call call) {
                if (basicResponse.isSuccess()) {
                    showSuccessToast();
                }
                dismiss();
            }

            @Override
            public void onFailure(Exception exception, Call call) {
                // A ConnectException gets the localized no-network string; any other exception
                // shows its raw message.
                if (exception instanceof ConnectException) {
                    ToastUtils.show(context.getString(R.string.no_network), Toast.LENGTH_SHORT);
                } else {
                    ToastUtils.show(exception.getMessage(), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    private void showSuccessToast() {
        Toast.makeText(context, context.getString(R.string.login_mailbox_success), Toast.LENGTH_SHORT).show();
    }

    private boolean isValidEmail(String email) {
        // Empty input, including input that was only whitespace before trimming, gets its own
        // message so the user can tell it apart from a malformed address.
        if (TextUtils.isEmpty(email)) {
            Toast.makeText(context, context.getString(R.string.login_mailbox_error1), Toast.LENGTH_SHORT).show();
            return false;
        }
        Pattern regex = Pattern.compile("[\\w.-]+@[\\w-]+(\\.[\\w-]+)*\\.\\w{2,}");
        Matcher matcher = regex.matcher(email);
        if (!matcher.matches()) {
            Toast.makeText(context, context.getString(R.string.login_mailbox_error2), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
