/* Stand-in for the JPush SDK (push service, not rebuilt): the SDK's statistics base Activity, here a plain Activity. */
package cn.jpush.android.api;

import android.app.Activity;

public class InstrumentedActivity extends Activity {
}
