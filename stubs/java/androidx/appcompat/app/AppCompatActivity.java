/*
 * Stand-in for androidx.appcompat's AppCompatActivity, which Maven Central doesn't serve. easypermissions 3.0.0
 * asks whether the activity that requests a permission is one; the app's activities are the support library's,
 * so none is, and the library asks through the plain Activity.
 */
package androidx.appcompat.app;

public class AppCompatActivity extends android.app.Activity {
}
