/*
 * Gson deserializer that builds a Services object from a JSON object of service flags. Keys are
 * read in the order they appear. Each enabled service receives a running number, and unknown keys
 * are ignored.
 */
package tv.pelrazo.adapters2;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Map;

import tv.pelrazo.entities.login.Services;

public final class ServicesDeserializer implements JsonDeserializer {

	@Override
	public final Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		Services s = new Services();
		JsonObject servicesJObject = json.getAsJsonObject();
		// Counts enabled services in order of appearance. For example,
		// {"ivi":1,"vod":0,"megogo":2} sets ivi to 1, leaves vod unset and sets megogo to 2.
		int n = 0;
		for (Map.Entry<String, JsonElement> entry : servicesJObject.entrySet()) {
			switch (entry.getKey()) {
				case "archive":
					// The key's presence alone sets archive to 100, whatever its value is, and the
					// counter is not advanced.
					s.setArchive(100);
					break;
				case "vod":
					// The value must be a JSON primitive readable as an int; only values above
					// zero count, and others leave the field unset.
					if (servicesJObject.getAsJsonPrimitive(entry.getKey()).getAsInt() > 0) {
						n++;
						s.setVod(n);
					}
					break;
				case "ivi":
					if (servicesJObject.getAsJsonPrimitive(entry.getKey()).getAsInt() > 0) {
						n++;
						s.setIvi(n);
					}
					break;
				case "start_film":
					if (servicesJObject.getAsJsonPrimitive(entry.getKey()).getAsInt() > 0) {
						n++;
						s.setStartFilm(n);
					}
					break;
				case "megogo":
					if (servicesJObject.getAsJsonPrimitive(entry.getKey()).getAsInt() > 0) {
						n++;
						s.setMegogo(n);
					}
					break;
			}
		}
		return s;
	}

}
