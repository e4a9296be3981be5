/*
 * Supplies the ItemFactory that lists the item types the ace framework may use and parses each one
 * from JSON. getTypes returns 64 AceType entries, each built from two numbers, an optional
 * TypeTokens token and one shared ItemRouter. Private helpers add most of them group by group.
 * getTarget pairs a fixed drawer endpoint with the type that AceType.get returns for "4:1".
 * parseItem picks a Gson model class from the item type alone.
 */
package com.lanravia.fivemin.acetype;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.lanravia.ace.core.base.ItemFactory;
import com.lanravia.ace.core.model.AceType;
import com.lanravia.ace.core.model.Container;
import com.lanravia.ace.core.model.Cover;
import com.lanravia.ace.core.model.Division;
import com.lanravia.ace.core.model.Document;
import com.lanravia.ace.core.model.Item;
import com.lanravia.ace.core.model.Target;
import com.lanravia.fivemin.model.Carousel;
import com.lanravia.fivemin.model.Channel;
import com.lanravia.fivemin.model.CommentForm;
import com.lanravia.fivemin.model.ConfirmDocument;
import com.lanravia.fivemin.model.Info;
import com.lanravia.fivemin.model.Notice;
import com.lanravia.fivemin.model.PlanButton;
import com.lanravia.fivemin.model.PromoSections;
import com.lanravia.fivemin.model.SubscriptionGateway;
import com.lanravia.fivemin.model.Theme;
import com.lanravia.fivemin.model.VideoItem;
import com.lanravia.fivemin.util.UrlBuilder.TypeTokens;

import java.util.ArrayList;
import java.util.List;

public class AceTypeProvider implements ItemFactory {
    @Override
    public Target getTarget() {
        // A fixed constant, so pointing the drawer at another source means editing this string.
        String m = "http://ws2.videoapp.example/v2/drawer";
        return new Target(m, AceType.get("4:1"));
    }

    @Override
    public List<AceType> getTypes() {
        // Entries are not sorted by number: the list follows the helper call order and then the
        // ungrouped entries, with the 3 group first and 23 last.
        ArrayList<AceType> r = new ArrayList<>();
        // One router instance is passed to every entry, so all types route through the same
        // object.
        ItemRouter router = ItemRouter.getInstance();
        addDivisionTypes(r, router);
        addArticleTypes(r, router);
        addContainerTypes(r, router);
        addCoverTypes(r, router);
        addDocumentTypes(r, router);
        addGalleryTypes(r, router);
        addVideoTypes(r, router);
        addPhotoTypes(r, router);
        addCarouselTypes(r, router);
        addSliderTypes(r, router);
        addBannerTypes(r, router);
        addNewsTypes(r, router);
        // Single-variant types with no helper; of these only 19 and 21 carry a token,
        // operationType and accountType.
        r.add(new AceType(2, 1, router));
        r.add(new AceType(12, 1, router));
        r.add(new AceType(15, 1, router));
        r.add(new AceType(17, 1, router));
        r.add(new AceType(18, 1, router));
        r.add(new AceType(19, 1, TypeTokens.operationType, router));
        r.add(new AceType(21, 1, TypeTokens.accountType, router));
        r.add(new AceType(5, 1, router));
        r.add(new AceType(22, 1, router));
        r.add(new AceType(23, 1, router));
        return r;
    }

    private void addCoverTypes(ArrayList<AceType> r, ItemRouter router) {
        // Type 13 parses as Cover in parseItem.
        r.add(new AceType(13, 1, router));
    }

    private void addNewsTypes(ArrayList<AceType> r, ItemRouter router) {
        // Two variants of 20, neither with a token.
        r.add(new AceType(20, 1, router));
        r.add(new AceType(20, 2, router));
    }

    private void addSliderTypes(ArrayList<AceType> r, ItemRouter router) {
        // Six variants of 14; parseItem maps all of them to Theme, since it does not look at the
        // second number.
        r.add(new AceType(14, 1, router));
        r.add(new AceType(14, 2, router));
        r.add(new AceType(14, 3, router));
        r.add(new AceType(14, 4, router));
        r.add(new AceType(14, 5, router));
        r.add(new AceType(14, 6, router));
    }

    private void addBannerTypes(ArrayList<AceType> r, ItemRouter router) {
        // Only variant 2 carries a token (purchaseType), and variant 3 is added last, so the order
        // here is not numeric.
        r.add(new AceType(16, 1, router));
        r.add(new AceType(16, 2, TypeTokens.purchaseType, router));
        r.add(new AceType(16, 4, router));
        r.add(new AceType(16, 5, router));
        r.add(new AceType(16, 3, router));
    }

    private void addContainerTypes(ArrayList<AceType> r, ItemRouter router) {
        // Variants 1 to 4 of type 11 all parse as Container.
        r.add(new AceType(11, 1, router));
        r.add(new AceType(11, 2, router));
        r.add(new AceType(11, 3, router));
        r.add(new AceType(11, 4, router));
    }

