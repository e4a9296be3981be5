/*
 * Holds a manifest's scramblers in file order, a second list that ManifestLoader sorts by
 * descending priority, and byteSize, the manifest's length in the file, which readers use as the
 * offset of the first scrambled byte.
 */
package com.lanravia.simplescrambler.codec.manifest;

import com.lanravia.simplescrambler.codec.DirectionalScrambler;

import java.io.Serializable;
import java.util.List;

abstract
public class ScramblerManifest implements Serializable {

    private static final long serialVersionUID = 7135562760939463727L;

    /**
     * Stays zero until setByteSize is called.
     */
    private int byteSize;

    private List<DirectionalScrambler> scramblers;

    private List<DirectionalScrambler> sortedScramblers;

    ScramblerManifest(List<DirectionalScrambler> scramblers,
                      List<DirectionalScrambler> scramblers2) {
        this.scramblers = scramblers;
        this.sortedScramblers = scramblers2;
    }

    public
    int getByteSize() {
        return byteSize;
    }

    public
    void setByteSize(int byteSize) {
        this.byteSize = byteSize;
    }

    public
    List<DirectionalScrambler> getScramblers() {
        return scramblers;
    }
}
