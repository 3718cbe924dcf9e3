/*
 * Stand-in for Flutter's FlutterView: the view Dart's frames are drawn into. It draws to a surface
 * until convertToImageView switches it to an image view, whose latest frame the stand-in always
 * has ready; revertImageView switches back.
 */
package io.flutter.embedding.android;

import android.content.Context;
import android.widget.FrameLayout;

public class FlutterView extends FrameLayout {
    private boolean imageView;

    public FlutterView(Context context) {
        super(context);
    }

    /** The image view while frames go to one, else null. */
    public Object getCurrentImageSurface() {
        return imageView ? this : null;
    }

    public void convertToImageView() {
        imageView = true;
    }

    public boolean acquireLatestImageViewFrame() {
        return imageView && isAttachedToFlutterEngine();
    }

    public boolean isAttachedToFlutterEngine() {
        return isAttachedToWindow();
    }

    public void revertImageView(Runnable onDone) {
        imageView = false;
        post(onDone);
    }
}
