/*
 * Gson factory that adapts the server's payloads to the app's response classes. For each listed
 * response class, reading wraps the bare payload in an object under a fixed root key before normal
 * deserialization, unless the payload carries a nonzero responseCode. The checks run in order and
 * the first isAssignableFrom match picks the key. Every other reference type gets an adapter that
 * forces nulls to be written for NullBoolean and PatientSave values and otherwise defers to Gson's
 * default adapter.
 */
package com.garmelia.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.garmelia.api.ActionItemsResponse;
import com.garmelia.api.AppointmentResponse;
import com.garmelia.api.CaseCardResponse;
import com.garmelia.api.CustomerResponse;
import com.garmelia.api.DeviceResponse;
import com.garmelia.api.DevicesResponse;
import com.garmelia.api.EducationContentResponse;
import com.garmelia.api.GetPhonesResponse;
import com.garmelia.api.InstitutionResponse;
import com.garmelia.api.IssuesResponse;
import com.garmelia.api.LoggedinPatientResponse;
import com.garmelia.api.MedicationRequestResponse;
import com.garmelia.api.MediumResponse;
import com.garmelia.api.MessageDetailedResponse;
import com.garmelia.api.PatientResponse;
import com.garmelia.api.PatientSave;
import com.garmelia.api.PaymentResponse;
import com.garmelia.api.ProviderResponse;
import com.garmelia.api.QuestionGroupResponse;
import com.garmelia.api.QuestionnaireResponse;
import com.garmelia.api.SourceResponse;
import com.garmelia.api.UserResponse;
import com.garmelia.model.NullBoolean;

import java.io.IOException;

