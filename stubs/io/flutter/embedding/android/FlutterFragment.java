/* Stand-in for Flutter's FlutterFragment: shows a FlutterView. */
package io.flutter.embedding.android;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class FlutterFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns a bare FlutterView attached to no engine, unlike Flutter's fragment, which
        // builds and attaches its view through its delegate.
        return new FlutterView(getActivity());
    }

    /**
     * Only the cached engine id counts here; Flutter's fragment also honours a destroy-engine
     * argument and an engine supplied by its host.
     */
    public boolean shouldDestroyEngineWithHost() {
        final Bundle arguments = getArguments();
        return arguments == null || arguments.getString(FlutterFragmentActivity.EXTRA_CACHED_ENGINE_ID) == null;
    }
}
