/*
 * Retrofit converter factory that uses JSON in both directions. For responses, the body text is
 * decoded with the charset from its content type, or UTF-8, and passed to
 * ObjectJSONSerializationHelper with a TargetConversion built from the method's return type.
 * Request bodies and string-converted parameters are written by a mapper from
 * ObjectMapperProvider, so beans carry the "@class" tag that the response side reads back. The
 * helper and the loading of classes named in type strings share the class loader given to the
 * constructor.
 */
package es.bellalia.citius.hmb.simplerestclients.serialization;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.apache.commons.io.IOUtils;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class ServiceTypeConverter extends Converter.Factory {
  private ObjectMapper mMapper = ObjectMapperProvider.get();
  private ClassLoader classLoader;
  private ObjectJSONSerializationHelper sHelper;

  public ServiceTypeConverter(ClassLoader classLoader){
    this.classLoader = classLoader;
    this.sHelper = new ObjectJSONSerializationHelper(classLoader);
    // Skipping unknown properties on this mapper matches the setting in the helper.
    this.mMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
  }

  public ServiceTypeConverter(){
    this(ServiceTypeConverter.class.getClassLoader());
  }

  /**
   * Given a {@link Type}, this method returns the {@link Class}.
   */
  private Class getClassFromType(Type type) throws ClassNotFoundException {
    String typeStr = type.toString();
    int startIndex = typeStr.lastIndexOf("<");
    if (startIndex >= 0) {
      int endIndex = typeStr.indexOf(">", startIndex);
      if (endIndex < 0) {
        throw new RuntimeException("Malformed type");
      }
      typeStr = typeStr.substring(startIndex + 1, endIndex);
    }
    return classLoader.loadClass(typeStr);
  }

  private Object parseJSONObject(JSONObject o, Type type) throws Exception {
    Class c = getClassFromType(type);
    return mMapper.readValue(o.toString(), c);
  }

  private Object parseJSONArray(JSONArray array, Type type) throws Exception {
    List cl = new ArrayList<>();
    for (int i = 0; i < array.length(); i++) {
      // Get JSON object
      JSONObject object = array.getJSONObject(i);
      cl.add(parseJSONObject(object, type));
    }
    return cl;
  }

  @Override
  public Converter<ResponseBody, ?> responseBodyConverter(
      final Type type, Annotation[] annotations, Retrofit retrofit
  ) {
    // type is the service method's declared return type, for example List<Foo> or
    // PaginatedResult<List<Foo>>.
    return new ServiceResponseBodyConverter(type);
  }


  @Override
  public Converter<?, RequestBody> requestBodyConverter(final Type type, final Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
    return new ServiceRequestBodyConverter<>();
  }

  @Override
  public Converter<?, String> stringConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
    // Parameters are JSON-encoded too; String values never reach this converter, as Retrofit
    // writes them as they are.
    return new ServiceStringConverter<>();
  }


  private final class ServiceStringConverter<T> implements Converter<T, String>
  {
    @Override
    public String convert(T value) throws IOException
    {
      // Each value is JSON-encoded, so 5 becomes "5" and a bean becomes a JSON object starting
      // with "@class".
      return mMapper.writeValueAsString(value);
    }
  }

  private final class ServiceResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    private Type type;


    public ServiceResponseBodyConverter(Type type){
      this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
      String encoding = "utf-8";
      try {
        // A missing content type or charset makes this throw; the catch keeps the UTF-8 default.
        encoding = value.contentType().charset().name();
      } catch (Exception e){
      }

      // The whole body is read into one string before parsing.
      String response = IOUtils.toString(value.byteStream(), encoding);

      try {
        // Any parse failure is printed, then rethrown as an IOException, so Retrofit reports it to
        // the caller.
        return (T)sHelper.jsonToObject(response, sHelper.parseType(type));
      } catch (Exception e) {
        e.printStackTrace();
        throw new IOException(e);
      }

    }
  }


  //The actual serialization logic which makes use of jackson
  private final class ServiceRequestBodyConverter<T> implements Converter<T, RequestBody>
  {
    @Override
    public RequestBody convert(T value) throws IOException
    {
      // Every request body is sent as JSON with a UTF-8 charset, whatever the parameter's type.
      return RequestBody.create(MediaType.parse("application/json;charset=utf-8"), mMapper.writeValueAsString(value));
    }
  }
}
