/*
 * Turns JSON response text into Java objects of a class read from a reflected return type.
 * parseType builds a TargetConversion: the innermost class named in the type, whether the type is
 * a List, and the Type itself. jsonToObject unwraps a {"success", "content"} envelope and returns
 * a plain value directly when one is found. Otherwise it picks an array or a single object and
 * passes each element to singleJSONToObject, which follows an "@class" tag when that tag names a
 * subtype of the target. The result is a PaginatedResult, a list, or the first object, as the
 * conversion says.
 */
package es.bellalia.citius.hmb.simplerestclients.serialization;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import es.bellalia.citius.hmb.sdk.auxmodel.PaginatedResult;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

public class ObjectJSONSerializationHelper {

  /**
   * Each helper gets its own mapper from ObjectMapperProvider, so the configure call below affects
   * only this instance. That call makes JSON keys with no matching property be skipped instead of
   * failing.
   */
  private final ObjectMapper sObjectMapper = ObjectMapperProvider.get();
  private final ClassLoader classLoader;

  public ObjectJSONSerializationHelper(ClassLoader classLoader){
    this.classLoader = classLoader;
    this.sObjectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
  }

  public ObjectJSONSerializationHelper() {
    this(ObjectJSONSerializationHelper.class.getClassLoader());
  }

  public Object singleJSONToObject(JSONObject json, TargetConversion conversion) throws Exception {
    // Parse JSON
    Object object = null;
    ClassLoader currentContextClassLoader = Thread.currentThread().getContextClassLoader();

    // The helper's loader stays the thread's context loader during the read; finally puts the
    // caller's loader back even when the read throws.
    Thread.currentThread().setContextClassLoader(classLoader);

    try
    {
      Class clazz = conversion.targetClass;
      if (json.has("@class"))
      {
        // It has a class, see if it can be loaded and matches the expected type
        Class namedClass = Class.forName(json.getString("@class"), false, classLoader);
        // A tag naming an unrelated class is ignored and the declared target is kept; a tag naming
        // a subclass picks the more specific type.
        if (conversion.targetClass != null && conversion.targetClass.isAssignableFrom(namedClass))
        {
          clazz = namedClass;
        }
      }
      object = sObjectMapper.readValue(json.toString(), clazz);
    }
    catch (JSONException | ClassNotFoundException | IOException e)
    {
      // A bad tag or a failed read falls back to the declared target class, and any error from
      // this second read reaches the caller.
      object = sObjectMapper.readValue(json.toString(), conversion.targetClass);
    }
    finally
    {
      Thread.currentThread().setContextClassLoader(currentContextClassLoader);
    }
    return object;
  }

