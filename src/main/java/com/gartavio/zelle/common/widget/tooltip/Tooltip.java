/*
 * Shows a floating list of rule rows just above an anchor view by adding a vertical container to
 * the anchor's root view. update checks each rule against the input, rebuilds one row per rule
 * with a state icon and message, and marks the tooltip valid only if every rule matches. Once
 * valid, a hide is scheduled for 500 ms later and show refuses to open. A pre-draw listener on the
 * anchor moves the container above it on every frame while it is shown.
 */
package com.gartavio.zelle.common.widget.tooltip;

import android.graphics.Rect;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.util.TransitionListenerAdapter;

import androidx.transition.Fade;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import java.util.List;

public class Tooltip {

    private final View anchor;
    private final ViewGroup rootView;
    private final List<TooltipRule> rules;
    private final LinearLayout container;
    private float density;
    /**
     * Created after initView but before update, because update may post a delayed hide. With no
     * arguments it binds to the looper of the constructing thread.
     */
    private final Handler handler;
    /**
     * True only when every rule matched the latest input; an empty rule list counts as valid.
     */
    private boolean valid;

    public Tooltip(View anchor, List<TooltipRule> rules) {
        this.anchor = anchor;
        this.rules = rules;
        this.container = new LinearLayout(anchor.getContext());
        this.rootView = (ViewGroup) anchor.getRootView();
        initView();
        handler = new Handler();
        // Built with empty input so the rule rows and valid state exist before the first show.
        update("");
    }

    private void hideDelayed(int millis) {
        // The hide checks valid again when it fires, so a later update that fails a rule stops it
        // from hiding.
        this.handler.postDelayed(this::hideIfValid, millis);
    }

    private void initView() {
        density = this.container.getContext().getResources().getDisplayMetrics().density;

        this.container.setVisibility(View.GONE);
        this.container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.container.setOrientation(LinearLayout.VERTICAL);

        // The listener is added once here and never removed, so it runs as long as the anchor's
        // tree is drawn.
        anchor.getViewTreeObserver().addOnPreDrawListener(this::updatePosition);
    }

    private void hideIfValid() {
        if (valid) {
            hide();
        }
    }

    private boolean updatePosition() {
        if (container.isShown()) {
            int[] location = new int[2];
            Rect anchorRect = new Rect();
            anchor.getDrawingRect(anchorRect);
            anchor.getLocationOnScreen(location);
            container.setTranslationX(location[0]);
            // Places the container's bottom edge at the anchor's top, using the anchor's screen
            // coordinates. Returning true lets the draw pass go ahead.
            container.setTranslationY(location[1] - container.getHeight());
        }
        return true;
    }

    public void hide() {
        if (container.isShown()) {
            final ViewGroup rootViewFinal = this.rootView;
            final Transition tooltipTransition = new Fade();
            tooltipTransition.addTarget(container);
            tooltipTransition.addListener(new TransitionListenerAdapter() {
                @Override
                public void onTransitionEnd(Transition transition) {
                    rootView.removeView(container);
                }
            });

            // The transition has to start before the visibility change so the change is animated
            // as a fade. The container is taken out of the root view only when the fade ends.
            TransitionManager.beginDelayedTransition(rootViewFinal, tooltipTransition);
            container.setVisibility(View.GONE);
        }
    }

    public boolean isValid() {
        return valid;
    }

    public void show() {
        if (!container.isShown() && !valid) {
            // Removing first makes sure the container is never added twice, since addView rejects
            // a child that already has a parent.
            rootView.removeView(container);
            rootView.addView(container);
            final ViewGroup rootViewFinal = this.rootView;
            final Transition tooltipTransition = new Fade();

            tooltipTransition.addTarget(container);
            TransitionManager.beginDelayedTransition(rootViewFinal, tooltipTransition);
            container.setVisibility(View.VISIBLE);
        }
    }

    public void update(CharSequence input) {
        valid = true;
        container.removeAllViews();
        boolean ruleApplied;
        // All rows are inflated again on every call, one per rule, in list order.
        for (int i = 0; i < this.rules.size(); ++i) {
            TooltipRule rule = this.rules.get(i);
            ruleApplied = rule.matches(input.toString());
            View contentView = LayoutInflater.from(this.anchor.getContext()).inflate(R.layout.tooltip, this.container, false);
            ImageView tooltipIcon = contentView.findViewById(R.id.tooltip_icon);
            TextView tooltipMessage = contentView.findViewById(R.id.tooltip_message);

            if (ruleApplied) {
                tooltipIcon.setImageResource(R.drawable.ic_tooltip_unchecked);
            } else {
                tooltipIcon.setImageResource(R.drawable.ic_tooltip_checked);
            }

            tooltipMessage.setText(rule.getMessage());
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.setMargins(0, 0, 0, 0);
            contentView.setPadding(0, (int) (2 * density), 0, (int) (2 * density));
            this.container.addView(contentView, params);

            // Makes valid a running AND over all rules. For example, if A matches and B fails,
            // valid ends false; once it is false, later rules cannot set it back.
            if (valid)
                valid = ruleApplied;
        }
        if (valid) {
            this.container.setBackgroundResource(R.drawable.background_tooltip_not_valid);
            hideDelayed(500);
        } else {
            this.container.setBackgroundResource(R.drawable.background_tooltip_valid);
        }

        // Padding is given in dp and converted with density: at density 2 this is 20 px on the
        // left, top and bottom, and 100 px on the right.
        this.container.setPadding((int) (10 * density), (int) (10 * density), (int) (50 * density), (int) (10 * density));
    }
}
