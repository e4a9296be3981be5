package com.lanravia.ace.core.base;

/**
 * Base of the rating models that {@link Rating.RatingDeserializer} builds for each rating type.
 */
public abstract class BaseModel extends Rating {
}