    private void addCarouselTypes(ArrayList<AceType> r, ItemRouter router) {
        // All three variants carry videoType, and variant 3 is added first.
        r.add(new AceType(10, 3, TypeTokens.videoType, router));
        r.add(new AceType(10, 1, TypeTokens.videoType, router));
        r.add(new AceType(10, 2, TypeTokens.videoType, router));
    }

    private void addPhotoTypes(ArrayList<AceType> r, ItemRouter router) {
        // Variants 1 and 3 carry entryType while 2 has none; all of them parse as Channel.
        r.add(new AceType(8, 1, TypeTokens.entryType, router));
        r.add(new AceType(8, 3, TypeTokens.entryType, router));
        r.add(new AceType(8, 2, router));
    }

    private void addVideoTypes(ArrayList<AceType> r, ItemRouter router) {
        // Variants 2 to 6 of type 7, with no variant 1; each parses as VideoItem.
        r.add(new AceType(7, 2, router));
        r.add(new AceType(7, 3, router));
        r.add(new AceType(7, 4, router));
        r.add(new AceType(7, 5, router));
        r.add(new AceType(7, 6, router));
    }

    private void addArticleTypes(ArrayList<AceType> r, ItemRouter router) {
        // Eleven variants of type 1, among them 20 and 21; they parse as Document, the same class
        // used for type 4.
        r.add(new AceType(1, 2, router));
        r.add(new AceType(1, 3, router));
        r.add(new AceType(1, 4, router));
        r.add(new AceType(1, 5, router));
        r.add(new AceType(1, 20, router));
        r.add(new AceType(1, 6, router));
        r.add(new AceType(1, 7, router));
        r.add(new AceType(1, 8, router));
        r.add(new AceType(1, 10, router));
        r.add(new AceType(1, 11, router));
        r.add(new AceType(1, 21, router));
    }

    private void addGalleryTypes(ArrayList<AceType> r, ItemRouter router) {
        // Variant 2 has no token while 1 and 3 carry mediaType; type 6 parses as PlanButton.
        r.add(new AceType(6, 2, router));
        r.add(new AceType(6, 1, TypeTokens.mediaType, router));
        r.add(new AceType(6, 3, TypeTokens.mediaType, router));
    }

    private void addDocumentTypes(ArrayList<AceType> r, ItemRouter router) {
        // Six of the seven type-4 variants carry documentType; variant 6 has none.
        r.add(new AceType(4, 1, TypeTokens.documentType, router));
        r.add(new AceType(4, 2, TypeTokens.documentType, router));
        r.add(new AceType(4, 3, TypeTokens.documentType, router));
        r.add(new AceType(4, 4, TypeTokens.documentType, router));
        r.add(new AceType(4, 5, TypeTokens.documentType, router));
        r.add(new AceType(4, 6, router));
        r.add(new AceType(4, 7, TypeTokens.documentType, router));
    }

    private void addDivisionTypes(ArrayList<AceType> r, ItemRouter router) {
        // All four division variants share divisionType and parse as Division.
        r.add(new AceType(3, 1, TypeTokens.divisionType, router));
        r.add(new AceType(3, 2, TypeTokens.divisionType, router));
        r.add(new AceType(3, 3, TypeTokens.divisionType, router));
        r.add(new AceType(3, 4, TypeTokens.divisionType, router));
    }

    @Override
    public Item parseItem(AceType aceType, JsonElement jsonElement, Gson gson) {
        // Only getItemType decides the class, so nothing else on the AceType, such as its token,
        // changes the result. For example, the entries added for 14 with variants 1 and 5 both
        // come back as Theme.
        switch (aceType.getItemType()) {
            case 1:
            // Types 1 and 4 fall through to the same Document class.
            case 4:
                return gson.fromJson(jsonElement, Document.class);
            case 3:
                return gson.fromJson(jsonElement, Division.class);
            case 6:
                return gson.fromJson(jsonElement, PlanButton.class);
            case 5:
                return gson.fromJson(jsonElement, Info.class);
            case 7:
                return gson.fromJson(jsonElement, VideoItem.class);
            case 8:
                return gson.fromJson(jsonElement, Channel.class);
            case 11:
                return gson.fromJson(jsonElement, Container.class);
            case 13:
                return gson.fromJson(jsonElement, Cover.class);
            case 14:
                return gson.fromJson(jsonElement, Theme.class);
            case 15:
                return gson.fromJson(jsonElement, Carousel.class);
            case 16:
                return gson.fromJson(jsonElement, SubscriptionGateway.class);
            case 17:
                return gson.fromJson(jsonElement, ConfirmDocument.class);
            case 18:
                return gson.fromJson(jsonElement, Notice.class);
            case 21:
                return gson.fromJson(jsonElement, PromoSections.class);
            case 22:
                return gson.fromJson(jsonElement, CommentForm.class);
        }
        // Every other item type throws here, including several registered in getTypes (2, 10, 12,
        // 19, 20, 23). A new type needs a case here before its JSON is passed to this method.
        throw new RuntimeException("this type: " + aceType + "' cant be deserialized");
    }
}
