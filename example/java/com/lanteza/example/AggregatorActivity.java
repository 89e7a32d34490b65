package com.lanteza.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.seltemex.gamesdk.api.TMSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * A game screen under the aggregator SDK: it gives the aggregator the host's configuration, loads
 * the bridge package named by the extra {@link #EXTRA_BRIDGE} and forwards its lifecycle and
 * permission results to that plug-in's IAppLife. The game calls the other faces through
 * {@link #plugins}.
 */
public class AggregatorActivity extends Activity {
	public static final String EXTRA_BRIDGE = "bridge";
	public AggregatorPlugins plugins;

	/** The host's configuration as the aggregator hands it out (TMSDK's keys). */
	public static Map<String, String> hostConfig() {
		Map<String, String> config = new HashMap<String, String>();
		config.put("ScreenType", "0");
		config.put("FullScreen", "true");
		config.put("AccountSwitch", "true");
		config.put("PId", "20001");
		config.put("PKey", "channel-demo-key");
		config.put("SDKVersion", "1.0");
		config.put("Introduction", "aggregator");
		config.put("SourceId", "1");
		config.put("Other", "");
		config.put("NextChannel", "TMSDK");
		config.put("DeepChannel", "TMSDK");
		config.put("FixResDir", "");
		return config;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TMSDK.init(hostConfig());
		plugins = new AggregatorPlugins(getIntent().getStringExtra(EXTRA_BRIDGE));
		plugins.appLife.onCreate(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		plugins.appLife.onStart(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		plugins.appLife.onRestart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		plugins.appLife.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		plugins.appLife.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		plugins.appLife.onStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		plugins.appLife.onDestroy(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		plugins.appLife.onNewIntent(this, intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		plugins.appLife.onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		plugins.appLife.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		plugins.appLife.onBackPressed();
	}
}
