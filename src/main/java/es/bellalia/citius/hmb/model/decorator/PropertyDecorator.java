/*
 * Wraps a Property and classifies it by the URI of its PropertyContext, comparing with exact,
 * case-sensitive string equality against four fixed ontology URIs. The broad checks match the URIs
 * in pairs (local with local case, global with global resource), while each narrow check matches
 * one URI. The static factories build a fresh PropertyContext carrying one of those URIs, so a
 * context made by a factory passes the matching checks.
 */
package es.bellalia.citius.hmb.model.decorator;

import es.bellalia.citius.hmb.model.Property;
import es.bellalia.citius.hmb.model.PropertyContext;

public class PropertyDecorator{

    /**
     * These four values are the only context URIs recognised; any other URI makes every check
     * below return false.
     */
    public static final String CONTEXT_GLOBAL_PROPERTY = "http://citius.bellalia.es/hmb/wfontology.owl#GlobalPropertyContext";
    public static final String CONTEXT_GLOBAL_RESOURCE_PROPERTY = "http://citius.bellalia.es/hmb/wfontology.owl#GlobalResourcePropertyContext";
    public static final String CONTEXT_LOCAL_CASE_PROPERTY = "http://citius.bellalia.es/hmb/wfontology.owl#LocalCasePropertyContext";
    public static final String CONTEXT_LOCAL_PROPERTY = "http://citius.bellalia.es/hmb/wfontology.owl#LocalPropertyContext";

    /**
     * Must be non-null, since every check calls getPropertyContext on it.
     */
    private Property property;

    public PropertyDecorator(Property property) {
        this.property = property;
    }

    /**
     * Example: a context whose URI is CONTEXT_LOCAL_CASE_PROPERTY makes isLocal and
     * isLocalCaseProperty true, and makes isLocalProperty and isGlobal false.
     */
    public boolean isLocal(){
        PropertyContext context = property.getPropertyContext();
        // A property with no context counts as neither local nor global; each check below treats
        // null the same way.
        if(context == null){
            return false;
        }
        return ( CONTEXT_LOCAL_PROPERTY.equals(context.getURI()) ||  CONTEXT_LOCAL_CASE_PROPERTY.equals(context.getURI()));
    }

    public boolean isGlobal(){
        PropertyContext context = property.getPropertyContext();
        if(context == null){
            return false;
        }
        return ( CONTEXT_GLOBAL_PROPERTY.equals(context.getURI()) ||  CONTEXT_GLOBAL_RESOURCE_PROPERTY.equals(context.getURI()));
    }

    public boolean isLocalProperty(){
        PropertyContext context = property.getPropertyContext();
        if(context == null){
            return false;
        }
        return ( CONTEXT_LOCAL_PROPERTY.equals(context.getURI()));
    }

    public boolean isLocalCaseProperty(){
        PropertyContext context = property.getPropertyContext();
        if(context == null){
            return false;
        }
        return (CONTEXT_LOCAL_CASE_PROPERTY.equals(context.getURI()));
    }

    public boolean isGlobalProperty(){
        PropertyContext context = property.getPropertyContext();
        if(context == null){
            return false;
        }
        return ( CONTEXT_GLOBAL_PROPERTY.equals(context.getURI()));
    }

    public boolean isGlobalResourceProperty(){
        PropertyContext context = property.getPropertyContext();
        if(context == null){
            return false;
        }
        return ( CONTEXT_GLOBAL_RESOURCE_PROPERTY.equals(context.getURI()));
    }

    public Property getProperty() {
        return property;
    }

    public static PropertyContext getLocalPropertyContext(){
        // A new instance on every call, so changing the returned context cannot affect other
        // callers.
        PropertyContext context = new PropertyContext();
        context.setURI(CONTEXT_LOCAL_PROPERTY);
        return context;
    }

    public static PropertyContext getLocalCasePropertyContext(){
        PropertyContext context = new PropertyContext();
        context.setURI(CONTEXT_LOCAL_CASE_PROPERTY);
        return context;
    }

    public static PropertyContext getGlobalPropertyContext(){
        PropertyContext context = new PropertyContext();
        context.setURI(CONTEXT_GLOBAL_PROPERTY);
        return context;
    }

    public static PropertyContext getGlobalResourcePropertyContext(){
        PropertyContext context = new PropertyContext();
        context.setURI(CONTEXT_GLOBAL_RESOURCE_PROPERTY);
        return context;
    }

    public static PropertyDecorator from(Property p){
        return new PropertyDecorator(p);
    }

}
