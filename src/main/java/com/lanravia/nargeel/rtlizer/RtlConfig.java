package com.lanravia.nargeel.rtlizer;

/**
 * The app's direction policy, handed to RtlizerConfig.setPolicy.
 */
public interface RtlConfig extends RtlizerListener {
}
