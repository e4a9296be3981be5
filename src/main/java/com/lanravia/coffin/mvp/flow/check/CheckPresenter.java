package com.lanravia.coffin.mvp.flow.check;

import com.lanravia.coffin.model.configuration.MetaData;
import com.lanravia.coffin.model.data.Flow;
import com.lanravia.coffin.mvp.core.Presenter;

import java.util.Map;

/**
 * Used when the user should be checked.
 * Opens flows depending on the backend response:
 * <ul>
 * <li>if there is one flow it opens it</li>
 * <li>if there are multiple flows the default one, or else the first one, is opened</li>
 * </ul>
 */
public interface CheckPresenter extends Presenter {

    /**
     * Sets the meta data whose headers and parameters are added to every received flow
     */
    void setConfiguration(MetaData config);

    /**
     * Opens the given flow
     * @param flow Flow to open
     */
    void openFlow(Flow flow);

    /**
     * Load the state for the given user identifier. This will call the backend and handle the
     * response
     * @param userId Information about current user
     */
    void load(String userId);

    /**
     * Set map of attributes to send to backend
     * @param attributes A {@link Map} of attributes
     */

    void setAttributes(Map<String, String> attributes);

}
