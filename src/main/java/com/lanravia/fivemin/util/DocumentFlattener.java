/*
 * Flattens a two-level document into one list for display: each child of the root is treated as a
 * section. A section with no items is kept as a single entry. Otherwise, depending on its view
 * type, the section's items are wrapped in a synthetic header document and/or a synthetic footer
 * document that carry its title and a browse target.
 */
package com.lanravia.fivemin.util;

import com.lanravia.ace.core.model.AceType;
import com.lanravia.ace.core.model.Container;
import com.lanravia.ace.core.model.Document;
import com.lanravia.ace.core.model.Item;
import com.lanravia.ace.core.model.Target;

import java.util.ArrayList;
import java.util.List;

public class DocumentFlattener {
    public static List<Item> flatten(Document document) {
        List<Item> flattenList = new ArrayList<Item>();
        List<Item> sectionList = document.getChildren();

        if (sectionList != null) {
            for (Item item : sectionList) {
                // Every top-level child must be a Document; any other Item type makes this cast
                // throw.
                Document section = (Document) item;

                List<Item> items = section.getChildren();

                // A null or empty item list adds the section itself, with no header or footer.
                if (null == items || items.size() == 0)
                    flattenList.add(section);
                else {
                    // view type 1 gets a header and a footer, 2 only a header, 3 only a footer
                    boolean hasHeader = section.getType().getViewType() == 1
                            || section.getType().getViewType() == 2;
                    boolean hasFooter = section.getType().getViewType() == 1
                            || section.getType().getViewType() == 3;

                    // Example: a section of view type 1 with three items adds five entries:
                    // header, the three items, then footer.
                    if (hasHeader) {
                        Document header = new Document();
                        header.binder().browseTarget(section.getBrowseTarget()).type(AceType.get("1:6")).title(section.getTitle());
                        flattenList.add(header);
                    }

                    for (Item subItem : items) {
                        flattenList.add(subItem);
                    }

                    if (hasFooter) {
                        // The footer links to the container's footer target when it has one and
                        // otherwise falls back to the section's browse target; the cast needs
                        // every section with a footer to be a Container.
                        Target footerTarget = ((Container) section).getFooterTarget();
                        if (footerTarget == null)
                            footerTarget = section.getBrowseTarget();
                        Document footer = new Document();
                        footer.binder().browseTarget(footerTarget).title(section.getTitle()).type(AceType.get("1:7"));
                        flattenList.add(footer);
                    }
                }
            }
        }
        return flattenList;
    }
}