  public Object jsonToObject(String json, TargetConversion conversion) throws Exception {

    String trimmedJson = json.trim();
    boolean isList = trimmedJson.startsWith("[");
    JSONArray jsonArray = null;
    JSONObject jsonObject = null;
    boolean isPagination = false;

    // Matched on the type's text, so for example "es...PaginatedResult<java.util.List<com.x.Foo>>"
    // counts as paginated.
    if (conversion.type.toString().toLowerCase().contains(".paginatedresult<"))  {
      isPagination = true;
    }

    if (!isList) {
      jsonObject = new JSONObject(trimmedJson);
      // A missing "success" key counts as false here, but the envelope branch below is entered
      // only when the key exists.
      boolean success = jsonObject.has("success") && jsonObject.getBoolean("success");
      if (jsonObject.has("success")) {

        // A Boolean target gets the success flag itself, whatever "content" holds.
        if (conversion.targetClass.equals(Boolean.class)) {
          return success;
        }

        // If not successful, return null
        if (!success) {
          return null;
        }
        // Try to handle primitive type
        try {

          // get throws when "content" is absent; the catch below absorbs that and parsing goes on
          // with the opt lookups.
          Object content = jsonObject.get("content");
          if (content instanceof String && String.class.equals(conversion.targetClass)) {
            return content;
          }
          if (content instanceof Number) {
            // A numeric content is narrowed to the requested boxed type; for example, 3 with a
            // Long target returns 3L.
            if (Double.class.equals(conversion.targetClass)) return (Double) ((Number) content).doubleValue();
            if (Float.class.equals(conversion.targetClass)) return (Float) ((Number) content).floatValue();
            if (Integer.class.equals(conversion.targetClass)) return (Integer) ((Number) content).intValue();
            if (Long.class.equals(conversion.targetClass)) return (Long) ((Number) content).longValue();
          } else if (content instanceof Boolean) {
            if (Boolean.class.equals(conversion.targetClass)) {
              return content;
            }
          }
        } catch (Exception ignored) {
          // Not a primitive type
        }

        if (isPagination) {
          // Paginated content is an object whose "result" array holds the items; its
          // "numberOfPages" is read at the end.
          jsonArray = jsonObject.optJSONObject("content").optJSONArray("result");
        } else {
          jsonArray = jsonObject.optJSONArray("content");
        }
        // From here jsonObject is the content object, or null when content is an array or missing;
        // the pagination step reads the page count from it.
        jsonObject = jsonObject.optJSONObject("content");
      }
    } else {
      jsonArray = new JSONArray(trimmedJson);
    }

    // Create output
    List<Object> objects = new ArrayList<>();
    // When an array was found, its elements are used and the single object is ignored.
    if (jsonArray != null) {
      // array of objects
      for (int i = 0; i < jsonArray.length(); i++) {
        JSONObject jObj = jsonArray.getJSONObject(i);
        objects.add(singleJSONToObject(jObj, conversion));
      }
    } else if (jsonObject != null) {
      // only one object
      objects.add(singleJSONToObject(jsonObject, conversion));
    } else {
      // malformed JSON
      throw new RuntimeException("Could not parse json");
    }

    // Check if we need a list or the first object
    if (isPagination) {
      PaginatedResult paginatedResult = new PaginatedResult();
      paginatedResult.numberOfPages = jsonObject.getInt("numberOfPages");
      paginatedResult.result = objects;
      return paginatedResult;
    } else {
      if (conversion.isList) {
        return objects;
      } else {
        // An empty array with a non-list target gives null.
        return objects.size() > 0 ? objects.get(0) : null;
      }
    }
  }

  /**
   * Given a {@link java.lang.reflect.Type}, this method returns the {@link java.lang.Class}.
   */
  private Class getClassFromType(Type type) throws ClassNotFoundException {
	// Handles type strings such as "class com.x.Foo" and "java.util.List<com.x.Foo>"; both end as
	// "com.x.Foo".
	String typeStr = type.toString();
	// Sometimes the string representation of a type has "class" or "interface"
  	// before the class name. So split the string to get the last word
	if (typeStr.contains(" ")) {
		typeStr = typeStr.substring(typeStr.lastIndexOf(" ") + 1);
	}
    // lastIndexOf takes the innermost argument, so "A<java.util.List<com.x.Foo>>" also resolves to
    // "com.x.Foo".
    int startIndex = typeStr.lastIndexOf("<");
    if (startIndex >= 0) {
      int endIndex = typeStr.indexOf(">", startIndex);
      if (endIndex < 0) {
        throw new RuntimeException("Malformed type");
      }
      typeStr = typeStr.substring(startIndex + 1, endIndex);
    }
    return Class.forName(typeStr, false, classLoader);
  }

  public TargetConversion parseType(Type type) throws ClassNotFoundException {
    TargetConversion conversion = new TargetConversion();
    conversion.targetClass = getClassFromType(type);
    // Text match, so any type whose string contains "List<" returns a list.
    conversion.isList = type.toString().contains("List<");
    conversion.type = type;
    return conversion;
  }

  public static class TargetConversion {
    public Class targetClass;
    public Type type;
    public boolean isList = false;
  }
}
