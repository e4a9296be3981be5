/*
 * Callbacks that CoffinLauncher.launch calls on each launch, in the order configureWebService,
 * configureGeneral, configureUi, to fill freshly created configuration objects.
 */
package com.lanravia.coffin;

import com.lanravia.coffin.model.configuration.AppearanceConfig;
import com.lanravia.coffin.model.configuration.CoffinConfig;
import com.lanravia.coffin.model.configuration.MetaData;

public interface ConfigurationSetter {
    void configureGeneral(CoffinConfig config);

    void configureWebService(MetaData config);


    void configureUi(AppearanceConfig config);

}
