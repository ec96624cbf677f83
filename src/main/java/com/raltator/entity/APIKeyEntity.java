package com.raltator.entity;

/**
 * A YouTube Data API key, as the key server returns it in JSON.
 */
public class APIKeyEntity {

    private String apiKey;

    public APIKeyEntity() {
    }

    public APIKeyEntity(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getApiKey() {
        return apiKey;
    }
}
