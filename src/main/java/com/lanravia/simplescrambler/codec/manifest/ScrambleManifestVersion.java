/*
 * Maps the manifest's leading int to a format version; 1, 2 and 3 name the known formats, and any
 * other value yields VERSION_UNKNOWN.
 */
package com.lanravia.simplescrambler.codec.manifest;

public
enum ScrambleManifestVersion {
	VERSION_1(0x00000001), VERSION_2(0x00000002), VERSION_3(0x00000003), VERSION_UNKNOWN(
			0x00005555),;

	public static
	ScrambleManifestVersion fromVersion(int v) {
		switch (v) {
			case 0x00000001:
				return VERSION_1;
			case 0x00000002:
				return VERSION_2;
			case 0x00000003:
				return VERSION_3;
			default:
				break;
		}
		return VERSION_UNKNOWN;
	}

	int version;

	ScrambleManifestVersion(int v) {
		version = v;
	}
}
