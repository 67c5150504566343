package es.bellalia.citius.hmb.sdk.mapping;

/**
 * Maps ontology class URIs to Java classes and back. Both lookups return null when there is no
 * mapping.
 */
public interface URIClassMapper {

    Class getClassForUri(String uri);

    String getUriForClass(Class type);
}
