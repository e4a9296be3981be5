// Stand-in for the Crashlytics kit (com.crashlytics.sdk.android:crashlytics), which no registry
// reachable here serves. The app only creates it to hand to Fabric.with; nothing is reported.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
