/*
 * Gson adapter that maps a JSON array of strings to a RealmList of RealmString and back. It
 * handles each element through the Gson context.
 */
package tv.pelrazo.adapters2;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import io.realm.RealmList;

import java.lang.reflect.Type;

import tv.pelrazo.entities.RealmString;

public final class RealmStringListAdapter implements JsonDeserializer, JsonSerializer {

	@Override
	public final JsonElement serialize(Object src, Type srcType, JsonSerializationContext context) {
		// src must be a RealmList; any other type fails with ClassCastException.
		RealmList<RealmString> list = (RealmList<RealmString>) src;
		JsonArray array = new JsonArray();
		for (RealmString item : list) {
			// Each item is serialized by the context, so each element's JSON form is whatever Gson
			// produces for RealmString.
			array.add(context.serialize(item));
		}
		return array;
	}

	@Override
	public final Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		RealmList<RealmString> list = new RealmList<>();
		// A JSON value that is not an array makes getAsJsonArray throw. An empty array yields an
		// empty list.
		JsonArray array = json.getAsJsonArray();
		for (JsonElement element : array) {
			// Each element is read as a String and wrapped, so the order of the array is kept.
			String item = context.deserialize(element, String.class);
			list.add(new RealmString(item));
		}
		return list;
	}

}
