// Stand-in for androidx.appcompat (not the real library): the SDK's activities extend this; here it
// is a plain Activity, without the support action bar or the AppCompat theme check.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
