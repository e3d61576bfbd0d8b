/*
 * Maps a JSON response onto a model class with Jackson 1. It turns the JSONObject into text and
 * reads that text back as the class given at construction.
 */
package com.brivario.astron.sdk.network.handler;

import com.brivario.astron.sdk.common.model.AstronRespBaseModel;

import java.io.IOException;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;

public class RespDataParser {
    private Class<? extends AstronRespBaseModel> respModelClass = null;

    public RespDataParser(Class<? extends AstronRespBaseModel> respModelClass) {
        this.respModelClass = respModelClass;
    }
    
    protected AstronRespBaseModel parsingAsModel(JSONObject response) throws IOException {
        String jsonString = response.toString();
        
        ObjectMapper mapper = new ObjectMapper();
        // Unknown fields are ignored, so extra keys from the server don't fail the parse; a fresh
        // mapper is built on every call.
        mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        return mapper.readValue(jsonString, this.respModelClass);
   }
}
