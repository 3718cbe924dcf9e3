/*
 * Stand-in for Flutter's FlutterFragmentActivity. onCreate does what the real one does for this
 * app: it takes the engine from provideFlutterEngine (or makes one), runs configureFlutterEngine
 * (whose default registers the plugins through GeneratedPluginRegistrant), attaches the plugins to
 * this activity and shows the FlutterFragment from createFlutterFragment. Activity results go to
 * the plugins' listeners; on destroy the plugins are detached and cleanUpFlutterEngine runs.
 */
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.FlutterShellArgs;
import io.flutter.plugins.GeneratedPluginRegistrant;

public class FlutterFragmentActivity extends Activity {
    public static final String EXTRA_CACHED_ENGINE_ID = "cached_engine_id";
    public static final String EXTRA_CACHED_ENGINE_GROUP_ID = "cached_engine_group_id";

    private FlutterEngine flutterEngine;
    private FlutterFragment flutterFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looks up the engine cache itself, whereas Flutter's provideFlutterEngine returns null by
        // default and leaves cached engines to the fragment.
        flutterEngine = provideFlutterEngine(this);
        if (flutterEngine == null) {
            // Only the intent's dart-flags reach the engine, and Flutter builds it inside the
            // fragment rather than here.
            flutterEngine = new FlutterEngine(this, FlutterShellArgs.fromIntent(getIntent()).toArray());
        }
        configureFlutterEngine(flutterEngine);
        flutterEngine.getPlugins().attachToActivity(this);
        flutterFragment = createFlutterFragment();
        getFragmentManager().beginTransaction().add(android.R.id.content, flutterFragment).commitNow();
    }

    public FlutterEngine provideFlutterEngine(Context context) {
        final String id = getCachedEngineId();
        return id == null ? null : FlutterEngineCache.getInstance().get(id);
    }

    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        GeneratedPluginRegistrant.registerWith(flutterEngine);
    }

    public void cleanUpFlutterEngine(FlutterEngine flutterEngine) {
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    public String getCachedEngineId() {
        return getIntent().getStringExtra(EXTRA_CACHED_ENGINE_ID);
    }

    public String getCachedEngineGroupId() {
        return getIntent().getStringExtra(EXTRA_CACHED_ENGINE_GROUP_ID);
    }

    public FlutterFragment createFlutterFragment() {
        final FlutterFragment fragment = new FlutterFragment();
        final Bundle arguments = new Bundle();
        arguments.putString(EXTRA_CACHED_ENGINE_ID, getCachedEngineId());
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go straight to the plugin registry, while Flutter routes them through the
        // fragment.
        flutterEngine.getPlugins().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        flutterEngine.getPlugins().detachFromActivity();
        cleanUpFlutterEngine(flutterEngine);
        if (flutterFragment != null && flutterFragment.shouldDestroyEngineWithHost()) {
            flutterEngine.destroy();
        }
        super.onDestroy();
    }
}
