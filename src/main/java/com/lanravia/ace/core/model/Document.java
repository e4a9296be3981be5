/*
 * Holds the common fields of a content document read from JSON, adding text, date, child items,
 * offer, availability, images, targets, rating and detail placeholders to Item's type, id and
 * title. The copy constructor backs cloneMe and copies references, so a clone shares its lists and
 * nested objects with the source. DocumentBinder fills an existing document fluently: binder()
 * wraps this instance, and each setter writes straight into its private fields and returns the
 * binder for chaining.
 */
package com.lanravia.ace.core.model;

import com.google.gson.annotations.SerializedName;
import com.lanravia.ace.core.base.Rating;
import com.lanravia.ace.core.content.ContentPlaceholder;
import com.lanravia.ace.core.content.NextPageLink;

import java.util.ArrayList;
import java.util.List;

public class Document
        extends Item
{

    @SerializedName("creator")
    private String creator;
    @SerializedName("description")
    private String description;
    /**
     * Kept as the int received from JSON; no unit conversion is applied in this class.
     */
    @SerializedName("create_date")
    private int createDate;
    @SerializedName("children")
    private List<Item> children;
    @SerializedName("offer")
    private Offer offer;
    @SerializedName("availability")
    private Availability availability;
    @SerializedName("images")
    private List<Image> images;
    @SerializedName("container_metadata")
    private NextPageLink containerMetadata;
    @SerializedName("annotation")
    private Annotation annotation;
    @SerializedName("browse_target")
    private Target browseTarget;
    @SerializedName("share_target")
    private Target shareTarget;
    @SerializedName("comments_target")
    private Target commentsTarget;
    @SerializedName("product_details")
    private ContentPlaceholder productDetails;
    @SerializedName("rating")
    private Rating rating;
    @SerializedName("purchase_target")
    private Target purchaseTarget;

    public Document()
    {
    }

    /**
     * Shallow copy: lists such as children and images are the same objects, so adding an image
     * through a clone's binder also adds it to the source's list.
     */
    public Document(Document document)
    {
        super(document);
        this.creator = document.creator;
        this.description = document.description;
        this.createDate = document.createDate;
        this.children = document.children;
        this.offer = document.offer;
        this.availability = document.availability;
        this.images = document.images;
        this.containerMetadata = document.containerMetadata;
        this.annotation = document.annotation;
        this.browseTarget = document.browseTarget;
        this.shareTarget = document.shareTarget;
        this.commentsTarget = document.commentsTarget;
        this.productDetails = document.productDetails;
        this.rating = document.rating;
    }

    /**
     * Wraps this very instance rather than a copy, so changes made through the binder show up in
     * this document.
     */
    @Override
    public DocumentBinder binder()
    {
        return new DocumentBinder(this);
    }

    public NextPageLink getContainerMetadata()
    {
        return containerMetadata;
    }

    public Offer getOffer()
    {
        return offer;
    }

    public List<Item> getChildren()
    {
        return children;
    }

    public String getDescription()
    {
        return description;
    }

    public List<Image> getImages()
    {
        return images;
    }

    public Rating getRating()
    {
        return rating;
    }

    public Target getBrowseTarget()
    {
        return browseTarget;
    }

    public String getCreator()
    {
        return creator;
    }

    public Target getCommentsTarget()
    {
        return commentsTarget;
    }

    public int getCreateDate()
    {
        return createDate;
    }

    public ContentPlaceholder getProductDetails()
    {
        return productDetails;
    }

    /**
     * Subclasses that do not override this, such as Container or Review, get back a plain Document
     * rather than their own type.
     */
    @Override
    public Document cloneMe()
    {
        return new Document(this);
    }

    public Target getPurchaseTarget()
    {
        return purchaseTarget;
    }

    public Availability getAvailability()
    {
        return availability;
    }

    public Target getShareTarget()
    {
        return shareTarget;
    }

    @SuppressWarnings("unchecked")
    public static class DocumentBinder<T extends Document>
            extends Binder<T>
    {
        public DocumentBinder(T item)
        {
            super(item);
        }

        /**
         * The wrapped item is a T, which extends Document, so this cast always holds and lets the
         * setters below reach Document's private fields.
         */
        @Override
        public Document getItem()
        {
            return (Document) super.getItem();
        }

        /**
         * The cast succeeds because Item.Binder returns this same object from getThis. Overriding
         * type and title keeps the Document setters available along a chain, for example
         * binder().title("A").description("B").
         */
        @Override
        public DocumentBinder<T> type(AceType type)
        {
            return (DocumentBinder) super.type(type);
        }

        @Override
        public DocumentBinder<T> title(String title)
        {
            return (DocumentBinder) super.title(title);
        }

        public DocumentBinder<T> description(String description)
        {
            getItem().description = description;
            return this;
        }

        public DocumentBinder<T> images(List<Image> images)
        {
            getItem().images = images;
            return this;
        }

        public DocumentBinder<T> rating(Rating rating)
        {
            getItem().rating = rating;
            return this;
        }

        public DocumentBinder<T> commentsTarget(Target commentsTarget)
        {
            getItem().commentsTarget = commentsTarget;
            return this;
        }

        public DocumentBinder<T> browseTarget(Target browseTarget)
        {
            getItem().browseTarget = browseTarget;
            return this;
        }

        public DocumentBinder<T> createDate(int createDate)
        {
            getItem().createDate = createDate;
            return this;
        }

        /**
         * A null image is ignored. A missing list is created first, so repeated calls add images
         * in call order.
         */
        public DocumentBinder<T> image(Image image)
        {
            if (image == null)
                return this;

            List<Image> images = getItem().getImages();
            if (images == null)
                getItem().images = images = new ArrayList<>();

            images.add(image);
            return this;
        }
    }

}
