package com.lanravia.coffin.model.data.billing;

import com.google.gson.annotations.SerializedName;
import com.lanravia.coffin.model.data.BaseResponse;

/**
 * Answer of the billing flow's request_url: the inventory to buy.
 */
public class PurchaseData extends BaseResponse {

    @SerializedName("inventory")
    private Inventory inventory;

    public Inventory getInventory() {
        return inventory;
    }
}
