/*
 * Extends ZXing's CaptureActivity by overlaying a translucent, rounded back button in the top
 * start corner once the scanner layout exists. Tapping the button ends the scan with
 * RESULT_CANCELED.
 */
package com.example.shinny_flutter_plugin;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * Adds a small top-left back button above ZXing's scanner preview.
 */
public final class QrCodeCaptureActivity extends CaptureActivity {
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must come after super.onCreate, which installs the scanner layout the button is placed over.
    addBackButton();
  }

  public final void addBackButton() {
    ViewGroup content = findViewById(android.R.id.content);
    if (!(content instanceof FrameLayout)) {
      // Leave the scanner layout untouched if the content view is not a FrameLayout.
      return;
    }

    Button button = new Button(this);
    button.setText("‹  返回");
    button.setTextColor(Color.WHITE);
    button.setTextSize(16);
    button.setAllCaps(false);
    button.setMinWidth(0);
    button.setMinHeight(0);
    // Only horizontal padding is set, because the height is fixed at 40dp by the layout params.
    button.setPadding(dpToPx(12), 0, dpToPx(12), 0);
    button.setContentDescription("返回");

    GradientDrawable background = new GradientDrawable();
    // An ARGB colour of black with 0x66 alpha gives a partly see-through background.
    background.setColor(0x66000000);
    background.setCornerRadius(dpToPx(18));
    button.setBackground(background);
    button.setOnClickListener(this::onBackButtonClick);

    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        dpToPx(40),
        Gravity.TOP | Gravity.START);
    // The top margin adds the status bar height; at density 2.0 with a 48px status bar, that is 48
    // + 24 = 72px.
    layoutParams.setMargins(
        dpToPx(16),
        getStatusBarHeight() + dpToPx(12),
        dpToPx(16),
        0);

    content.addView(button, layoutParams);
  }

  public final void onBackButtonClick(View ignored) {
    setResult(RESULT_CANCELED);
    finish();
  }

  public final int dpToPx(int dp) {
    // Rounds to the nearest pixel, so 12dp at density 2.75 gives 33px and 18dp at density 1.5
    // gives 27px.
    return Math.round(dp * getResources().getDisplayMetrics().density);
  }

  public final int getStatusBarHeight() {
    // Looks up the platform's own dimension by name; an id of 0 means it was not found, and then
    // no extra margin is added.
    int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
    if (resourceId > 0) {
      return getResources().getDimensionPixelSize(resourceId);
    }
    return 0;
  }
}
