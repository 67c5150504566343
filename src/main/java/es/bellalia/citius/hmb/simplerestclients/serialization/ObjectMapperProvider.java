/*
 * Builds Jackson mappers that write an "@class" field, holding the canonical class name, first in
 * every serialized bean object. Classes annotated with IgnoreClassTag are written without it. A
 * serializer modifier wraps each BeanSerializerBase in ExtraFieldSerializer. The copy constructors
 * and with* overrides keep the wrapper when Jackson derives variants for filters, object ids or
 * ignored properties. get returns a new mapper on each call, so one caller's settings do not reach
 * another.
 */
package es.bellalia.citius.hmb.simplerestclients.serialization;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.BeanDescription;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationConfig;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.databind.ser.BeanSerializerModifier;
import com.fasterxml.jackson.databind.ser.impl.BeanAsArraySerializer;
import com.fasterxml.jackson.databind.ser.impl.ObjectIdWriter;
import com.fasterxml.jackson.databind.ser.std.BeanSerializerBase;

import es.bellalia.citius.hmb.sdk.serialization.IgnoreClassTag;

import java.io.IOException;

public class ObjectMapperProvider {
  public static ObjectMapper get() {
    ObjectMapper objectMapper = new ObjectMapper();
    objectMapper.registerModule(new SimpleModule() {
      @Override
      public void setupModule(com.fasterxml.jackson.databind.Module.SetupContext context) {
        super.setupModule(context);
        context.addBeanSerializerModifier(new BeanSerializerModifier() {
          @Override
          public JsonSerializer<?> modifySerializer(SerializationConfig config, BeanDescription beanDesc, JsonSerializer<?> serializer) {
            // Serializers that are not bean serializers, such as those for collections and
            // scalars, are returned unchanged, so only bean objects get the tag.
            if (serializer instanceof BeanSerializerBase) {
              return new ExtraFieldSerializer((BeanSerializerBase) serializer);
            }
            return serializer;
          }
        });
      }
    });
    return objectMapper;
  }

  static class ExtraFieldSerializer extends BeanSerializerBase {

    @Override
    protected BeanSerializerBase asArraySerializer() {
      // The array-shaped form is built by Jackson's standard serializer from this one.
      return new BeanAsArraySerializer(this);
    }

    ExtraFieldSerializer(BeanSerializerBase source) {
      super(source);
    }

    ExtraFieldSerializer(ExtraFieldSerializer source, ObjectIdWriter objectIdWriter) {
      super(source, objectIdWriter);
    }

    ExtraFieldSerializer(ExtraFieldSerializer src, String[] toIgnore) {
      super(src, toIgnore);
    }

    ExtraFieldSerializer(ExtraFieldSerializer src, ObjectIdWriter oiw, Object filterId) {
      super(src, oiw, filterId);
    }

    @Override
    public BeanSerializerBase withFilterId(Object filterId) {
      return new ExtraFieldSerializer(this, _objectIdWriter, filterId);
    }

    @Override
    public BeanSerializerBase withObjectIdWriter(ObjectIdWriter objectIdWriter) {
      return new ExtraFieldSerializer(this, objectIdWriter);
    }

    @Override
    protected BeanSerializerBase withIgnorals(String[] toIgnore) {
      return new ExtraFieldSerializer(this, toIgnore);
    }

    @Override
    public void serialize(Object bean, JsonGenerator jgen, SerializerProvider provider)
            throws IOException, JsonGenerationException {
      boolean doit = true;
      try {
        // Without the annotation, getAnnotation gives null, the call on it throws, and the catch
        // leaves doit true.
        IgnoreClassTag a = bean.getClass().getAnnotation(IgnoreClassTag.class);
        if (a.toString().length() > 0) {
          doit = false;
        }
      } catch (Exception e) {
        // No IgnoreClassTag annotation: keep the "@class" field
      }
      // The object is opened here instead of in the base class so the tag can come before the
      // bean's own properties.
      jgen.writeStartObject();
      if (doit) {
        jgen.writeStringField("@class", bean.getClass().getCanonicalName());
      }
      serializeFields(bean, jgen, provider);
      jgen.writeEndObject();
    }
  }

}
