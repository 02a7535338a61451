// Stand-in for AndroidX's AppCompatActivity: AndroidX is not served on Maven Central, so the
// app's activities extend this plain android.app.Activity. It adds nothing.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
