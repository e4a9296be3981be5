// Stand-in for the Answers kit (com.crashlytics.sdk.android:answers), which no registry reachable
// here serves. The app only creates it to hand to Fabric.with; nothing is reported.
package com.crashlytics.android.answers;

import io.fabric.sdk.android.Kit;

public class Answers extends Kit {
}
