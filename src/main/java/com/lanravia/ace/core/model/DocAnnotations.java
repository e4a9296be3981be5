/*
 * Nested data types used by Annotation: badges with title, description, images and target; titled
 * badge groups; and section metadata extending Item.
 */
package com.lanravia.ace.core.model;

import java.util.List;

public class DocAnnotations {

    public static class Badge {

        private String title;
        private String description;
        private List<Image> images;
        private Target target;
    }

    public static class BadgeContainer {

        private String title;
        private Image image;
        private List<Badge> badges;
    }

    public static class SectionMetaData extends Item {

        private String description;
        private Target target;

    }

}
