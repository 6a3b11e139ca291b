package co.mobiwise.materialintro.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import co.mobiwise.materialintro.animation.MaterialIntroListener;
import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;

/**
 * Stand-in for MaterialIntroView, which the registry here does not serve: after the delay, a dim
 * overlay shows the info text by the target view until tapped, once per usage id. The other
 * options are taken and not done.
 */
public class MaterialIntroView extends FrameLayout {
    private static final String PREFERENCES = "material_intro_preferences";

    private MaterialIntroView(Context context) {
        super(context);
        setBackgroundColor(0xB3000000);
    }

    public static class Builder {
        private final Activity activity;
        private View target;
        private CharSequence infoText;
        private String usageId;
        private int delayMillis;
        private MaterialIntroListener listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder enableDotAnimation(boolean enable) {
            return this;
        }

        public Builder enableIcon(boolean enable) {
            return this;
        }

        public Builder enableFadeAnimation(boolean enable) {
            return this;
        }

        public Builder setFocusGravity(FocusGravity focusGravity) {
            return this;
        }

        public Builder setFocusType(Focus focus) {
            return this;
        }

        public Builder setDelayMillis(int delayMillis) {
            this.delayMillis = delayMillis;
            return this;
        }

        public Builder setListener(MaterialIntroListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The flag is ignored here: a tap on this overlay only removes it and calls the listener.
         * In the library, performClick(true) also passes the tap on to the target view.
         */
        public Builder performClick(boolean performClick) {
            return this;
        }

        public Builder setInfoText(CharSequence infoText) {
            this.infoText = infoText;
            return this;
        }

        public Builder setTarget(View target) {
            this.target = target;
            return this;
        }

        public Builder setUsageId(String usageId) {
            this.usageId = usageId;
            return this;
        }

        public MaterialIntroView show() {
            MaterialIntroView introView = new MaterialIntroView(activity);
            SharedPreferences preferences = activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
            if (!preferences.getBoolean(usageId, false)) {
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    preferences.edit().putBoolean(usageId, true).apply();
                    introView.attach(this);
                }, delayMillis);
            }
            return introView;
        }
    }

    private void attach(Builder builder) {
        ViewGroup decor = (ViewGroup) builder.activity.getWindow().getDecorView();
        TextView info = new TextView(getContext());
        info.setText(builder.infoText);
        info.setTextColor(Color.WHITE);
        info.setTextSize(18);
        info.setGravity(Gravity.CENTER);
        // Below the target when it sits in the upper half of the window, else above it.
        int[] location = new int[2];
        builder.target.getLocationInWindow(location);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        if (location[1] + builder.target.getHeight() / 2 < decor.getHeight() / 2) {
            params.topMargin = location[1] + builder.target.getHeight();
        } else {
            params.gravity = Gravity.BOTTOM;
            params.bottomMargin = decor.getHeight() - location[1];
        }
        addView(info, params);
        setOnClickListener(v -> {
            decor.removeView(this);
            if (builder.listener != null) {
                builder.listener.onUserClicked(builder.usageId);
            }
        });
        decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
