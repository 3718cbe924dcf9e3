/* Stand-in for Flutter's FlutterShellArgs: the engine flags an intent may carry (as strings). */
package io.flutter.embedding.engine;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public final class FlutterShellArgs {
    private final List<String> args;

    private FlutterShellArgs(List<String> args) {
        this.args = args;
    }

    public static FlutterShellArgs fromIntent(Intent intent) {
        final List<String> args = new ArrayList<>();
        // Only a dart-flags string array is read, unlike Flutter, which reads many other
        // shell-flag extras as well.
        final String[] extra = intent == null ? null : intent.getStringArrayExtra("dart-flags");
        if (extra != null) args.addAll(List.of(extra));
        return new FlutterShellArgs(args);
    }

    public String[] toArray() {
        return args.toArray(new String[0]);
    }
}
