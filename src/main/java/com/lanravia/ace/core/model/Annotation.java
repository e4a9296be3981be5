/*
 * Groups creator badges, document badges, review metadata and section metadata; no accessors are
 * declared.
 */
package com.lanravia.ace.core.model;

import java.util.List;

public class Annotation {

    private List<DocAnnotations.Badge> creatorBadge;

    private List<DocAnnotations.Badge> documentBadge;

    private DocAnnotations.SectionMetaData reviews;

    private List<DocAnnotations.SectionMetaData> sections;

}