public class ResponseTypeAdapterFactory implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // getDelegateAdapter skips this factory, so the delegate is the adapter Gson would
        // otherwise use and the wrappers do not call back into themselves.
        final TypeAdapter<T> delegateAdapter = gson.getDelegateAdapter(this, type);
        final Class<? super T> clazz = type.getRawType();
        TypeAdapter<JsonObject> objectAdapter = gson.getAdapter(JsonObject.class);
        TypeAdapter<JsonElement> elementAdapter = gson.getAdapter(JsonElement.class);

        if(MessageDetailedResponse.class.isAssignableFrom(clazz)) {
            return new ResponseWrapperAdapter<T>("caseMessage", delegateAdapter, objectAdapter, elementAdapter);
        }
        if(LoggedinPatientResponse.class.isAssignableFrom(clazz)) {
            return new ResponseWrapperAdapter<T>("patients", delegateAdapter, objectAdapter, elementAdapter);
        }
        if(CaseCardResponse.class.isAssignableFrom(clazz)) {
            return new ResponseWrapperAdapter<T>("case", delegateAdapter, objectAdapter, elementAdapter);
        }
        if(MediumResponse.class.isAssignableFrom(clazz)) {
            return new ResponseWrapperAdapter<T>("medium", delegateAdapter, objectAdapter, elementAdapter);
        }
        if(QuestionGroupResponse.class.isAssignableFrom(clazz)) {
            return new ResponseWrapperAdapter<T>("questionGroup", delegateAdapter, objectAdapter, elementAdapter);
        }
        if(QuestionnaireResponse.class.isAssignableFrom(clazz)) {
            return new ResponseWrapperAdapter<T>("questionnaire", delegateAdapter, objectAdapter, elementAdapter);
        }
        if(InstitutionResponse.class.isAssignableFrom(clazz)) {
            return new ResponseWrapperAdapter<T>("institution", delegateAdapter, objectAdapter, elementAdapter);
        }
        if(ProviderResponse.class.isAssignableFrom(clazz)) {
            return new ResponseWrapperAdapter<T>("provider", delegateAdapter, objectAdapter, elementAdapter);
        }
        if(PatientResponse.class.isAssignableFrom(clazz)) {
            return new ResponseWrapperAdapter<T>("patient", delegateAdapter, objectAdapter, elementAdapter);
        }
        if(GetPhonesResponse.class.isAssignableFrom(clazz)) {
            return new ResponseWrapperAdapter<T>("getPhonesResult", delegateAdapter, objectAdapter, elementAdapter);
        }
        if(UserResponse.class.isAssignableFrom(clazz)) {
            return new ResponseWrapperAdapter<T>("user", delegateAdapter, objectAdapter, elementAdapter);
        }
        if(DeviceResponse.class.isAssignableFrom(clazz)) {
            return new ResponseWrapperAdapter<T>("device", delegateAdapter, objectAdapter, elementAdapter);
        }
        if(DevicesResponse.class.isAssignableFrom(clazz)) {
            return new ResponseWrapperAdapter<T>("devices", delegateAdapter, objectAdapter, elementAdapter);
        }
        if(IssuesResponse.class.isAssignableFrom(clazz)) {
            return new ResponseWrapperAdapter<T>("issues", delegateAdapter, objectAdapter, elementAdapter);
        }
        if(ActionItemsResponse.class.isAssignableFrom(clazz)) {
            return new ResponseWrapperAdapter<T>("actionItems", delegateAdapter, objectAdapter, elementAdapter);
        }
        if(EducationContentResponse.class.isAssignableFrom(clazz)) {
            return new ResponseWrapperAdapter<T>("educationContent", delegateAdapter, objectAdapter, elementAdapter);
        }
        if(AppointmentResponse.class.isAssignableFrom(clazz)) {
            return new ResponseWrapperAdapter<T>("appointment", delegateAdapter, objectAdapter, elementAdapter);
        }
        if(PaymentResponse.class.isAssignableFrom(clazz)) {
            return new ResponseWrapperAdapter<T>("payment", delegateAdapter, objectAdapter, elementAdapter);
        }
        if(MedicationRequestResponse.class.isAssignableFrom(clazz)) {
            return new ResponseWrapperAdapter<T>("medicationRequest", delegateAdapter, objectAdapter, elementAdapter);
        }
        if(CustomerResponse.class.isAssignableFrom(clazz)) {
            return new ResponseWrapperAdapter<T>("customer", delegateAdapter, objectAdapter, elementAdapter);
        }
        if(SourceResponse.class.isAssignableFrom(clazz)) {
            return new ResponseWrapperAdapter<T>("source", delegateAdapter, objectAdapter, elementAdapter);
        }
        // True for every reference type, so the adapter below covers all classes not matched
        // above; primitive types fall through to the plain delegate.
        if(Object.class.isAssignableFrom(clazz)) {
            return new TypeAdapter<T>() {
                public void write(JsonWriter out, T value) throws IOException {
                    // A NullBoolean is written as JSON null even when null serialization is off,
                    // since JsonWriter would otherwise drop the pending field name and value; the
                    // old setting is restored afterwards.
                    if(value instanceof NullBoolean) {
                        boolean serializeNulls = out.getSerializeNulls();
                        out.setSerializeNulls(true);
                        out.nullValue();
                        out.setSerializeNulls(serializeNulls);
                    }
                    else if(value instanceof PatientSave) {
                        // Null fields of a PatientSave are written out as explicit nulls for this
                        // object only.
                        boolean serializeNulls = out.getSerializeNulls();
                        out.setSerializeNulls(true);
                        delegateAdapter.write(out, value);
                        out.setSerializeNulls(serializeNulls);
                    }
                    else {
                        delegateAdapter.write(out, value);
                    }
                }

                // Reading is unchanged for these types.
                public T read(JsonReader in) throws IOException {
                    return delegateAdapter.read(in);
                }
            };
        }
        return delegateAdapter;
    }

    /**
     * Re-roots a response payload under rootName so the delegate, which expects a wrapper object,
     * can deserialize it.
     */
    private static class ResponseWrapperAdapter<T> extends TypeAdapter<T> {

        private final String rootName;
        private final TypeAdapter<T> delegate;
        private final TypeAdapter<JsonObject> objectAdapter;
        private final TypeAdapter<JsonElement> elementAdapter;

        public ResponseWrapperAdapter(String rootName, TypeAdapter<T> delegate, TypeAdapter<JsonObject> objectAdapter, TypeAdapter<JsonElement> elementAdapter) {
            this.rootName = rootName;
            this.delegate = delegate;
            this.objectAdapter = objectAdapter;
            this.elementAdapter = elementAdapter;
        }

        @Override
        public void write(JsonWriter out, T value) throws IOException {
            // Writing does not add or remove the root key.
            delegate.write(out, value);
        }

        @Override
        public T read(JsonReader in) throws IOException {

            // Reads the whole value into a tree first, because the decision to wrap depends on its
            // contents.
            JsonElement rootElement = elementAdapter.read(in);

            // Arrays, primitives and JSON null are never treated as error payloads and are always
            // wrapped.
            JsonObject element = rootElement.isJsonObject() ? (JsonObject) rootElement : null;
            JsonPrimitive responseCode = element != null ? element.getAsJsonPrimitive("responseCode") : null;
            String str;

            // Example with rootName "patient": {"responseCode":3,"message":"x"} is passed
            // unchanged so its error fields map directly, while {"id":1} or a payload with
            // responseCode 0 becomes {"patient":{...}}.
            if(responseCode != null && responseCode.getAsInt() != 0) {
                str = elementAdapter.toJson(rootElement);
            } else {
                JsonObject root = new JsonObject();
                root.add(rootName, rootElement);
                str = objectAdapter.toJson(root);
            }

            // The chosen tree is turned back into a JSON string and parsed again by the delegate.
            return delegate.fromJson(str);
        }
    }
}
