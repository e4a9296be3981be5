package com.lanravia.simplescrambler.codec.manifest;

import com.lanravia.simplescrambler.codec.DirectionalScrambler;

import java.util.List;

/**
 * Version 1 manifest, stored as a serialized object.
 */
public class ScramblerManifestV1 extends ScramblerManifest {

	private static final long serialVersionUID = 1L;

	ScramblerManifestV1(List<DirectionalScrambler> scramblers,
			List<DirectionalScrambler> sortedScramblers) {
		super(scramblers, sortedScramblers);
	}
}
