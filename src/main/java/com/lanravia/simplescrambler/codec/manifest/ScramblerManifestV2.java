package com.lanravia.simplescrambler.codec.manifest;

import com.lanravia.simplescrambler.codec.DirectionalScrambler;

import java.util.List;

/**
 * Manifest read from the binary block table (versions 2 and 3).
 */
public class ScramblerManifestV2 extends ScramblerManifest {

	private static final long serialVersionUID = 1L;

	ScramblerManifestV2(List<DirectionalScrambler> scramblers,
			List<DirectionalScrambler> sortedScramblers) {
		super(scramblers, sortedScramblers);
	}
}
