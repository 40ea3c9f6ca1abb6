/*
 * Shows a full-screen confirmation with a message, a status-dependent icon and title, and one
 * button that closes it. Callers pass the message and the status through createIntent, and
 * onCreate reads both back. Pop animations play on entry and exit, and Back is swallowed, so the
 * button is the only way out.
 */
package com.gartavio.zelle.ui.confirmation_dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;

public class ConfirmationDialogActivity extends ZelleBaseActivity {

    public enum Status {
        Success, Failure, Warning
    }

    private TextView titleView;

    private TextView messageView;

    private ImageView iconView;

    private Button ctaButton;

    /**
     * The status enum is put in as a Serializable, and onCreate reads it back the same way.
     */
    public static Intent createIntent(Context context, String message, Status status) {
        Intent intent = new Intent(context, ConfirmationDialogActivity.class);
        intent.putExtra("EXTRA_CONFIRMATION_MESSAGE", message);
        intent.putExtra("EXTRA_CONFIRMATION_STATUS", status);
        return intent;
    }

    @Override
    public void onBackPressed() {
        // Back is ignored for this activity
    }

    @Override
    protected int getStatusBarColorRes() {
        return R.color.transparent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirmation_layout);
        overridePendingTransition(R.anim.pop_in, R.anim.pop_out);

        String message =
                getIntent().getStringExtra("EXTRA_CONFIRMATION_MESSAGE");

        // Read as a Serializable to match how createIntent stores the enum. A missing extra gives
        // null, which simply fails the Success check below.
        Status status = (Status) getIntent().getSerializableExtra("EXTRA_CONFIRMATION_STATUS");

        titleView = findViewById(R.id.confirmation_title);
        messageView = findViewById(R.id.confirmation_message);
        messageView.setText(message);

        iconView = findViewById(R.id.confirmation_icon);
        // Only Success sets an icon and a title, and the title is the constant's name, e.g.
        // "Success". Failure and Warning keep the icon and title as inflated.
        if (status == Status.Success) {
            iconView.setImageResource(R.drawable.ic_check_success_for_confirmation);
            titleView.setText(status.name());
        }

        ctaButton = findViewById(R.id.confirmation_cta);
        ctaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The transition override follows finish() so that it applies to the closing
                // animation.
                finish();
                overridePendingTransition(R.anim.pop_in, R.anim.pop_out);
            }
        });
    }
}
