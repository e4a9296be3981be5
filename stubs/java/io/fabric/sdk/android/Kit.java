// Stand-in for the Fabric SDK (io.fabric.sdk.android:fabric), which no registry reachable here
// serves. A kit is one of the SDK parts handed to Fabric.with.
package io.fabric.sdk.android;

public abstract class Kit {
}
