/*
 * Decodes a JSON flow into the concrete Flow subclass named by its type code. deserialize
 * delegates to deserializeFlow, which reads "t" or falls back to "type" and checks that the value
 * is a primitive. getFlowClass then maps the code to a class, and the same JSON object goes back
 * to the Gson context to be decoded as that class. Adding a flow type means adding both a Flow
 * constant and a case in the switch.
 */
package com.lanravia.coffin.model.data;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.lanravia.coffin.model.data.auth.AuthFlow;
import com.lanravia.coffin.model.data.flow.CharkhooneClassicFlow;
import com.lanravia.coffin.model.data.consent.ConsentFlow;
import com.lanravia.coffin.model.data.billing.InAppBillingFlow;
import com.lanravia.coffin.model.data.initiate.InitiateData;
import com.lanravia.coffin.model.data.status.InitiateInfo;
import com.lanravia.coffin.model.data.verification.ResendCodeData;
import com.lanravia.coffin.model.data.otp.OtpInitiateData;
import com.lanravia.coffin.model.data.otp.charkhoone.CharkhooneFlow;

import java.lang.reflect.Type;

public class FlowDeserializer implements JsonDeserializer<Flow> {

    @Override
    public Flow deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return deserializeFlow(json, typeOfT, context);
    }

    public Flow deserializeFlow(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        JsonObject object = json.getAsJsonObject();
        // "t" wins when both keys are present, so {"t":5,"type":1} is decoded as InitiateData.
        JsonElement typeObject = object.get("t");
        if (typeObject == null) {
            typeObject = object.get("type");
        }
        // A missing key throws NullPointerException and a non-primitive value throws
        // RuntimeException, not JsonParseException.
        if (typeObject == null) {
            throw new NullPointerException("field 'type' or 't' not set on flow object");
        } else if (!typeObject.isJsonPrimitive()) {
            throw new RuntimeException("field 'type' or 't' is not a JSON primitive. Must be an integer");
        }
        // A numeric string such as "5" also passes, since getAsInt parses it, but a non-numeric
        // one throws.
        return context.deserialize(object, getFlowClass(typeObject.getAsInt()));
    }

    /**
     * Returns a raw Class so that one switch can serve every subclass. An unlisted code such as 3
     * throws IllegalArgumentException.
     */
    private Class getFlowClass(int type) {
        switch (type) {
            case Flow.TYPE_NO_OP:
                return NoOpFlow.class;
            case Flow.TYPE_OTP:
                return OtpInitiateData.class;
            case Flow.TYPE_CONSENT:
                return ConsentFlow.class;
            case Flow.TYPE_CHARKHOONE:
                return CharkhooneFlow.class;
            case Flow.TYPE_CHARKHOONE_CLASSIC:
                return CharkhooneClassicFlow.class;
            // The mapping follows the codes, not the class names: TPAY decodes as ResendCodeData,
            // and MPL and MPL_SEP decode as InitiateData and InitiateInfo.
            case Flow.TYPE_TPAY:
                return ResendCodeData.class;
            case Flow.TYPE_IN_APP_BILLING:
                return InAppBillingFlow.class;
            case Flow.TYPE_MPL:
                return InitiateData.class;
            case Flow.TYPE_MPL_SEP:
                return InitiateInfo.class;
            case Flow.TYPE_AUTH:
                return AuthFlow.class;
            default:
                throw new IllegalArgumentException("flow type unknown: " + type);
        }
    }
}
