/*
 * Converts a value to a String for Retrofit by writing it as JSON through the given Gson
 * TypeAdapter, with no other formatting.
 */
package com.galmetra.android.defaults.activity.app.core.engine.converter.gson;

import com.google.gson.TypeAdapter;

import java.io.IOException;

import retrofit2.Converter;

final class CustomGsonStringConverter<T> implements Converter<T, String> {

    private final TypeAdapter<T> adapter;

    CustomGsonStringConverter(TypeAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public String convert(T t) throws IOException {
        return adapter.toJson(t);
    }
}
